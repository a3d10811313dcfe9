package http;

/** HTTP settings of the SDK client; trustAll turns on Logger2's file logging. */
public class RequestConfig {
    public int connectionTimeout = 25;
    public int socketTimeout = 25;
    public boolean validateCertificate;
    public boolean loggingEnabled;
    public boolean trustAll;
    public String loggerDirectoryName = "Logger";

    @Override
    public String toString() {
        return "RequestConfig{connectionTimeout=" + connectionTimeout + ", socketTimeout=" + socketTimeout
                + ", validateCertificate=" + validateCertificate + ", loggingEnabled=" + loggingEnabled
                + ", trustAll=" + trustAll + ", loggerDirectoryName='" + loggerDirectoryName + "'}";
    }
}
