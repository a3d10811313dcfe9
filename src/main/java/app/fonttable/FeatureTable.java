/*
 * Reads, after the SimpleHeader prefix, three shorts as version and flag fields, skips two bytes,
 * then two triples of unsigned 16-bit values and a title whose length comes from a preceding byte.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

public final class FeatureTable extends SimpleHeader {

  public int major;

  public int minor;

  public int flags;

  public int[] xs;

  public int[] ys;

  public String title;

  public FeatureTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);

    major = (int)reader.readShort();
    minor = (int)reader.readShort();
    flags = (int)reader.readShort();

    reader.skip(2);
    xs = new int[] { reader.readUInt16(), reader.readUInt16(), reader.readUInt16() };
    ys = new int[] { reader.readUInt16(), reader.readUInt16(), reader.readUInt16() };
    title = reader.readString(reader.readUInt8());
  }
}
