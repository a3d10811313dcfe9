/*
 * Reads a RecordTable of GlyphRecord items; each record reads the NamedRecord prefix and then a
 * fixed sequence of ints, 16-bit triples, a long timestamp and skipped padding, ending in a
 * length-prefixed label.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

public final class GlyphTable extends RecordTable<GlyphTable.GlyphRecord> {

  public GlyphTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);
  }

  @Override
  public final GlyphRecord readItem(DataReader reader) throws IOException {
    return new GlyphRecord(reader);
  }

  public final class GlyphRecord extends NamedRecord {

    public String label;

    public int rows, cols;

    public int[] bounds;

    public int[] ranges;

    public int version1, version2;

    public long timestamp;

    public GlyphRecord(DataReader reader) throws IOException {
      super(reader);
      version1 = reader.readInt();
      version2 = reader.readInt();
      ranges = new int[]{reader.readUInt16(), reader.readUInt16(), reader.readUInt16()};
      timestamp = reader.readLong();
      // Eight unread bytes follow the timestamp; skipping them puts the reader at rows and cols.
      reader.skip(8);

      rows = reader.readUInt16();
      cols = reader.readUInt16();
      // Skipped as one byte and then two, so three bytes in all come before bounds.
      reader.skip(1);
      reader.skip(2);
      bounds = new int[]{reader.readUInt16(), reader.readUInt16(), reader.readUInt16()};
      label = reader.readString(reader.readUInt8());
    }
  }
}
