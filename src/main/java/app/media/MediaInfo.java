package app.media;

/**
 * The values that app.fonttable.MetaHeader publishes from the last header it read.
 */
public final class MediaInfo {

  public static long created;

  public static long modified;

  public static long flags;

  private MediaInfo() {
  }
}
