/*
 * Reads a RecordTable of SubstitutionRecord items, each made of the NamedRecord prefix plus one
 * unsigned 32-bit value that is read and dropped so the next record starts after it.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

public final class SubstitutionTable extends RecordTable<SubstitutionTable.SubstitutionRecord> {

  public SubstitutionTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);
  }

  @Override
  public final SubstitutionRecord readItem(DataReader reader) throws IOException {
    return new SubstitutionRecord(reader);
  }

  public final class SubstitutionRecord extends NamedRecord {

    public SubstitutionRecord(DataReader reader) throws IOException {
      super(reader);
      reader.readUInt32();
    }
  }
}
