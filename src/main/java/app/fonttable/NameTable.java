/*
 * Reads a RecordTable of NameRecord items; each record reads the NamedRecord prefix, then a fixed
 * order of fields: a four-character format, two timestamps, platform, encoding and language codes,
 * a length-prefixed value string, a name id and a signed flag field.
 */
package app.fonttable;

import app.io.DataReader;

import java.io.IOException;

public final class NameTable extends RecordTable<NameTable.NameRecord> {

  public NameTable(DataReader reader, TableHeader header) throws IOException {
    super(reader, header);
  }

  @Override
  public final NameRecord readItem(DataReader reader) throws IOException {
    return new NameRecord(reader);
  }

  public final class NameRecord extends NamedRecord {

    public String value;

    // attributes
    public String format;
    public long created;
    public long modified;
    public int platform;
    public int encoding;
    public long language;
    public long langId;
    public int nameId;
    public int flagsValue;

    public NameRecord(DataReader reader) throws IOException {
      super(reader);
      reader.readUInt16();
      reader.readUInt16();
      format = reader.readString(4);
      created = reader.readUInt32();
      modified = reader.readUInt32();
      platform = (int)reader.readUInt16();
      encoding = (int)reader.readUInt16();
      language = reader.readUInt32();
      langId = reader.readUInt32();
      reader.readUInt32();
      reader.readUInt16();
      // The length is read from the unsigned byte just before the text, and nameId is read
      // immediately after the text.
      value = reader.readString(reader.readUInt8());
      nameId = (int)reader.readUInt16();
      // readShort keeps the sign, unlike the unsigned reads above.
      flagsValue = (int)reader.readShort();
    }
  }
}
