/*
 * Reads the table header and record count, then adds one null per counted record without reading
 * any record bytes, so items holds only nulls.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

/**
 * Table whose records are all read as null.
 */
public final class EmptyTable extends RecordTable<EmptyTable.EmptyRecord> {

  public EmptyTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);
  }

  @Override
  public final EmptyRecord readItem(DataReader reader) throws IOException {
    return null;
  }

  public final class EmptyRecord extends NamedRecord {

    protected EmptyRecord() throws IOException {
      super(null);
    }
  }
}
