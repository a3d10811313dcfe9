package app.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian reader of the binary tables in app.fonttable.
 */
public class DataReader {

  private final DataInputStream in;

  public DataReader(InputStream in) {
    this.in = new DataInputStream(in);
  }

  public int readUInt8() throws IOException {
    return in.readUnsignedByte();
  }

  public int readUInt16() throws IOException {
    return in.readUnsignedShort();
  }

  public long readUInt32() throws IOException {
    return in.readInt() & 0xFFFFFFFFL;
  }

  public byte readByte() throws IOException {
    return in.readByte();
  }

  public short readShort() throws IOException {
    return in.readShort();
  }

  public int readInt() throws IOException {
    return in.readInt();
  }

  public long readLong() throws IOException {
    return in.readLong();
  }

  public byte[] readBytes(int count) throws IOException {
    byte[] bytes = new byte[count];
    in.readFully(bytes);
    return bytes;
  }

  public String readString(int length) throws IOException {
    return new String(readBytes(length), StandardCharsets.ISO_8859_1);
  }

  public void skip(int count) throws IOException {
    in.skipNBytes(count);
  }
}
