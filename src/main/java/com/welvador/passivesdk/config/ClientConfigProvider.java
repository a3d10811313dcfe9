/*
 * Builds one process-wide ClientConfigBean on first use and caches it in a static field;
 * getInstance and getClientConfiguration return that same object. The first call creates the bean,
 * then setUpClientConfiguration copies fixed values into it. These are a collector URL, port and
 * type plus an FTP settings bean from buildFtpConfig, all taken from CipherStrings constants.
 * Exceptions during setup are logged, not rethrown, so callers still get the bean, possibly only
 * partly filled.
 */
package com.welvador.passivesdk.config;

import android.os.Build;
import android.util.Log;

import com.welvador.passivesdk.clientconfig.beans.ClientConfigBean;
import com.welvador.passivesdk.clientconfig.beans.ClientFtpConfigbean;
import com.welvador.passivesdk.crypto.CipherStrings;

public class ClientConfigProvider {

    /**
     * Null until the first call. After that, later calls return it without rebuilding, so the
     * values set once last for the process.
     */
    private static ClientConfigBean clientConfig;
    private static String TAG = "a";

    public static ClientConfigBean getInstance() {
        return getClientConfiguration();
    }

    public static ClientConfigBean getClientConfiguration() {

        if (clientConfig != null) {
            return clientConfig;
        }
        // Assigned before setup runs because setUpClientConfiguration writes through this static
        // field rather than taking the bean as a parameter.
        clientConfig = new ClientConfigBean();
        try {
            // Only the foreground wakelock flag differs between Android 10+ and older versions.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Flags go in as strings, not booleans. On API 29 and later this passes
                // create_ftp_file "false", enable_foreground_wakelock "true" and enable_ftp_dump
                // "false".
                setUpClientConfiguration(CipherStrings.encryptedString15, CipherStrings.encryptedString16, "CLIENTCO_PRODUCTION", true, CipherStrings.encryptedString01, buildFtpConfig(CipherStrings.encryptedString07, CipherStrings.encryptedString08, CipherStrings.encryptedString09, CipherStrings.encryptedString10, CipherStrings.encryptedString11, CipherStrings.encryptedString12), "CLIENTCO_PASSIVE", "false", "true", "false");
            } else {
                // Same arguments as above except enable_foreground_wakelock is "false".
                setUpClientConfiguration(CipherStrings.encryptedString15, CipherStrings.encryptedString16, "CLIENTCO_PRODUCTION", true, CipherStrings.encryptedString01, buildFtpConfig(CipherStrings.encryptedString07, CipherStrings.encryptedString08, CipherStrings.encryptedString09, CipherStrings.encryptedString10, CipherStrings.encryptedString11, CipherStrings.encryptedString12), "CLIENTCO_PASSIVE", "false", "false", "false");

            }
        } catch (Exception e) {
            // Only Exception subclasses end up here, so the returned bean keeps whatever setters
            // ran before the failure.
            Log.d(TAG, "Exception in getClientConfiguration : " + e);
        }
        return clientConfig;
    }

    /**
     * Arguments are matched only by position. Several adjacent parameters are plain Strings, so
     * swapping two of them at a call site still compiles and stores values in the wrong fields.
     */
    private static void setUpClientConfiguration(String collector1Url, String collector1Port, String collector1Enviroment, boolean enableCollector1, String type, ClientFtpConfigbean clientFtpConfig, String log_level, String create_ftp_file, String enable_foreground_wakelock, String enable_ftp_dump) {
        try {
            clientConfig.setCollector1Enviroment(collector1Enviroment);
            clientConfig.setEnableCollector1(enableCollector1);
            clientConfig.setType(type);
            clientConfig.setClientFtpConfig(clientFtpConfig);
            clientConfig.setCollector1Url(collector1Url);
            clientConfig.setCollector1Port(collector1Port);
            clientConfig.setLogLevel(log_level);
            clientConfig.setCreateFtpFile(create_ftp_file);
            clientConfig.setEnableForegroundWakelock(enable_foreground_wakelock);
            clientConfig.setEnableFtpDump(enable_ftp_dump);

        } catch (Exception e) {
            Log.d(TAG, "Exception in setUpClientConfiguration : " + e);
        }
    }

    /**
     * Parameter order is host, user name, password, path, port, platform config, which the call
     * sites fill with CipherStrings 07 through 12 in that order.
     */
    private static ClientFtpConfigbean buildFtpConfig(String clientFTPHost, String clientFTPUserName, String clientFTPPassword, String clientFTPPath, String clientFTPPort, String platformConfig) {
        ClientFtpConfigbean clientFtpConfigBean = new ClientFtpConfigbean();
        clientFtpConfigBean.setClientFTPHost(clientFTPHost);
        clientFtpConfigBean.setClientFTPUserName(clientFTPUserName);
        clientFtpConfigBean.setClientFTPPassword(clientFTPPassword);
        clientFtpConfigBean.setClientFTPPath(clientFTPPath);
        clientFtpConfigBean.setClientFTPPort(clientFTPPort);
        clientFtpConfigBean.setPlatformConfig(platformConfig);
        return clientFtpConfigBean;
    }

}
