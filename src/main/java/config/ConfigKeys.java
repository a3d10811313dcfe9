package config;

/** Preference file and keys under which PrefsConfigStore keeps the HTTP settings. */
public interface ConfigKeys {
    String PREFS_NAME = "http_config";
    String CONNECTION_TIMEOUT = "CONNECTION_TIMEOUT";
    String SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
    String VALIDATE_CERTIFICATE = "VALIDATE_CERTIFICATE";
    String LOGGING_ENABLED = "LOGGING_ENABLED";
    String TRUST_ALL = "TRUST_ALL";
    String LOGGER_DIRECTORY = "LOGGER_DIRECTORY";
    String CONFIG_JSON = "CONFIG_JSON";
}
