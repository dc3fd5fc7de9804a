// Stand-in for the WNS push item (a JCE struct) that the bundled RecordPacket lists: the fields the bundled push code reads.
package unnamed;

public final class Item2 extends JceStruct {

    public long time = 0L;
    public byte[] data = null;
    public int flags = 0;
    public String type = "";
    public String msgTag = "";

    @Override
    public void readFrom(JceInputStream in) {
        time = in.read(time, 0, false);
        data = in.read(new byte[0], 1, false);
        flags = in.read(flags, 2, false);
        type = in.readString(3, false);
        msgTag = in.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(time, 0);
        if (data != null) out.write(data, 1);
        out.write(flags, 2);
        if (type != null) out.write(type, 3);
        if (msgTag != null) out.write(msgTag, 4);
    }
}
