package com.lannera.generalfiles.logging;

import android.util.Log;

import java.io.Serializable;

/**
 * Writes debug log lines under the tag "myLogs", prefixed with the simple class name of the owner
 * object it was built with.
 */
public class LogHelper implements Serializable {
    private String tag = "myLogs";
    private String prefix = "";

    public LogHelper(Object instance) {
        prefix = instance.getClass().getSimpleName() + "# ";
    }

    public void log(String message) {
        Log.d(tag, message);
    }

    public void logException(Exception ex) {
        // Uses stack frame 1, the caller of the method where the exception was created, to name
        // the class and method in the log line.
        Log.d(tag, prefix + ex.getStackTrace()[1].getClassName() + "." + ex.getStackTrace()[1].getMethodName() + ": " + ex.toString());
    }

    public void addParam(String name, String value) {
        Log.d(tag, prefix + name + ":" + value);
    }

    public void logInt(String name, int value) {
        Log.d(tag, prefix + name + ":" + value);
    }
}
