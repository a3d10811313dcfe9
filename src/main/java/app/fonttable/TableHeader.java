package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

/**
 * Header made of a 32-bit size and a four-character tag; a size of 1 is followed by a 64-bit
 * size.
 */
public class TableHeader {

  /**
   * Four-character tag.
   */
  public String tag;

  /**
   * Size read from the header, or -1 when the header gave 0.
   */
  public long size;

  public TableHeader(DataReader reader) throws IOException {
    size = reader.readUInt32();
    tag = reader.readString(4);
    if (size == 1) { // Long size
      size = reader.readLong();
    } else if (size == 0) { // no size given
      size = -1;
    }
  }

  public TableHeader(TableHeader header) {
    size = header.size;
    tag = header.tag;
  }
}
