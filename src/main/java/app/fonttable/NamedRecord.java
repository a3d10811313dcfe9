package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

/**
 * Base class of the records read by {@link RecordTable}.
 */
public class NamedRecord {

  /**
   * Record string label
   */
  public String text;

  public NamedRecord(DataReader reader) throws IOException {
    reader.readUInt32();
    text = reader.readString(4);
    reader.skip(6);
    reader.readUInt16();
  }
}
