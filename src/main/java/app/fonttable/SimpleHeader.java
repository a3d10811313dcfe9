package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

/**
 * Header followed by one byte and three more bytes, both unused.
 */
public class SimpleHeader extends TableHeader {

  public SimpleHeader(DataReader reader, TableHeader header) throws IOException {
    super(header);
    reader.readUInt8();
    reader.readBytes(3);
  }
}
