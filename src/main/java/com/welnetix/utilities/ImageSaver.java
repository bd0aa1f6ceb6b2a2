/*
 * Writes the bitmap to a folder named after the app inside the shared pictures directory. It then
 * asks the media scanner to index the file and shows a toast with either the saved path or a
 * failure message.
 */
package com.welnetix.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.shopenning.preview.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a JPEG in the device's pictures folder, makes it known to the gallery and
 * tells the user whether it worked.
 */
public class ImageSaver {

    public static void saveImage(Context ctx, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ctx.getString(R.string.app_name));
        // If the folder can't be made, opening the stream below throws and the failure toast shows
        // instead.
        dir.mkdirs();
        // The millisecond timestamp keeps each saved name distinct, giving names of the form
        // IMG_<millis>.jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Flushed before the scan so the scanner reads the complete file.
            out.flush();
            MediaScannerConnection.scanFile(ctx, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            Toast.makeText(ctx, ctx.getString(R.string.image_saved, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ctx, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
        } finally {
            // Closed in finally so the stream is released on success and on failure alike; a
            // failing close is only printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
