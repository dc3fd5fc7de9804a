/*
 * Maps three fields, a long and two byte arrays, to field numbers 0, 1 and 2 in both readFrom and
 * writeTo, so the numbers must stay matched between the two methods.
 */
package unnamed;

public final class TaggedRecord extends cdd
{
  static byte[] defaultPayload;
  static byte[] defaultSignature;
  public long timestamp = 0L;
  public byte[] payload = null;
  public byte[] signature = null;

  @Override
  public void readFrom(cdb paramJceInputStream)
  {
    this.timestamp = paramJceInputStream.a(this.timestamp, 0, false);
    // The one-byte zero arrays are created on the first read and shared by every instance.
    if (defaultPayload == null)
    {
      defaultPayload = new byte[1];
      defaultPayload[0] = 0;
    }
    this.payload = paramJceInputStream.a(defaultPayload, 1, false);
    if (defaultSignature == null)
    {
      defaultSignature = new byte[1];
      defaultSignature[0] = 0;
    }
    this.signature = paramJceInputStream.a(defaultSignature, 2, false);
  }

  @Override
  public void writeTo(cdc paramJceOutputStream)
  {
    paramJceOutputStream.a(this.timestamp, 0);
    // Null arrays are skipped on write, while the timestamp is always written.
    if (this.payload != null)
      paramJceOutputStream.a(this.payload, 1);
    if (this.signature != null)
      paramJceOutputStream.a(this.signature, 2);
  }
}
