package config;

/**
 * Defaults of the speed test: the largest latency in ms that counts as a valid sample, and the
 * default of a history row's unset numbers.
 */
public final class Defaults {
    public static final Long MAX_LATENCY = 10000L;
    public static final Long defaultValue = 0L;

    private Defaults() {
    }
}
