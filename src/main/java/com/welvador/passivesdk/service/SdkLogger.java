/*
 * Routes SDK log messages at four levels to Android logcat and, when the configuration asks for
 * it, appends them to hourly text files on external storage. Each public level method checks the
 * shared static config, writes to logcat, then calls outputToFile. That method builds a
 * timestamped line and hands it to writeToFile, which picks the level directory and hourly file
 * and then copies the line into a common verbose directory through writeVerboseLogs. The config
 * starts as a default instance and the context as null. On API 30 and later, no file is written
 * until init or setContext supplies a context.
 */
package com.welvador.passivesdk.service;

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

public final class SdkLogger {

    @SuppressLint("SimpleDateFormat")
    private static final String TAG = "a";
    /**
     * Starting from a default instance lets the level methods run before init without a null
     * config.
     */
    private static Config config = new Config();
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Logger for debug level
     */
    public static void debug(String tag, String message) {

        // Logcat and file output use the same gate, so a message either reaches both or neither.
        // outputToFile then also checks isToWriteLogFiles.
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.DEBUG)) {
            if (config.isEnableLogging()) {
                Log.d(tag, message);
            }
        }
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.DEBUG)) {
            if (config.isEnableLogging()) {
                outputToFile("D", tag, message);
            }
        }
    }

    /**
     * Logger for error level
     */
    public static void error(String tag, String message) {
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.ERROR)) {
            if (config.isEnableLogging()) {
                Log.e(tag, message);
            }
        }
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.ERROR)) {
            if (config.isEnableLogging()) {
                outputToFile("E", tag, message);
            }
        }
    }

    /**
     * Logger for info level
     */
    public static void info(String tag, String message) {
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.INFO)) {
            if (config.isEnableLogging()) {
                Log.i(tag, message);
            }
        }
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.INFO)) {
            if (config.isEnableLogging()) {
                outputToFile("I", tag, message);
            }
        }
    }

    /**
     * Logger for warn level
     */
    public static void warn(String tag, String message) {
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.WARN)) {
            if (config.isEnableLogging()) {
                Log.w(tag, message);
            }
        }
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.WARN)) {
            if (config.isEnableLogging()) {
                outputToFile("W", tag, message);
            }
        }
    }


    /***
     Stores the Configuration provided by the consumer of SDK, which decides whether logging is enabled and whether output is written to files

     ***/
    public static void init(Config config, Context context) {

        // The application context is kept instead of the passed one, so the static field does not
        // hold a shorter-lived component.
        if (context != null) {
            SdkLogger.context = context.getApplicationContext();
        }
        if (config != null) {
            SdkLogger.config = config;
        } else {
            // This message is checked against the previous config, because the default is only
            // assigned on the next line.
            info(TAG, "Configuration is not defined properly, setting default config");
            SdkLogger.config = new Config();
        }

    }

    public static void setContext(Context context) {
        if (context != null) {
            SdkLogger.context = context.getApplicationContext();
        }
    }

    /**
     * Passes only when the configured level is VERBOSE or exactly equals the requested level, so
     * it is not a threshold. With the config at ERROR, warn and debug calls log nothing. Any
     * exception from the config yields false.
     */
    private static boolean isLoggable(GenericLogger.LogLevel level) {
        boolean loggable = false;
        try {
            if (config.getLogLevel() == GenericLogger.LogLevel.VERBOSE || config.getLogLevel() == level) {
                loggable = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception: isLoggingApplicable() :" + e.getMessage());
        }
        return loggable;
    }

    public static void outputToFile(String debugLevel, String tag, String message) {
        try {
            if (config.isToWriteLogFiles()) {
                Date d = new Date();
                // Produces a line of the form timestamp, space, level letter, slash, tag, dash,
                // message, with millisecond precision from getDateFormat(false).
                String text = SdkLogger.getDateFormat(false).format(d) + " " + debugLevel + "/" + tag + "-" + message;
                writeToFile(text, debugLevel);
            }

        } catch (Exception e) {
            Log.w(TAG, "Exception in output : " + e.getMessage());
        }
    }


    public static void writeToFile(String message, String debugLevel) {


        try {
            File file = null;
            File debugFile = null, infoFile = null, errorFile = null, warnFile = null;

            // From API 30 the app-specific external directory needs a context, and a null context
            // leaves file null so nothing is written. Earlier versions use a folder under the
            // shared external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (context != null) {
                    file = context.getExternalFilesDir("PASSIVE_SDK");
                }
            } else {
                String extR = Environment.getExternalStorageDirectory().toString();
                file = new File(extR, "PASSIVE_SDK");
            }
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
            if (file != null) {


                // Only the subdirectory for the given level letter is built and created. Any other
                // letter leaves dir null.
                if ("D".equalsIgnoreCase(debugLevel)) {
                    debugFile = new File(file, "Logs files Debug");
                }
                if ("I".equalsIgnoreCase(debugLevel)) {
                    infoFile = new File(file, "Logs files Info");
                }
                if ("E".equalsIgnoreCase(debugLevel)) {
                    errorFile = new File(file, "Logs files Exception");
                }
                if ("W".equalsIgnoreCase(debugLevel)) {
                    warnFile = new File(file, "Logs files Warn");
                }

                if ("D".equalsIgnoreCase(debugLevel) && null != debugFile && !debugFile.exists())
                    debugFile.mkdirs();
                if ("I".equalsIgnoreCase(debugLevel) && null != infoFile && !infoFile.exists()) infoFile.mkdirs();
                if ("E".equalsIgnoreCase(debugLevel) && null != errorFile && !errorFile.exists())
                    errorFile.mkdirs();
                if ("W".equalsIgnoreCase(debugLevel) && null != warnFile && !warnFile.exists())
                    warnFile.mkdirs();


                // FOR HOURLY
                Date d = new Date();

                File dir = null;
                if ("D".equalsIgnoreCase(debugLevel)) {
                    dir = debugFile;
                } else if ("I".equalsIgnoreCase(debugLevel)) {
                    dir = infoFile;
                } else if ("E".equalsIgnoreCase(debugLevel)) {
                    dir = errorFile;
                } else if ("W".equalsIgnoreCase(debugLevel)) {
                    dir = warnFile;
                }

                // The name carries the date and hour, so messages at 14:05 and 14:55 on the same
                // day share one file and a message at 15:00 starts a new one.
                File myFile = new File(dir, "Log_" + SdkLogger.getDateFormat(true).format(d) + ".txt");

                if (!myFile.exists()) {
                    boolean isFileCreated = myFile.createNewFile();
                    // When debug logging passes the gate, this re-enters writeToFile through
                    // outputToFile. That nested pass ends because the hourly file now exists, and
                    // its line is appended before the outer message.
                    debug(TAG, "output, New file is created : " + isFileCreated);
                }
                appendLine(message, myFile);
                // Every message is also copied into the shared verbose directory, so that
                // directory holds all levels together.
                writeVerboseLogs(message, debugLevel, file, dir);
            }


        } catch (Exception e) {
            Log.w(TAG, "Exception: SDKLogging output() :" + e.getMessage());
        }
    }

    private static void appendLine(String text, File file) {
        // Opens in append mode so earlier lines stay. Try-with-resources closes the writer after
        // each single line.
        try (BufferedWriter br = new BufferedWriter(new FileWriter(file, true))) {
            br.write(text);
            br.newLine();
        } catch (IOException e) {
            Log.e(TAG, "Exception: output() :" + e.getMessage());
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat getDateFormat(boolean isHourly) {
        SimpleDateFormat format;
        if (isHourly) {
            format = new SimpleDateFormat("dd-MM-yyyy:HH");
        } else {
            format = new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
        }
        return format;
    }

    private static void writeVerboseLogs(String message, String debugLevel, File file, File loggerFile) {
        try {
            File verboseLogFile = loggerFile;
            // For the letters D, I, E, W and V, the verbose directory under the root replaces the
            // level directory passed in. Any other letter keeps loggerFile.
            if ("D".equalsIgnoreCase(debugLevel) || "I".equalsIgnoreCase(debugLevel) || "E".equalsIgnoreCase(debugLevel) || "W".equalsIgnoreCase(debugLevel) || "V".equalsIgnoreCase(debugLevel))
                verboseLogFile = new File(file, "Logs files Verbose");

            if (verboseLogFile != null && !verboseLogFile.exists()) {
                verboseLogFile.mkdirs();
            }
            // Uses the same hourly naming as the level files, so the verbose file rolls over in
            // step with them.
            File myFile = new File(verboseLogFile, "Log_" + SdkLogger.getDateFormat(true).format(new Date()) + ".txt");

            if (!myFile.exists()) {
                boolean isFileCreated = myFile.createNewFile();
                debug(TAG, "output, New file is created : " + isFileCreated);
            }
            appendLine(message, myFile);

        } catch (Exception e) {
            Log.w(TAG, "Exception: writeVerboseLogs : " + e.getMessage());
        }
    }

}
