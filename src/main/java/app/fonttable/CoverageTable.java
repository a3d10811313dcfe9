/*
 * Reads a RecordTable whose items are CoverageRecord objects; each one reads the shared
 * NamedRecord prefix, then a fixed tail from which only one int, the flag, is kept.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

public final class CoverageTable extends RecordTable<CoverageTable.CoverageRecord> {

  public CoverageTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);
  }

  @Override
  public final CoverageRecord readItem(DataReader reader) throws IOException {
    return new CoverageRecord(reader);
  }

  public final class CoverageRecord extends NamedRecord {

    public int flag;

    public CoverageRecord(DataReader reader) throws IOException {
      super(reader);
      reader.skip(4);
      flag = reader.readInt();
      // These results are thrown away, but the reads still advance the reader so the next record
      // starts in the right place.
      reader.readInt();
      reader.readInt();
      reader.readByte();
      reader.skip(1);
    }
  }
}
