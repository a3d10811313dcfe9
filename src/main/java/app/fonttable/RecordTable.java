package app.fonttable;

import app.io.DataReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Header followed by a count and that many records read by {@link #readItem}.
 */
public abstract class RecordTable<T extends NamedRecord> extends
    SimpleHeader {

  public ArrayList<T> items;

  /**
   * Count of records contained.
   */
  public long count;

  public RecordTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);

    // class-specific header fields
    count = reader.readUInt32();

    items = new ArrayList<T>();
    for (int i = 0; i < count; i++) {
      items.add(readItem(reader));
    }
  }

  public abstract T readItem(DataReader reader) throws IOException;
}
