/*
 * Static logging helpers that send messages to Logcat when the shared config has loggingEnabled
 * set, and also append them to text files on external storage when its trustAll flag is set.
 * setConfig replaces the shared context and config, and each log method reads config afresh on
 * every call. A file line goes through output, which picks a folder for its level and appends the
 * line there. writeVerboseLogs then appends the same line to a combined Verbose folder. File
 * errors are caught and reported to Logcat instead of being thrown.
 */
package logging;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import http.RequestConfig;

public final class Logger2 {
    /**
     * Needed only on API 30 and above to find the app's external files folder; while null, output
     * writes no files on those versions.
     */
    public static Context appContext = null;
    /**
     * Starts as a default config, and setConfig(null) resets it to a new default.
     */
    public static RequestConfig config = new RequestConfig();

    public static SimpleDateFormat dateFormat(boolean z) {
        // The hour-only pattern names the log files, so each level starts a new file every hour;
        // the millisecond pattern stamps each line.
        return z ? new SimpleDateFormat("dd-MM-yyyy:HH") : new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
    }

    public static void setConfig(Context context, RequestConfig requestConfig) {
        try {
            if (context != null) {
                // This runs before appContext is assigned, so on API 30+ it cannot yet reach a
                // file.
                logInfo("a", "Application Context is : " + context.getApplicationContext());
                appContext = context;
            }
            if (requestConfig != null) {
                config = requestConfig;
                TextUtils.isEmpty(requestConfig.loggerDirectoryName);
                // config has already been replaced here, so this message follows the new flags.
                logInfo("a", "WebApiConfiguration form parent application is : " + requestConfig.toString());
                return;
            }
            logInfo("a", "WebApiConfiguration is not defined properly, setting default config");
            config = new RequestConfig();
        } catch (Exception e) {
            logError("a", "Exception in setConfig : " + e.getMessage());
        }
    }

    public static void logError(String str, String str2) {
        RequestConfig requestConfig = config;
        // The Logcat check and the file check are separate, so a message can go to either, both or
        // neither.
        if (requestConfig != null && requestConfig.loggingEnabled) {
            Log.e(str, str2);
        }
        RequestConfig requestConfig2 = config;
        if (requestConfig2 == null || !requestConfig2.trustAll) {
            return;
        }
        output("E", str, str2);
    }

    public static void logInfo(String str, String str2) {
        RequestConfig requestConfig = config;
        if (requestConfig != null && requestConfig.loggingEnabled) {
            Log.i(str, str2);
        }
        RequestConfig requestConfig2 = config;
        if (requestConfig2 == null || !requestConfig2.trustAll) {
            return;
        }
        output("I", str, str2);
    }

    public static void logWarn(String str) {
        RequestConfig requestConfig = config;
        if (requestConfig != null && requestConfig.loggingEnabled) {
            // Unlike the other three methods, logWarn takes no tag and always uses "a".
            Log.w("a", str);
        }
        RequestConfig requestConfig2 = config;
        if (requestConfig2 == null || !requestConfig2.trustAll) {
            return;
        }
        output("W", "a", str);
    }

    public static void logDebug(String str, String str2) {
        RequestConfig requestConfig = config;
        if (requestConfig != null && requestConfig.loggingEnabled) {
            Log.d(str, str2);
        }
        RequestConfig requestConfig2 = config;
        if (requestConfig2 == null || !requestConfig2.trustAll) {
            return;
        }
        output("D", str, str2);
    }

    public static void output(String str, String str2, String str3) {
        Date date = new Date();
        // With level "E", tag "Net" and message "boom", the line is the timestamp followed by "
        // E/Net-boom".
        String str4 = dateFormat(false).format(date) + " " + str + "/" + str2 + "-" + str3;
        try {
            File file = null;
            // On API 30+ this is the app-specific external "PASSIVE_SDK" folder; on older versions
            // it is a "PASSIVE_SDK" folder under the shared external storage root.
            File file2 = Build.VERSION.SDK_INT >= 30 ? appContext != null ? appContext.getExternalFilesDir("PASSIVE_SDK") : null : new File(Environment.getExternalStorageDirectory().toString(), "PASSIVE_SDK");
            if (file2 != null && !file2.exists()) {
                file2.mkdirs();
            }
            if (file2 != null) {
                // The four public log methods pass only D, I, E or W, so one of these branches
                // sets the level folder.
                if (str.equalsIgnoreCase("D")) {
                    file = new File(file2, "Logs files Debug");
                }
                if (str.equalsIgnoreCase("I")) {
                    file = new File(file2, "Logs files Info");
                }
                if (str.equalsIgnoreCase("E")) {
                    file = new File(file2, "Logs files Exception");
                }
                if (str.equalsIgnoreCase("W")) {
                    file = new File(file2, "Logs files Warn");
                }
                if (file != null && !file.exists()) {
                    file.mkdirs();
                }
                // The name holds the day and hour, so appends within the same hour go to the same
                // file.
                File file3 = new File(file, "Log_" + dateFormat(true).format(new Date()) + ".txt");
                if (!file3.exists()) {
                    Log.d("a", "output(), Is log file created :" + file3.createNewFile());
                }
                writeLine(str4, file3);
                // Both the root folder and the level folder are passed on, and the verbose writer
                // chooses which one to use.
                writeVerboseLogs(str4, str, file2, file);
            }
        } catch (Exception e) {
            Log.w("a", "Exception in output() :" + e.getMessage());
        }
    }

    public static void writeVerboseLogs(String str, String str2, File file, File file2) {
        try {
            // For these five levels the passed level folder is replaced by a shared Verbose folder
            // under the root.
            if (str2.equalsIgnoreCase("D") || str2.equalsIgnoreCase("I") || str2.equalsIgnoreCase("E") || str2.equalsIgnoreCase("W") || str2.equalsIgnoreCase("V")) {
                file2 = new File(file, "Logs files Verbose");
            }
            if (file2 != null && !file2.exists()) {
                file2.mkdirs();
            }
            File file3 = new File(file2, "Log_" + dateFormat(true).format(new Date()) + ".txt");
            if (!file3.exists()) {
                Log.d("a", "writeVerboseLogs(), Is log file created :" + file3.createNewFile());
            }
            writeLine(str, file3);
        } catch (Exception e) {
            Log.w("a", "Exception: writeVerboseLogs : " + e.getMessage());
        }
    }

    public static void writeLine(String str, File file) {
        try {
            // The writer opens in append mode, so each call adds a line to the existing file
            // content.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            try {
                bufferedWriter.write(str);
                bufferedWriter.newLine();
                bufferedWriter.close();
            } catch (Throwable th) {
                try {
                    bufferedWriter.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                // The close failure is attached as a suppressed exception; only IOException is
                // caught below, so other errors reach output or writeVerboseLogs, which catch
                // them.
                throw th;
            }
        } catch (IOException e) {
            Log.e("a", "Exception in writeLogsIntoFile() :" + e.getMessage());
        }
    }
}
