package app.trace;

import app.values.ValueOrigin;
import app.values.ValueRecorder;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Returns trace settings and records the returned values.
 */
public final class Tracer {

  public final TracerPlugin[] delegates;

  /**
   * Whether returned values are recorded.
   */
  public final boolean enabled;

  /**
   * Static container for the singleton.
   */
  public static final class SingletonHolder {

    public static final Tracer INSTANCE = new Tracer();
  }

  /**
   * Base type of the sources a tracer is built with.
   */
  public abstract static class TracerPlugin {
  }

  public Tracer(TracerPlugin... delegates) {
    enabled = true;
    this.delegates = delegates;
  }

  /**
   * Records a value under the given key.
   *
   * @param key Log flag name/key.
   * @return value to log.
   */
  public Object logValue(String key, Object value) {
    for (TracerPlugin delegate : delegates) {
      try {
        // any configured source fails here with a NullPointerException
        Objects.requireNonNull(delegate);
        throw null;
      } catch (NumberFormatException nfe) {
      }
    }

    if (enabled && value != null) {
      ValueRecorder.INSTANCE.record(key, value, ValueOrigin.DEFAULT);
    }

    return value;
  }

  /**
   * Logs a boolean value with the given key.
   *
   * @param key Key string.
   *
   * @return The supplied value.
   */
  public boolean logBoolean(String key, boolean value, String... flags) {
    return (boolean)logValue(key, value);
  }

  /**
   * Logs an int value with the given key.
   *
   * @param key Key string.
   *
   * @return The supplied value.
   */
  public int logInt(String key, int value, String... flags) {
    return (int)logValue(key, value);
  }

  /**
   * Logs a float value with the given key.
   *
   * @param key Key string.
   *
   * @return The supplied value.
   */
  public float logFloat(String key, float value) {
    return (float)logValue(key, value);
  }

  /**
   * Logs a boolean for each key built from the prefix, a component and the suffix, with "trace."
   * put in front where it is missing.
   *
   * @param components The components placed between prefix and suffix.
   * @param prefix     Text before each component.
   * @param suffix     Text after each component.
   *
   * @return with conditionOnAll set, true if all values are true; otherwise true if any is true.
   */
  public boolean logPrefixedAll(Iterable<String> components, String prefix, String suffix, boolean conditionOnAll) {
    boolean traceMe = conditionOnAll;

    for (String component : components) {
      String prefixedSuffix = prefix + component + suffix;
      String fullPath = prefixedSuffix.startsWith("trace.") ? prefixedSuffix : "trace." + prefixedSuffix;
      boolean traced = logBoolean(fullPath, conditionOnAll, prefixedSuffix);
      if (conditionOnAll) {
        traceMe &= traced;
      } else {
        traceMe |= traced;
      }
    }

    return traceMe;
  }

  /**
   * Logs a map of (string key : string value) as "key:value" pairs separated by commas.
   *
   * @param key Key string.
   */
  public void logMap(String key, Map<String, String> map) {
    ValueOrigin level = ValueOrigin.DEFAULT;
    if (enabled && !map.isEmpty()) {
      StringBuilder stringBuilder = new StringBuilder();

      for (Map.Entry<String, String> map_entry : map.entrySet()) {
        if (stringBuilder.length() > 0) {
          stringBuilder.append(',');
        }
        String map_key = (String) map_entry.getKey();
        String map_value = (String) map_entry.getValue();
        stringBuilder.append(map_key);
        stringBuilder.append(':');
        stringBuilder.append(map_value);
      }

      String result = stringBuilder.toString();
      ValueRecorder.INSTANCE.record(key, result, level);
    }
  }

  /**
   * Logs the set bits as a comma-separated list; a run of bits is written as its first set bit,
   * '-', and the next clear bit.
   *
   * @param key Key string.
   *
   * @return The supplied bit set.
   */
  public BitSet logBitSet(String key, BitSet bits) {
    logString(key, null);
    if (enabled) {
      StringBuilder stringBuilder = new StringBuilder();
      int index = 0;
      while (true) {
        int start = bits.nextSetBit(index);
        if (start < 0) {
          String result = stringBuilder.toString();
          ValueRecorder.INSTANCE.record(key, result, ValueOrigin.DEFAULT);
          return bits;
        }
        index = bits.nextClearBit(start);
        if (stringBuilder.length() > 0) {
          stringBuilder.append(',');
        }
        if (start < index - 1) {
          stringBuilder.append(start);
          stringBuilder.append('-');
          stringBuilder.append(index);
        } else {
          stringBuilder.append(start);
        }
      }
    }
    return bits;
  }

  /**
   * Logs a string value with the given key.
   *
   * @param key Key string.
   *
   * @return The supplied value.
   */
  public String logString(String key, String value) {
    if (delegates.length > 0) {
      // any configured source fails here with a NullPointerException
      Objects.requireNonNull(delegates[0]);
      throw null;
    }

    if (enabled && value != null) {
      ValueRecorder.INSTANCE.record(key, value, ValueOrigin.DEFAULT);
    }

    return value;
  }

  /**
   * Logs the key without a value.
   *
   * @param key Root key string.
   *
   * @return An empty list.
   */
  public List<String> stringList(String key) {
    logString(key, null);
    return Collections.emptyList();
  }

  /**
   * Logs the given values, separated by commas.
   *
   * @param values
   */
  public List logIgnoredGrpcMethods(List<? extends Object> values) {
    String value = logString("trace.google-pubsub.ignored.grpc.methods", null);
    if (enabled && values != null) {
      ValueRecorder logger = ValueRecorder.INSTANCE;
      String key = "trace.google-pubsub.ignored.grpc.methods";
      StringBuilder stringBuilder = new StringBuilder();
      Iterator<? extends Object> iter = values.iterator();
      if (iter.hasNext()) {
        stringBuilder.append((CharSequence) iter.next());
        while (iter.hasNext())
        {
          stringBuilder.append((CharSequence) ",");
          stringBuilder.append((CharSequence) iter.next());
        }
      }
      value = stringBuilder.toString();
      ValueOrigin level = ValueOrigin.DEFAULT;
      logger.record(key, value, level);
    }

    return values;
  }

  /**
   * Logs an empty hash map under the given key.
   *
   * @param key   root key.
   *
   * @return the new map.
   */
  public Map<String, String> asHashMap(String key) {
    HashMap<String, String> mapValue = new HashMap<String, String>();
    int last = delegates.length - 1;
    if (last >= 0) {
      // any configured source fails here with a NullPointerException
      Objects.requireNonNull(delegates[last]);
      throw null;
    }
    this.logMap(key, mapValue);

    return mapValue;
  }

  /**
   * Logs one shared hash map under each of the keys.
   *
   * @param keys  for map.
   *
   * @return merged map
   */
  public Map<String, String> asMergedMap(String... keys) {
    Map<String, String> mapValue = new HashMap<String, String>();
    for (String key : keys) {
      int last = delegates.length - 1;
      if (last >= 0) {
        // any configured source fails here with a NullPointerException
        Objects.requireNonNull(delegates[last]);
        throw null;
      }
      this.logMap(key, mapValue);
    }
    return mapValue;
  }

  /**
   * Logs an empty linked hash map under the given key.
   *
   * @param key   root key.
   *
   * @return the new map.
   */
  public Map<String, String> asLinkedMap(String key) {
    Map<String, String> mapValue = new LinkedHashMap<String, String>();
    int last = delegates.length - 1;
    if (last >= 0) {
      // any configured source fails here with a NullPointerException
      Objects.requireNonNull(delegates[last]);
      throw null;
    }
    this.logMap(key, mapValue);

    return mapValue;
  }

  /**
   * Logs and returns the long-running flush interval, 300.
   *
   * @param flags for this parameter.
   */
  public long getLongRunningFlushInterval(String... flags) {
    Long value = 300L;
    logValue("trace.experimental.long-running.flush.interval", value);
    return value;
  }
}
