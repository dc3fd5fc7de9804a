// Stand-in for the JCE (Tencent TAF) codec's JceOutputStream, named cdc in the shrunk build (a/b/c are its
// obfuscated write methods): each field is a head of tag and type, then the value, big-endian.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public abstract class cdc {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    private void head(int type, int tag) {
        try {
            if (tag < 15) {
                out.writeByte((tag << 4) | type);
            } else {
                // A tag of 256 or more is written as its low eight bits only, whereas the
                // library's JceOutputStream throws for such a tag.
                out.writeByte(0xF0 | type);
                out.writeByte(tag);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(byte v, int tag) {
        if (v == 0) {
            head(cdb.ZERO, tag);
            return;
        }
        head(cdb.BYTE, tag);
        bytes.write(v);
    }

    public void write(short v, int tag) {
        if (v == (byte) v) {
            write((byte) v, tag);
            return;
        }
        head(cdb.SHORT, tag);
        try {
            out.writeShort(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(int v, int tag) {
        if (v == (short) v) {
            write((short) v, tag);
            return;
        }
        head(cdb.INT, tag);
        try {
            out.writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(long v, int tag) {
        if (v == (int) v) {
            write((int) v, tag);
            return;
        }
        head(cdb.LONG, tag);
        try {
            out.writeLong(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(String v, int tag) {
        byte[] b = v.getBytes(StandardCharsets.UTF_8);
        try {
            if (b.length > 255) {
                head(cdb.STRING4, tag);
                out.writeInt(b.length);
            } else {
                head(cdb.STRING1, tag);
                out.writeByte(b.length);
            }
            out.write(b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(byte[] v, int tag) {
        head(cdb.SIMPLE_LIST, tag);
        head(cdb.BYTE, 0);
        write(v.length, 0);
        bytes.write(v, 0, v.length);
    }

    public void write(Collection<?> v, int tag) {
        head(cdb.LIST, tag);
        write(v.size(), 0);
        for (Object o : v) {
            writeObject(o, 0);
        }
    }

    public void write(JceStruct v, int tag) {
        head(cdb.STRUCT_BEGIN, tag);
        v.writeTo((JceOutputStream) this);
        head(cdb.STRUCT_END, 0);
    }

    private void writeObject(Object o, int tag) {
        // Float, Double, Map and object arrays fall through to the IllegalArgumentException below,
        // though the library's JceOutputStream writes each of them.
        if (o instanceof Byte) write((byte) (Byte) o, tag);
        else if (o instanceof Short) write((short) (Short) o, tag);
        else if (o instanceof Integer) write((int) (Integer) o, tag);
        else if (o instanceof Long) write((long) (Long) o, tag);
        else if (o instanceof Boolean) write((byte) ((Boolean) o ? 1 : 0), tag);
        else if (o instanceof String) write((String) o, tag);
        else if (o instanceof byte[]) write((byte[]) o, tag);
        else if (o instanceof Collection) write((Collection<?>) o, tag);
        else if (o instanceof JceStruct) write((JceStruct) o, tag);
        else throw new IllegalArgumentException("jce: cannot write " + o);
    }

    public void a(short v, int tag) { write(v, tag); }

    public void a(int v, int tag) { write(v, tag); }

    public void a(long v, int tag) { write(v, tag); }

    public void a(boolean v, int tag) { write((byte) (v ? 1 : 0), tag); }

    public void a(byte[] v, int tag) { write(v, tag); }

    public void a(Collection<?> v, int tag) { write(v, tag); }

    public void a(JceStruct v, int tag) { write(v, tag); }

    public void b(byte v, int tag) { write(v, tag); }

    public void c(String v, int tag) { write(v, tag); }
}
