/*
 * Holds a code, an optional ByteTriple payload and a flag byte. readFrom and writeTo pair each
 * field with the same number (1 for code, 2 for payload, 5 for flag), so the two methods must
 * change together.
 */
package unnamed;

public final class MessageData extends cdd {

    static ByteTriple template;

    public int      code = 0;
    public ByteTriple payload = null;
    public byte     flag = 0;    // 标志位
    public MessageData() {
    }

    public MessageData(int code, ByteTriple payload, byte flag) {
        this.code = code;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void readFrom(cdb  paramJceInputStream) {
        code = paramJceInputStream.a(code, 1, false);
        // The static template is created on the first read and then shared by all instances when
        // reading the payload.
        if (null == template) {
            template = new ByteTriple();
        }
        payload = (ByteTriple)paramJceInputStream.b(template, 2, false);
        flag = paramJceInputStream.a(flag, 5, false);
    }

    @Override
    public void writeTo(cdc paramJceOutputStream) {
        paramJceOutputStream.a(code, 1);
        // A null payload is skipped on write.
        if (null != payload) {
            paramJceOutputStream.a(payload, 2);
        }
        paramJceOutputStream.b(flag,5);
    }

}
