/*
 * Holds numeric settings as interface fields, which Java makes implicitly public, static and
 * final; each is a boxed Long or Integer.
 */
package app.analytics;

public interface Constants {
    Long sampleIntervalMillis = 20000L;
    Integer profileTimeoutSeconds = 440;
    Integer maxRetryCount = 405;
    Integer networkTimeoutSeconds = 404;
    Integer batchSize = 11;
    Integer uploadTimeoutSeconds = 863;
    Integer cellRefreshSeconds = 78;
    Integer cellSampleLimit = 22;
}
