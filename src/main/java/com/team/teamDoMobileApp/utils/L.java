package com.team.teamDoMobileApp.utils;

import android.util.Log;

/**
 * Short static logging calls. Messages without a tag go to logcat under TAG.
 */
public final class L {
    public static final String TAG = "TeamDo";

    private L() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    /**
     * Writes to standard output instead of logcat.
     */
    public static void out(String message) {
        System.out.println(message);
    }
}
