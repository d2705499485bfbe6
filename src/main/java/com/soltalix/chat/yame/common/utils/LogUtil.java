/*
 * Debug-only logging helpers that tag each message with the calling file name, line number and
 * capitalized method name, read from the current thread's stack trace. The logInfo and logDebug
 * wrappers, with or without a tag, pass Log.WARN or Log.DEBUG to printLog, and a null tag falls
 * back to the caller's file name. printLog returns at once unless MyApplication.isDebuggable is
 * set. Its switch handles Log.ERROR, sent through Log.wtf, and priority 7, which pretty-prints a
 * JSON string as boxed lines in chunks of at most 3200 characters.
 */
package com.soltalix.chat.yame.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.soltalix.chat.yame.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogUtil {
    public static final String lineSeparator = System.getProperty("line.separator");

    public static void logInfo(Object logObject){
        printLog(Log.WARN, null, logObject);

    }

    public static void logInfoTagged(String tag,Object logObject){
        printLog(Log.WARN, tag, logObject);
    }


    public static void logDebug(Object logObject){
        printLog(Log.DEBUG, null, logObject);
    }

    public static void logDebugTagged(String tag,Object logObject){
        printLog(Log.DEBUG, tag, logObject);
    }

    public static void setLogBlock(String tag, boolean isBlock) {

    }

    public static void printLog(final int priority, final String tag, final Object message) {
        if(!MyApplication.isDebuggable) {
            return;
        }
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Frame 4 is taken as the caller's frame. Which frame that is depends on how many calls
        // sit between the caller and getStackTrace, so a direct call to printLog, or a call
        // through an extra wrapper, reports a different frame.
        String className = traces[4].getFileName();
        String stackTraceString = traces[4].getMethodName();
        int lineNum = traces[4].getLineNumber();
        final String logTag = (tag == null ? className : tag);
        // Upper-cases only the first letter, so a method named onCreate is shown as OnCreate.
        stackTraceString = stackTraceString.substring(0, 1).toUpperCase() + stackTraceString.substring(1);
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("[ (").append(className).append(":").append(lineNum).append(")#")
                .append(stackTraceString).append(" ] ");
        String result = (message == null ? "Log with null Object" : message.toString());
        // At priority 7 the text is left out here because the JSON branch prints its own formatted
        // version after the prefix.
        if (priority != 7) {
            messageBuilder.append(result);
        }
        String prefix = messageBuilder.toString();
        switch (priority) {
            case Log.ERROR:
                Log.wtf(logTag, prefix);
                break;
            case 7:
                // 7：按 JSON 格式化输出
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Stays null when the text starts with neither '{' nor '['; string joining then
                // writes the word null into the output.
                String jsonContent = null;
                try {
                    if (result.startsWith("{")) {
                        jsonContent = new JSONObject(result).toString(4);
                    } else if (result.startsWith("[")) {
                        jsonContent = new JSONArray(result).toString(4);
                    }
                } catch (JSONException e) {
                    // On a parse failure, the parser message and the raw text are re-logged
                    // through logInfoTagged, and nothing more is printed here.
                    logInfoTagged(logTag, e.getMessage() + "\n" + result);
                    return;
                }
                setLogBlock(logTag, true);
                // Puts the prefix on its own first line, then starts every line with a box-drawing
                // bar and a space.
                String[] lines = (prefix + lineSeparator + jsonContent).split(lineSeparator);
                StringBuilder builder = new StringBuilder();
                for (String line : lines) {
                    builder.append("\u2551 ").append(line).append(lineSeparator);
                }
                String newMessage = builder.toString();
                // A 7000-character message gives jsonCount 2 and three Log.e calls, covering
                // 0-3200, 3200-6400 and 6400-7000.
                if(newMessage.length() > 1600*2) {
                    int jsonCount = newMessage.length() / (1600*2);
                    int index = 0;
                    while (index <= jsonCount) {
                        String partJsonContent = null;
                        int start = index * (1600*2);
                        index++;
                        int end = index * (1600*2);
                        if (end >= newMessage.length()) {
                            partJsonContent = newMessage.substring(start);
                        } else {
                            partJsonContent = newMessage.substring(start, end);
                        }
                        Log.e(logTag, partJsonContent);
                    }
                } else {
                    Log.e(logTag, newMessage);
                }
                setLogBlock(logTag, false);
                break;
        }
    }
}
