/*
 * Reads a count, then that many LookupRecord entries whose values are discarded, then two more
 * unsigned 32-bit values of which only the second is kept as offset.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;
import java.util.ArrayList;

public final class LookupTable extends SimpleHeader {

  /**
   * count of lookupRecords to read
   */
  public long count;

  public ArrayList<LookupRecord> lookups;

  public long offset;

  public LookupTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);
    count = reader.readUInt32();
    lookups = new ArrayList<>();
    // A count of 0 leaves lookups empty, and the two trailing values are read straight after the
    // count.
    for (int i = 0; i < count; i++) {
      lookups.add(new LookupRecord(reader));
    }

    reader.readUInt32();
    offset = reader.readUInt32();
  }

  /**
   * Record of two values that are read and not kept.
   */
  public final class LookupRecord {

    public LookupRecord(DataReader reader) throws IOException {
      reader.readUInt32();
      reader.readUInt32();
    }
  }
}
