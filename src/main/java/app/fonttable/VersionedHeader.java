package app.fonttable;

import app.io.DataReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Header followed by a name, a checksum and a list of four-character entries.
 */
public final class VersionedHeader extends TableHeader {

  /**
   * Four-character name.
   */
  public String name;

  public long checksum;

  /**
   * Four-character entries up to the end of the table.
   */
  public ArrayList<String> entries;

  public VersionedHeader(DataReader reader, TableHeader header) throws IOException {
    super(header);
    name = reader.readString(4);
    checksum = reader.readUInt32();
    entries = new ArrayList<>();
    // entries start at offset 16
    for (int i = 16; i < size; i+=4) {
      entries.add(reader.readString(4));
    }
  }
}
