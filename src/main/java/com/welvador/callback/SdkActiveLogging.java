/*
 * Static logger that filters messages by a Config, writes them to logcat and, when file logging is
 * on, appends timestamped lines to hourly text files. Each level method (d, e, i, v, w) checks
 * that active logging is enabled and that the configured level matches, then calls Log and output.
 * output formats the line with a timestamp, the level letter and the tag, picks a base directory
 * from the API level and the context, and appends the line to a per-level folder and also to a
 * shared Verbose folder. On API 30 and above a context must be set first through setContext or
 * setConfig, or no file is written.
 */
package com.welvador.callback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkActiveLogging {
    private SdkActiveLogging() {
    }

    private static final String TAG = SdkActiveLogging.class.getSimpleName();
    /**
     * Holds only an application context; on API 30 and above it is needed to find the log
     * directory.
     */
    private static Context mContext;
    /**
     * Starts as a default Config until setConfig supplies another; passing null there also gives a
     * fresh default.
     */
    private static Config config = new Config();
    private static final boolean WRITE_FILE = false;
    @SuppressLint("SimpleDateFormat")
    private static final boolean writeADB = false;

    public static void setContext(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public static void d(String tag, String message) {
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(GenericLogger.LogLevel.DEBUG)) {
            Log.d(tag, message);
            output("D", tag, message);
        }
    }


    public static void e(String tag, String message) {
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(GenericLogger.LogLevel.ERROR)) {
            Log.e(tag, message);
            output("E", tag, message);
        }
    }


    /**
     * Builds lines such as "<dd-MM-yyyy:HH:mm:ss.SSS> I/SomeTag-Binding service". A new
     * SimpleDateFormat is made for each call, so no formatter is shared between threads.
     */
    public static String format(String prefix, String tag, String message) {
        return new StringBuilder().append(getSimpleDateFormat(false).format(new Date()))
                .append(" ").append(prefix).append("/").append(tag).append("-").append(message)
                .toString();
    }

    /**
     * The hour-only pattern names the log files, so every entry within one clock hour goes to the
     * same file; the full pattern stamps each line.
     */
    private static SimpleDateFormat getSimpleDateFormat(boolean isHourOnly) {
        SimpleDateFormat simpleDateFormat;
        if (isHourOnly)
            simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy:HH");
        else
            simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");

        return simpleDateFormat;
    }

    public static void i(String tag, String message) {
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(GenericLogger.LogLevel.INFO)) {
            Log.i(tag, message);
            output("I", tag, message);
        }
    }

    /**
     * Passes only when the configured level is VERBOSE or equals the requested level exactly. With
     * ERROR configured, e() logs but w() and i() do not, because levels are not ranked. Any
     * exception while reading config gives false.
     */
    private static boolean isLoggingApplicable(GenericLogger.LogLevel logLevel) {
        try {
            if (config.getLogLevel() == GenericLogger.LogLevel.VERBOSE || config.getLogLevel() == logLevel) {
                return true;
            }

        } catch (Exception e) {
            Log.w(TAG, "Exception: isLoggingApplicable() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Exceptions are caught and sent only to logcat, so problems with file output never reach the
     * caller of d, e, i, v or w.
     */
    public static void output(String level, String tag, String message) {

        try {
            if (config.isToWriteLogFilesActive()) {
                output(format(level, tag, message), level);
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception in output : " + e.getMessage());
        }
    }

    /**
     * A null context leaves the earlier context in place. The default-config message is logged
     * under the config being replaced, before the new one is assigned.
     */
    public static void setConfig(Config mConfig, Context mContext){
        if(mContext!=null){
            setContext(mContext);
        }
        if(mConfig != null){
            config = mConfig;
        }else{
            SdkActiveLogging.i(TAG,"Configuration is not defined properly, setting default config");
            config = new Config();
        }
    }


    public static void v(String tag, String message) {
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(GenericLogger.LogLevel.VERBOSE)) {
            Log.v(tag, message);
            output("V", tag, message);
        }
    }


    public static void w(String tag, String message) {
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(GenericLogger.LogLevel.WARN)) {
            Log.w(tag, message);
            output("W", tag, message);
        }
    }

    /**
     * API 30 and above use the app-specific external files directory, which needs a context; older
     * versions use a folder at the root of shared external storage. Without a base directory the
     * method returns and nothing is written.
     */
    public static void output(String logText, String level) {
        try {

            File fbaseply;
            if (Build.VERSION.SDK_INT >= 30) {
                if (mContext != null) {
                    fbaseply = mContext.getExternalFilesDir("PASSIVE_SDK");
                } else {
                    fbaseply = null;
                }
            } else {
                fbaseply = new File(Environment.getExternalStorageDirectory().toString(), "PASSIVE_SDK");
            }
            File levelPath = null;
            if (fbaseply == null)
                return;
            if (!fbaseply.exists()) {
                fbaseply.mkdirs();
            }


            if (fbaseply != null) {
                // Maps the level letter to its folder; any letter other than D, I, E or W leaves
                // levelPath null.
                if (level.equalsIgnoreCase("D")) {

                    levelPath = new File(fbaseply, "Logs files Debug");
                }
                if (level.equalsIgnoreCase("I")) {
                    levelPath = new File(fbaseply, "Logs files Info");
                }
                if (level.equalsIgnoreCase("E")) {
                    levelPath = new File(fbaseply, "Logs files Exception");
                }
                if (level.equalsIgnoreCase("W")) {
                    levelPath = new File(fbaseply, "Logs files Warn");
                }
                if (levelPath != null && !levelPath.exists()) {
                    levelPath.mkdirs();
                }
                // The name is "Log_" plus the hour-only stamp (dd-MM-yyyy:HH) plus ".txt", so a
                // new file starts each hour.
                File file = new File(levelPath, "Log_" + getSimpleDateFormat(true).format(new Date()) + ".txt");
                try {
                    if (!file.exists()) {
                        boolean isFileCreated;
                        isFileCreated = file.createNewFile();
                        // The creation is reported through i(), which goes back through the same
                        // level check and file output under the Info level.
                        SdkActiveLogging.i(TAG, "output: isFileCreated : " + isFileCreated);
                    }
                } catch (IOException exc) {
                    Log.w(TAG, "Exception in SDKLogging output() :" + exc.getMessage());
                }

                writeLogsIntoFile(logText, file);
                // Each entry is also copied to the Verbose folder, so that folder holds lines of
                // every level.
                writeVerboseLogs(logText, level, fbaseply, levelPath);
            }

        } catch (Exception exc) {
            Log.w(TAG, "Exception: SDKLogging output() :" + exc.getMessage());
        }
    }

    /**
     * The levelPath argument is replaced by the Verbose folder for all five known letters; only
     * another letter keeps the caller's folder.
     */
    private static void writeVerboseLogs(String logText, String level, File fBase, File levelPath) {
        try {


            if (level.equalsIgnoreCase("D") || level.equalsIgnoreCase("I") ||
                    level.equalsIgnoreCase("E") || level.equalsIgnoreCase("W") || level.equalsIgnoreCase("V")) {
                levelPath = new File(fBase, "Logs files Verbose");
            }


            if (levelPath != null && !levelPath.exists()) {
                levelPath.mkdirs();
            }

            File file = new File(levelPath, "Log_" + getSimpleDateFormat(true).format(new Date()) + ".txt");
            try {
                if (!file.exists()) {
                    boolean isFileCreated;
                    isFileCreated = file.createNewFile();
                    SdkActiveLogging.i(TAG, "output: isFileCreated : " + isFileCreated);
                }
            } catch (IOException exc) {
                Log.w(TAG, "Exception in SDKLogging output() :" + exc.getMessage());
            }

            writeLogsIntoFile(logText, file);

        } catch (Exception exc) {
            Log.w(TAG, "Exception: SDKLogging writeVerboseLogs() :" + exc.getMessage());
        }
    }

    private static void writeLogsIntoFile(String logText, File file) {
        if (file != null) {
            // FileWriter opens in append mode, with one open and close for each line;
            // try-with-resources closes the writer even if the write fails.
            try (BufferedWriter bufferWriter = new BufferedWriter(new FileWriter(file, true))) {
                bufferWriter.write(logText);
                bufferWriter.newLine();
            } catch (IOException exc) {
                Log.e(TAG, "Exception: SDKLogging output() :" + exc.getMessage());
            }
        }
    }

}
