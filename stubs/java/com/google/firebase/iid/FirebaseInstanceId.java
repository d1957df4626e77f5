// Stand-in for Firebase (FirebaseInstanceId): the real one needs Google Play services, a google-services configuration and Google's push servers.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * One token per install: made once (a random UUID) and kept in the app's SharedPreferences, which
 * it reaches through FirebaseApp's context (set at startup by FirebaseInitProvider, declared in the
 * app's manifest). getInstance() takes no Context, so while FirebaseApp has none (Robolectric
 * creates no manifest providers unless a test sets one up or calls FirebaseApp.initializeApp) the
 * token is kept for this process only, and written to the preferences once a context is known.
 */
public class FirebaseInstanceId {
    static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;
    private String processOnlyToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = preferences();
        if (prefs == null) {
            if (processOnlyToken == null) {
                processOnlyToken = UUID.randomUUID().toString();
            }
            return processOnlyToken;
        }
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = processOnlyToken != null ? processOnlyToken : UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        processOnlyToken = null;
        return token;
    }

    /** The app's preferences for this stand-in, or null when FirebaseApp has no context yet. */
    static SharedPreferences preferences() {
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
