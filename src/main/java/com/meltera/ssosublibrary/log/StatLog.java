/*
 * Writes every message to Android's debug log under the given tag.
 */
package com.meltera.ssosublibrary.log;

import android.util.Log;

/**
 * 日志输出
 */
public class StatLog {

    public static void printLog(String tag, String message) {
        Log.d(tag, message);
    }
}
