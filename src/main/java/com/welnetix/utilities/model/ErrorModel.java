/*
 * Holds a server reply's error fields and shows the message as a short toast.
 */
package com.welnetix.utilities.model;

import android.app.Activity;
import android.widget.Toast;

/**
 * The error part of a server reply.
 */
public class ErrorModel {

    /**
     * error_code is kept alongside the message, but showError uses only error_msg.
     */
    private String error_code;
    private String error_msg;

    /**
     * Shows the reply's message; the application context keeps it visible when the activity
     * finishes meanwhile.
     */
    public void showError(Activity activity) {
        Toast.makeText(activity.getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
    }
}
