/*
 * Stores the login session string and a next-menu flag through SharePreferences, behind a lazily
 * created shared instance. Each call fetches SharePreferences for the given Context, so the class
 * holds no state beyond its two constant key names.
 */
package com.welnetix.session;

import android.content.Context;

import com.welnetix_cms.utilities.SharePreferences;

public class SessionManager {

    private static SessionManager instance = null;

    //Attribute
    private final String sessionKey = "session_login_pro";
    private final String menuKey = "next_menu";

    public SessionManager(){}

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SessionManager getInstance(){

        if (instance == null)
            instance = new SessionManager();

        return instance;

    };

    public void saveSession(Context ctx, String session){


        SharePreferences.getInstance(ctx).putString(sessionKey, session);

    }

    public  void setNextMenu(Context ctx, boolean isNext){

        SharePreferences.getInstance(ctx).putBoolean(menuKey, isNext);


    }

    public boolean isNextMenu(Context ctx){

        return  SharePreferences.getInstance(ctx).getBoolean(menuKey);

    }

    public String getSession(Context ctx){


        return SharePreferences.getInstance(ctx).getString(sessionKey);

    }

    public boolean hasSession(Context ctx){


        // Counts as a session only when the stored string has at least one character.
        return SharePreferences.getInstance(ctx).getString(sessionKey).length() > 0;

    }

    /**
     * Clears the stored preferences through SharePreferences, then writes the next-menu flag as
     * true. That order keeps the flag set after the clear.
     */
    public void clearSession(Context ctx){

        SharePreferences.getInstance(ctx).clearSharePreferences(ctx);
        this.setNextMenu(ctx, true);

    }

}
