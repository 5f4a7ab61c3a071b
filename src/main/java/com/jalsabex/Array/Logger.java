/*
 * Writes a debug line naming the class and method that called enter or exit, found by reading the
 * stack of a new Throwable.
 */
package com.jalsabex.Array;

import android.util.Log;

/**
 * Logs the entry to and exit from the calling method.
 */
public class Logger {

    private static final String TAG = "Logger";

    /**
     * Call enter and exit straight from the method to be named; through a wrapper, frame 2 would
     * be the wrapper.
     */
    public static void enter() {
        Log.d(TAG, caller() + " enter");
    }

    public static void exit() {
        Log.d(TAG, caller() + " exit");
    }

    private static String caller() {
        // 0 is caller(), 1 enter() or exit(), 2 the method that called them.
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return element.getClassName() + "." + element.getMethodName();
    }
}
