package network;

/**
 * Sentinel signal readings. A raw level is turned into dBm as raw * 2 - 113: the "not known"
 * raw level 99 gives invalidValue, a raw 0 gives noSignalValue, and the platform's unavailable
 * value Integer.MAX_VALUE wraps to unknownValue.
 */
public interface NetworkHelper {
    Integer invalidValue = 85;
    Integer noSignalValue = -113;
    Integer unknownValue = -115;
}
