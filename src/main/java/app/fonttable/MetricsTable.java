/*
 * Reads a RecordTable of MetricsRecord items; after the NamedRecord prefix each record reads a
 * fixed run of fields and keeps only the fourth and fifth, both unsigned 16-bit, as weight and
 * style.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

public final class MetricsTable extends RecordTable<MetricsTable.MetricsRecord> {

  public MetricsTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);
  }

  @Override
  public final MetricsRecord readItem(DataReader reader) throws IOException {
    return new MetricsRecord(reader);
  }

  public final class MetricsRecord extends NamedRecord {

    public int weight;

    public int style;

    public MetricsRecord(DataReader reader) throws IOException {
      super(reader);
      // Reads whose results are not kept only advance the reader to the fields before weight.
      reader.readUInt16();
      reader.readUInt16();
      reader.readInt();
      weight = reader.readUInt16();
      style = reader.readUInt16();
      reader.readUInt16();
      reader.readUInt16();
      reader.readUInt32();
    }
  }
}
