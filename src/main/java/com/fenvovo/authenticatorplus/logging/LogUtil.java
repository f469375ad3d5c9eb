/*
 * Writes Android log lines through reflection and prefixes each message with the caller's simple
 * class name, method and line. The log wrappers pass a Log method name such as "i" to writeLog.
 * writeLog captures the stack trace and hands it to formatCallerInfo.
 */
package com.fenvovo.authenticatorplus.logging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LogUtil {
    /**
     * These are public and non-final, so code anywhere can change the tag or markers used by later
     * calls.
     */
    public static String TAG = "AuthenticatorPlus";

    public static String START_MSG = "START";

    public static String END_MSG = "END";

    public static void logStart() {
        writeLog("i", TAG, START_MSG);
    }

    public static void logEnd() {
        writeLog("i", TAG, END_MSG);
    }

    public static void logInfo(String msg) {
        writeLog("i", TAG, msg);
    }

    public static void writeLog(String logMethod, String tag, String msg) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        try {
            // android.util.Log is resolved reflectively
            Class<?> clazz = Class.forName("android.util.Log");
            // logMethod must name a static Log method taking two Strings; invoke gets a null
            // receiver because the method is static.
            Method method = clazz.getMethod(logMethod, String.class,
                    String.class);
            method
                    .invoke(null, tag, formatCallerInfo(elements) + msg);
        } catch (ClassNotFoundException e) {
            // Reflection failures are printed to standard error and swallowed, so the line is
            // dropped instead of the error reaching the caller.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static String formatCallerInfo(StackTraceElement[] elements) {
        // Produces a prefix such as "[Foo][bar][42] ", ending in a space before the message.
        return "[" + callerClassName(elements) + "]["
                + callerMethodName(elements) + "][" + callerLineNumber(elements)
                + "] ";
    }

    /**
     * All three accessors read index 4 of the trace taken in writeLog, so calling writeLog
     * directly instead of through a wrapper reports a frame one level further up.
     */
    public static String callerClassName(StackTraceElement[] elements) {
        // Keeps only the last dotted part, so "com.fenvovo.authenticatorplus.sync.SyncService"
        // becomes "SyncService".
        String[] s = elements[4].getClassName().split("\\.");
        return s[s.length - 1];
    }

    public static String callerMethodName(StackTraceElement[] elements) {
        return elements[4].getMethodName();
    }

    public static int callerLineNumber(StackTraceElement[] elements) {
        return elements[4].getLineNumber();
    }
}
