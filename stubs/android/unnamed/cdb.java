// Stand-in for the JCE (Tencent TAF) codec's JceInputStream, named cdb in the shrunk build (a/b are its
// obfuscated read methods): finds a field by tag, skipping others, and reads it as the default's type;
// a missing optional field gives the default, a missing required one throws.
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class cdb {

    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6, STRING4 = 7,
            MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12, SIMPLE_LIST = 13;

    private final ByteBuffer buf;
    private int type;

    protected cdb(byte[] data) {
        buf = ByteBuffer.wrap(data);
    }

    private int readHead() {
        int b = buf.get() & 0xFF;
        type = b & 0x0F;
        int tag = b >> 4;
        return tag == 15 ? buf.get() & 0xFF : tag;
    }

    /** Moves to the field with this tag inside the current struct; false, with nothing read, if it is absent. */
    private boolean skipToTag(int tag) {
        while (buf.hasRemaining()) {
            int start = buf.position();
            int t = readHead();
            if (type == STRUCT_END || t > tag) {
                buf.position(start);
                return false;
            }
            if (t == tag) {
                return true;
            }
            skipField(type);
        }
        return false;
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            // A missing required field throws IllegalStateException in this stub, where the
            // library throws its own JceDecodeException.
            throw new IllegalStateException("jce: required field " + tag + " missing");
        }
        return false;
    }

    private void skipField(int t) {
        switch (t) {
            case BYTE: buf.get(); break;
            case SHORT: buf.getShort(); break;
            case INT: case FLOAT: buf.getInt(); break;
            case LONG: case DOUBLE: buf.getLong(); break;
            case STRING1: buf.position(buf.position() + (buf.get() & 0xFF)); break;
            case STRING4: buf.position(buf.position() + buf.getInt()); break;
            case MAP: case LIST: {
                int n = read(0, 0, true) * (t == MAP ? 2 : 1);
                for (int i = 0; i < n; i++) {
                    readHead();
                    skipField(type);
                }
                break;
            }
            case SIMPLE_LIST: readHead(); buf.position(buf.position() + read(0, 0, true)); break;
            case STRUCT_BEGIN: skipToStructEnd(); break;
            case STRUCT_END: case ZERO: break;
            default: throw new IllegalStateException("jce: bad type " + t);
        }
    }

    private void skipToStructEnd() {
        do {
            readHead();
            skipField(type);
        } while (type != STRUCT_END);
    }

    private long number() {
        switch (type) {
            case ZERO: return 0;
            case BYTE: return buf.get();
            case SHORT: return buf.getShort();
            case INT: return buf.getInt();
            case LONG: return buf.getLong();
            default: throw new IllegalStateException("jce: type " + type + " is not a number");
        }
    }

    public byte read(byte d, int tag, boolean required) {
        return find(tag, required) ? (byte) number() : d;
    }

    public short read(short d, int tag, boolean required) {
        return find(tag, required) ? (short) number() : d;
    }

    public int read(int d, int tag, boolean required) {
        return find(tag, required) ? (int) number() : d;
    }

    public long read(long d, int tag, boolean required) {
        return find(tag, required) ? number() : d;
    }

    public boolean read(boolean d, int tag, boolean required) {
        return read((byte) (d ? 1 : 0), tag, required) != 0;
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        // Any type other than STRING1 is read here as a four-byte length, whereas the library's
        // JceInputStream throws a type mismatch for a field that is not a string.
        int n = type == STRING1 ? buf.get() & 0xFF : buf.getInt();
        byte[] b = new byte[n];
        buf.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public byte[] read(byte[] d, int tag, boolean required) {
        if (!find(tag, required)) {
            return d;
        }
        if (type == SIMPLE_LIST) {
            // The inner head of a simple list is read without checking its type, whereas the
            // library throws unless that head is BYTE.
            readHead();
            byte[] b = new byte[read(0, 0, true)];
            buf.get(b);
            return b;
        }
        byte[] b = new byte[read(0, 0, true)];
        for (int i = 0; i < b.length; i++) {
            b[i] = read((byte) 0, 0, true);
        }
        return b;
    }

    public JceStruct b(JceStruct proto, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        JceStruct s;
        try {
            s = proto.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        s.readFrom((JceInputStream) this);
        skipToStructEnd();
        return s;
    }

    /** Reads a list (its elements typed by the default's first element), a struct, a byte array, or a boxed number or string. */
    public Object read(Object d, int tag, boolean required) {
        if (d instanceof byte[]) return read((byte[]) d, tag, required);
        if (d instanceof JceStruct) return b((JceStruct) d, tag, required);
        if (d instanceof Byte) return read((byte) (Byte) d, tag, required);
        if (d instanceof Short) return read((short) (Short) d, tag, required);
        if (d instanceof Integer) return read((int) (Integer) d, tag, required);
        if (d instanceof Long) return read((long) (Long) d, tag, required);
        if (d instanceof Boolean) return read((boolean) (Boolean) d, tag, required);
        if (d instanceof String) return readString(tag, required);
        if (d instanceof List) {
            if (!find(tag, required)) {
                return null;
            }
            int n = read(0, 0, true);
            Object element = ((List<?>) d).get(0);
            List<Object> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                list.add(read(element, 0, true));
            }
            return list;
        }
        // Map, Float, Double and array defaults other than byte[] end in this exception, though
        // the library's read(Object, ...) decodes all of them.
        throw new IllegalArgumentException("jce: cannot read " + d);
    }

    public byte a(byte d, int tag, boolean required) { return read(d, tag, required); }

    public short a(short d, int tag, boolean required) { return read(d, tag, required); }

    public int a(int d, int tag, boolean required) { return read(d, tag, required); }

    public long a(long d, int tag, boolean required) { return read(d, tag, required); }

    public boolean a(boolean d, int tag, boolean required) { return read(d, tag, required); }

    public byte[] a(byte[] d, int tag, boolean required) { return read(d, tag, required); }

    public Object a(Object d, int tag, boolean required) { return read(d, tag, required); }

    public String a(int tag, boolean required) { return readString(tag, required); }
}
