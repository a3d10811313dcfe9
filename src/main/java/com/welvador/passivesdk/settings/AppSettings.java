/*
 * Keeps settings as static state. Two tokens are loaded from preferences by the first getInstance
 * call, a set of fixed strings comes from AesCipher.decrypt when the class is initialised, and
 * there is an okhttp TlsVersion constant. The token getters return null until getInstance has run
 * once with a context. The setters change only the in-memory fields, and nothing here writes them
 * back to preferences.
 */
package com.welvador.passivesdk.settings;

import android.content.Context;

import crypto.AesCipher;

import com.welvador.passivesdk.preferences.PassivePreferences;

import okhttp3.TlsVersion;

public class AppSettings {

    private static Context context;
    private static AppSettings instance = null;
    /**
     * Both tokens are read from preferences once, when the first getInstance brings the context.
     * The setters replace them afterwards, and getInstance never reloads them.
     */
    private static String primaryToken;
    private static String secondaryToken;

    /**
     * Each value is computed once, at class initialisation, by passing the encoded text and a
     * transformation name to AesCipher.decrypt. Any exception thrown there surfaces as an
     * ExceptionInInitializerError when the class is first used.
     */
    public static final String encryptedConfig1 = AesCipher.decrypt("ozer9ESk217rlNJ7HS+Hc/Dr0T7LCvGkpOlm55/9VAV6dpDGxXMt1Ci6Coh1CcU2YTqmc5NobEUnHvMDaFVvIkFKKmEUojRZVOPyag==", "AES/CBC/PKCS5Padding");
    public static final String encryptedConfig2 = AesCipher.decrypt("Qmvy8CSLiLP8hcncEI5vtdkbsFLosHWzyYYhPPpNYVypRKLvtYay7aER6GDzL31HO/t8VSNRMMWOV82I", "AES/CBC/PKCS5Padding");
    public static final String encryptedConfig3 = AesCipher.decrypt("G+NGqc0GWPBNnfdfQ5gjdZ08luIfDeSO4UhCjbt5WDG3bjZMR3DYe/2XanCghoog764Ds9C4AjYmkg3S", "AES/CBC/PKCS5Padding");
    public static final String encryptedConfig4 = AesCipher.decrypt("+cVC00YSARmXWmecbcSyTef3WEd5pQ1iuFIgAw==", "AES/CBC/PKCS5Padding");
    public static final String encryptedConfig5 = AesCipher.decrypt("xQysv40ZTZ0KXvaF0PTcx7yI/gry1ryIhNQeRqKzCZ621GDcCouIxcpSO54i1BBWsUQas1a5O0iiXqKAqSnegzZEBtUw5eBFxIiHTg==", "AES/CBC/PKCS5Padding");
    public static final String encryptedConfig6 = AesCipher.decrypt("ilz9Foy+JeZJnAKr82r3tAVoG+9y0Ut7ZPSJDvf3iYzwIsDXpr3sTLGffme8s7yfYWrixUGD8Iz1BCPp", "AES/CBC/PKCS5Padding");
    /** Upload path of the passive CSV; hidden like the others. */
    public static final String encryptedConfig = encryptedConfig3;
    public static final TlsVersion tlsVersion = TlsVersion.TLS_1_2;

    /**
     * The context is used only on the first call. Later calls return the same instance and neither
     * store the new argument nor reload the tokens.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            AppSettings.context = context;
            instance = new AppSettings();
            primaryToken = PassivePreferences.getInstance(context).getBaseUrlDefault();
            secondaryToken = PassivePreferences.getInstance(context).getBaseUrlUploadDefault();
        }
        return instance;
    }

    //region GETTER SETTER
    public static String getSecondaryToken() {
        return secondaryToken;
    }

    public static void setSecondaryToken(String secondaryToken) {
        AppSettings.secondaryToken = secondaryToken;
    }

    public static String getPrimaryToken() {
        return primaryToken;
    }

    public static void setPrimaryToken(String primaryToken) {
        AppSettings.primaryToken = primaryToken;
    }
    //endregion

    private AppSettings() {
    }

}
