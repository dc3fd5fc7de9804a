/*
 * Status packet with three tagged fields: status is 0, desc is 1 and flag is 2. readFrom and
 * writeTo use the same tag numbers, and writeTo skips desc when it is null.
 */
package unnamed;

public final class StatusPacket extends cdd {
    public int status = 0;
    public String desc = "";
    public short flag = 0;

    @Override
    public void readFrom(cdb inputStream) {
        this.status = inputStream.a(this.status, 0, false);
        this.desc = inputStream.a(1, false);
        this.flag = inputStream.a(this.flag, 2, false);
    }

    @Override
    public void writeTo(cdc jceOutputStream) {
        jceOutputStream.a(this.status, 0);
        if (this.desc != null) {
            jceOutputStream.c(this.desc, 1);
        }
        jceOutputStream.a(this.flag, 2);
    }
}
