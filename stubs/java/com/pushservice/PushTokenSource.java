// Stand-in for the push service's client (the token source the app registers with its server):
// the token is derived from the app's package and the device's id, so it is stable per install.
package com.pushservice;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public class PushTokenSource {

    /** The push token of this app on this device. Blocking, like the real fetch: call it off the main thread. */
    public static String getToken(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = context.getPackageName() + ":" + (deviceId == null ? "device" : deviceId);
        try {
            StringBuilder token = new StringBuilder("push-");
            for (byte b : MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8"))) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
