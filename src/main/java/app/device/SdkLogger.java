/*
 * Static logger that sends each message to logcat and, when the config allows file output, appends
 * it to per-type and verbose text files. logDebug, logInfo and logError check config and level
 * through isLoggingApplicable2, then call Log and writeToLogFile; writeLogToStorage picks the
 * folder and an hourly file, calls appendToFile, then writeVerboseLogs2 repeats the write in the
 * verbose folder. config and appContext are shared static state, and appContext must be set before
 * file logging works on API 30 and up.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;
import speedtest.ErrorLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SdkLogger {
  /**
   * Used only on API 30 and up, where logs go to the app's external files dir; while null, nothing
   * is written to files there.
   */
  public static Context appContext;
  public static Config config;

  static
  {
    // Built at class load, so config is non-null unless something assigns the public field.
    config = new Config();
  }

  public static void logDebug(String tag, String message) {

    if (null != config && config.isEnableLogging()) {
      if (isLoggingApplicable2(GenericLogger.LogLevel.DEBUG)) {
        if (config.isEnableLogging()) {
          Log.d(tag, message);
        }
      }
    }

    if (null != config && config.isEnableLogging()) {
      if (isLoggingApplicable2(GenericLogger.LogLevel.DEBUG)) {
        if (config.isEnableLogging()) {
          writeToLogFile("D", tag, message);
        }
      }
    }

  }

  public static void logError(String tag, String message) {

    if (null != config && config.isEnableLogging()) {
      if (isLoggingApplicable2(GenericLogger.LogLevel.ERROR)) {
        if (config.isEnableLogging()) {
          Log.e(tag, message);
        }
      }
    }

    if (null != config && config.isEnableLogging()) {
      if (isLoggingApplicable2(GenericLogger.LogLevel.ERROR)) {
        if (config.isEnableLogging()) {
          writeToLogFile("E", tag, message);
        }
      }
    }

  }

  public static void logInfo(String tag, String message) {
    if (null != config && config.isEnableLogging()) {
      if (isLoggingApplicable2(GenericLogger.LogLevel.INFO)) {
        if (config.isEnableLogging()) {
          Log.i(tag, message);
        }
      }
    }

    if (null != config && config.isEnableLogging()) {
      if (isLoggingApplicable2(GenericLogger.LogLevel.INFO)) {
        if (config.isEnableLogging()) {
          writeToLogFile("I", tag, message);
        }
      }
    }

  }

  /**
   * Short names that DeviceHelper logs through.
   */
  public static void e(String tag, String message) {
    logError(tag, message);
  }

  public static void d(String tag, String message) {
    logDebug(tag, message);
  }

  /**
   * Levels don't stack: only VERBOSE or an exact match passes. Example: with config at INFO,
   * logInfo writes but logDebug and logError do not. A failure while reading the level gives
   * false.
   */
  public static boolean isLoggingApplicable2(GenericLogger.LogLevel logLevel) {
    boolean flag = false;
    try {
      if (config.getLogLevel() == GenericLogger.LogLevel.VERBOSE || config.getLogLevel() == logLevel) {
        flag = true;
      }
    } catch (Exception e) {
      Log.w("e", "Exception: isLoggingApplicable() :" + e.getMessage());
    }
    return flag;
  }

  public static void writeToLogFile(String logType, String TAG, String message) {
    try {
      if (config.isToWriteLogFilesNvCore()) {
        // Each line is a millisecond timestamp followed by type/tag-message, for example
        // "<dd-MM-yyyy:HH:mm:ss.SSS> D/tag-message".
        Date date = new Date();
        String dateString = getDateFormat(false).format(date);
        writeLogToStorage(dateString + " " + logType + "/" + TAG + "-" + message, logType);
      }
    } catch (Exception e) {
      Log.e("e", "Exception in output : " + e.getMessage());
    }
  }

  public static void writeLogToStorage(String logMessage, String logType) {
    try {

      File passiveSDKLogFilesFolder = null;
      String loggingFolder = "PASSIVE_SDK";
      // API 30 is Android 11; from there the app-specific external dir is used, below it a folder
      // in shared external storage.
      if (Build.VERSION.SDK_INT >= 30) {
        if (appContext != null) {
          passiveSDKLogFilesFolder = appContext.getExternalFilesDir(loggingFolder);
        }
      } else {
        passiveSDKLogFilesFolder = new File(Environment.getExternalStorageDirectory().toString(), loggingFolder);
      }
      if (passiveSDKLogFilesFolder != null && !passiveSDKLogFilesFolder.exists()) {
        passiveSDKLogFilesFolder.mkdirs();
      }

      /*------ creating new folders ------- */
      if (passiveSDKLogFilesFolder == null) {
        return;
      }

      File folder = null;
      // Only D, I, E and W map to a folder; any other type leaves folder null.
      if (logType.equalsIgnoreCase("D")) {
        folder = new File(passiveSDKLogFilesFolder, "Logs files Debug");
      }
      if (logType.equalsIgnoreCase("I")) {
        folder = new File(passiveSDKLogFilesFolder, "Logs files Info");
      }
      if (logType.equalsIgnoreCase("E")) {
        folder = new File(passiveSDKLogFilesFolder, "Logs files Exception");
      }
      if (logType.equalsIgnoreCase("W")) {
        folder = new File(passiveSDKLogFilesFolder, "Logs files Warn");
      }


      if (folder != null && !folder.exists()) {
        folder.mkdirs();
      }

      // One file per hour, named from the "dd-MM-yyyy:HH" pattern.
      String fileName = "Log_" + getDateFormat(true).format(new Date()) + ".txt";
      File file = new File(folder, fileName);
      if (!file.exists()) {
        // createNewFile runs while the message is built, before logDebug, so the nested logging
        // call finds this file present; each nested call only adds files still missing, so the
        // chain ends.
        logDebug("e", "output, New file is created : " + file.createNewFile());
      }
      // Written to the per-type file here and then again to the verbose file.
      appendToFile(logMessage, file);

      /* ---------- writing verbose file ---------- */
      writeVerboseLogs2(logMessage, logType, passiveSDKLogFilesFolder, folder);


    } catch (Exception e) {
      ErrorLogger.logException(e, new StringBuilder("Exception in output(): "), "e");
    }
  }

  public static void appendToFile(String text, File file) {
    // Opens the file in append mode on each call; try-with-resources closes the writer.
    try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, true))) {
      buf.write(text);
      buf.newLine();
    } catch (IOException e) {
      // Failures go straight to logcat so they don't re-enter the file logger.
      Log.e("e", "Exception: SDKLogging output() :" + e.getMessage());
    }
  }

  public static void writeVerboseLogs2(String logMessage, String logType, File passiveSDKLogFilesFolder, File folder) {
    try {
      // Any of the five known types is redirected to the verbose folder; other types fall back to
      // the folder passed in.
      if (logType.equalsIgnoreCase("D") || logType.equalsIgnoreCase("I") || logType.equalsIgnoreCase("E") || logType.equalsIgnoreCase("W") || logType.equalsIgnoreCase("V")) {
        folder = new File(passiveSDKLogFilesFolder, "Logs files Verbose");
      }
      if (folder != null && !folder.exists()) {
        folder.mkdirs();
      }
      String fileName = "Log_" + getDateFormat(true).format(new Date()) + ".txt";
      File file = new File(folder, fileName);
      if (!file.exists()) {
        logDebug("e", "output, New file is created : " + file.createNewFile());
      }
      appendToFile(logMessage, file);
    } catch (Exception e) {
      ErrorLogger.logException(e, new StringBuilder("Exception in writeVerboseLogs(): "), "e");
    }
  }

  /**
   * A new formatter on each call, so none is shared across threads; it uses the default locale and
   * time zone.
   */
  public static SimpleDateFormat getDateFormat(boolean isSimple) {
    if (isSimple) {
      return new SimpleDateFormat("dd-MM-yyyy:HH");
    } else {
      return new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
    }


  }
}
