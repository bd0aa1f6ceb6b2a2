/*
 * Drives the single-image and paged image preview screens under Robolectric against a local
 * CmsServer that serves the preview pictures. It checks the decoded size, the optional title, the
 * page label and what Save writes to the pictures folder. setUp starts the server and loads an app
 * configuration before each test. The tests build activities from intents, then poll with await
 * until the background image load or save has finished. save expects exactly one stored file, so
 * each test calls it once.
 */
package com.welnetix.features.imagepreview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cmsserver.CmsServer;
import com.shopenning.preview.R;
import com.welnetix.configuration.ConfigTestLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SPNImagePreviewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CmsServer server;

    @Before
    public void setUp() {
        // The server runs on the app's own prefix URL, and urls builds every image address from
        // it.
        server = CmsServer.start(app.getString(R.string.prefix_url));
        // the previewed app's configuration gives the save button its colour
        ConfigTestLoader.load(app, "KEY-DEMO-SHOP");
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then draining the main looper so posted callbacks
     * run, which gives about 5 seconds in all.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private ArrayList<String> urls(String... names) {
        ArrayList<String> urls = new ArrayList<>();
        // For example, "red" becomes the server's "/images/preview_red.png" address.
        for (String name : names) urls.add(server.url("/images/preview_" + name + ".png"));
        return urls;
    }

    /** Clicks Save and returns the size of the picture stored. */
    private String save(View button) throws Exception {
        button.performClick();
        // Any toast counts as the end of saving, because the save reports itself only through a
        // toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The picture is looked for in the public Pictures folder, under a subfolder named after
        // the app.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        // The toast must name the saved file's path through the image_saved string.
        assertEquals(app.getString(R.string.image_saved, saved[0].getPath()), ShadowToast.getTextOfLatestToast());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
        // without building a bitmap, giving for example "40x30".
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        return size.outWidth + "x" + size.outHeight;
    }

    /**
     * Always passes the same three images (red, green, blue). titles may be null or empty, and
     * position picks the starting page.
     */
    private ActivityController<SPNImagePreviewPagerActivity> pager(ArrayList<String> titles, int position) {
        Intent intent = new Intent(app, SPNImagePreviewPagerActivity.class)
                .putExtra("extra_image_preview", urls("red", "green", "blue"))
                .putExtra("extra_position_preview", position).putExtra("extra_title_preview", titles);
        return Robolectric.buildActivity(SPNImagePreviewPagerActivity.class, intent).setup();
    }

    private static String pageTitle(SPNImagePreviewPagerActivity activity, int position) {
        // Finds a page's fragment by the tag format FragmentPagerAdapter gives its pages, so the
        // page must already have been created.
        TextView title = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.sample_preview_viewpager + ":" + position).getView().findViewById(R.id.page_title_text);
        // Returns null when the title view is not visible, so tests can assert "no title" with
        // assertNull.
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
    }

    @Test
    public void oneImageZoomableWithTitleAndSave() throws Exception {
        Intent intent = new Intent(app, SPNImagePreviewActivity.class)
                .putExtra("extra_image_preview", urls("red").get(0)).putExtra("extra_image_title_pager", "Red");
        SPNImagePreviewActivity activity = Robolectric.buildActivity(SPNImagePreviewActivity.class, intent).setup().get();
        // The progress bar turning GONE marks the image load as finished.
        await(() -> activity.imagePreviewProgressbar.getVisibility() == View.GONE);
        // The zoomable view reports a 60x45 source, while the file saved below must decode as
        // 40x30.
        assertEquals(60, activity.sampleScaleImage.getSWidth());
        assertEquals(45, activity.sampleScaleImage.getSHeight());
        assertEquals(View.VISIBLE, activity.textTitle.getVisibility());
        assertEquals("Red", activity.textTitle.getText().toString());
        assertEquals("40x30", save(activity.saveImage));

        // The same intent without the title extra must give a fresh activity whose title is
        // hidden.
        intent.removeExtra("extra_image_title_pager");
        assertEquals(View.GONE, Robolectric.buildActivity(SPNImagePreviewActivity.class, intent).setup().get()
                .textTitle.getVisibility());
    }

    @Test
    public void pagerLabelFollowsThePageAndSavesTheShownImage() throws Exception {
        ActivityController<SPNImagePreviewPagerActivity> controller = pager(new ArrayList<>(Arrays.asList("Red", "Green", "Blue")), 1);
        SPNImagePreviewPagerActivity activity = controller.get();
        // Starting at position 1 shows the second of three images, so the label reads "2 / 3".
        assertEquals(1, activity.mPagerView.getCurrentItem());
        assertEquals("2 / 3", activity.imageNumberPicture.getText().toString());
        assertEquals("Green", pageTitle(activity, 1));
        activity.mPagerView.setCurrentItem(2);
        // Idling runs the page-change callbacks before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 3", activity.imageNumberPicture.getText().toString());
        assertEquals("Blue", pageTitle(activity, 2));

        // recreated (e.g. turned): the same page, label and save
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.mPagerView.getCurrentItem());
        assertEquals("3 / 3", activity.imageNumberPicture.getText().toString());
        assertEquals("Blue", pageTitle(activity, 2));
        // Save on the recreated pager stores the blue image it shows, which decodes as 30x50.
        assertEquals("30x50", save(activity.saveImage));
    }

    @Test
    public void pagerWithoutTitlesShowsNone() {
        // Both a missing titles extra and an empty list must leave page 0's title hidden.
        assertNull(pageTitle(pager(null, 0).get(), 0));
        assertNull(pageTitle(pager(new ArrayList<String>(), 0).get(), 0));
    }
}
