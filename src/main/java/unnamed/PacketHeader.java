/*
 * Holds a tagged header record that serializes through JceInputStream and JceOutputStream, with
 * fields numbered 0 to 8 in declaration order. readFrom and writeTo use the same tag for each
 * field, so a tag change must be made in both.
 */
package unnamed;

public final class PacketHeader extends JceStruct {
    static LongQuadStruct payloadPrototype;
    public short result = 0;
    public int sequence = 0;
    public String message = "";
    public short flag = 0;
    public LongQuadStruct payload = null;
    public String detail = "";
    public byte kind = 0;
    public String extra = "";
    public int timestamp = 0;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0, 4 and 6 are read with the boolean true, the others with false.
        this.result = jceInputStream.read(this.result, 0, true);
        this.sequence = jceInputStream.read(this.sequence, 1, false);
        this.message = jceInputStream.readString(2, false);
        this.flag = jceInputStream.read(this.flag, 3, false);
        // The prototype is made once and shared by all instances as the template passed for tag 4.
        if (payloadPrototype == null) {
            payloadPrototype = new LongQuadStruct();
        }
        this.payload = (LongQuadStruct) jceInputStream.b(payloadPrototype, 4, true);
        this.detail = jceInputStream.readString(5, false);
        this.kind = jceInputStream.read(this.kind, 6, true);
        this.extra = jceInputStream.readString(7, false);
        this.timestamp = jceInputStream.read(this.timestamp, 8, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.sequence, 1);
        // Null strings are skipped on write, while payload at tag 4 is written even when null.
        if (this.message != null) {
            jceOutputStream.write(this.message, 2);
        }
        jceOutputStream.write(this.flag, 3);
        jceOutputStream.write(this.payload, 4);
        if (this.detail != null) {
            jceOutputStream.write(this.detail, 5);
        }
        jceOutputStream.write(this.kind, 6);
        if (this.extra != null) {
            jceOutputStream.write(this.extra, 7);
        }
        jceOutputStream.write(this.timestamp, 8);
    }
}
