/*
 * Reads, after the SimpleHeader prefix, an unsigned 16-bit count and then exactly three unsigned
 * 16-bit values, whatever count holds.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

public final class ScriptTable extends SimpleHeader {

  public int count;

  public int[] values;

  public ScriptTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);

    count = (int)reader.readUInt16();
    values = new int[] { reader.readUInt16(), reader.readUInt16(), reader.readUInt16() };
  }
}
