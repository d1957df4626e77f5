// Stand-in for Firebase (FirebaseApp): the real one needs Google Play services and a google-services configuration.
package com.google.firebase;

import android.content.Context;

/**
 * Keeps the application context, as the real FirebaseApp does; FirebaseInitProvider (declared in
 * the app's manifest, where the real library's manifest would put it) initializes it at startup.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Keeps the context's application. A process has one application, so a second call normally
     * finds the same one; a different application (a test runner's new one) replaces it.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    /** Throws IllegalStateException when nothing initialized it, like the real one. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
