/*
 * Reads three unsigned 32-bit values, keeps them on the instance and copies them into static
 * MediaInfo fields, so the last MetaHeader constructed decides what MediaInfo holds.
 */
package app.fonttable;

import app.io.DataReader;
import app.media.MediaInfo;

import java.io.IOException;

/**
 * Reads three values and publishes them in {@link MediaInfo}.
 */
public final class MetaHeader extends SimpleHeader {

  public long created;

  public long modified;

  public long flags;

  public MetaHeader(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);

    // class-specific header fields
    created = reader.readUInt32();
    modified = reader.readUInt32();
    flags = reader.readUInt32();
    // The three trailing values are read only to move the reader past them.
    reader.readUInt32();
    reader.readUInt16();
    reader.readUInt16();
    MediaInfo.created = created;
    MediaInfo.modified = modified;
    MediaInfo.flags = flags;
  }
}
