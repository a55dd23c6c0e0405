/*
 * Sends debug, info and error messages to Android's Log under one fixed tag, through one shared
 * instance that is created eagerly.
 */
package com.garvotor.epassbase.log;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "EpassBase";
    public static final LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

}
