/*
 * Holds one card entry as twelve public fields and moves it to and from the Jce stream types
 * through readFrom and writeTo. Each field is paired with a fixed number from 0 to 11, and
 * readFrom and writeTo use the same number for the same field, so adding or reordering fields
 * means changing both together. For the booleans, shorts and count, readFrom passes the field's
 * current value, which starts at the constructor defaults.
 */
package unnamed;

public final class CardInfo extends JceStruct
{

    public CardInfo()
    {
        keyBytes = null;
        valueBytes = null;
        enabled = true;
        visible = true;
        level = 0;
        mode = 0;
        label = "";
        count = 1;
        description = "";
        type = 0;
        title = "";
        subtitle = "";
    }

    /**
     * The defaults are assigned first and then each one is overwritten by its argument, so every
     * field ends up holding exactly what the caller passed, null included.
     */
    public CardInfo(byte keyBytes[], byte valueBytes[], boolean enabled, boolean visible, short level, short mode, String label, int count, 
            String description, short type, String title, String subtitle)
    {
        this.keyBytes = null;
        this.valueBytes = null;
        this.enabled = true;
        this.visible = true;
        this.level = 0;
        this.mode = 0;
        this.label = "";
        this.count = 1;
        this.description = "";
        this.type = 0;
        this.title = "";
        this.subtitle = "";
        this.keyBytes = keyBytes;
        this.valueBytes = valueBytes;
        this.enabled = enabled;
        this.visible = visible;
        this.level = level;
        this.mode = mode;
        this.label = label;
        this.count = count;
        this.description = description;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Fills every field from the stream in number order, 0 through 11. The two byte arrays pass
     * the shared one-byte default arrays, and the primitive fields pass their current value.
     */
    public final void readFrom(JceInputStream jceinputstream)
    {
        // The default arrays are static, built lazily on the first read and then reused by every
        // later instance.
        if(defaultKeyBytes == null)
        {
            defaultKeyBytes = new byte[1];
            defaultKeyBytes[0] = 0;
        }
        keyBytes = (byte[])jceinputstream.a(defaultKeyBytes, 0, false);
        if(defaultValueBytes == null)
        {
            defaultValueBytes = new byte[1];
            defaultValueBytes[0] = 0;
        }
        valueBytes = (byte[])jceinputstream.a(defaultValueBytes, 1, false);
        enabled = jceinputstream.a(enabled, 2, false);
        visible = jceinputstream.a(visible, 3, false);
        level = jceinputstream.a(level, 4, false);
        mode = jceinputstream.a(mode, 5, false);
        label = jceinputstream.a(6, false);
        count = jceinputstream.a(count, 7, false);
        description = jceinputstream.a(8, false);
        type = jceinputstream.a(type, 9, false);
        title = jceinputstream.a(10, false);
        subtitle = jceinputstream.a(11, false);
    }

    public final void writeTo(JceOutputStream jceoutputstream)
    {
        // The two arrays and the four strings are written only when non-null, while the booleans,
        // shorts and count are always written.
        if(keyBytes != null)
            jceoutputstream.a(keyBytes, 0);
        if(valueBytes != null)
            jceoutputstream.a(valueBytes, 1);
        jceoutputstream.a(enabled, 2);
        jceoutputstream.a(visible, 3);
        jceoutputstream.a(level, 4);
        jceoutputstream.a(mode, 5);
        if(label != null)
            jceoutputstream.c(label, 6);
        jceoutputstream.a(count, 7);
        if(description != null)
            jceoutputstream.c(description, 8);
        jceoutputstream.a(type, 9);
        if(title != null)
            jceoutputstream.c(title, 10);
        if(subtitle != null)
            jceoutputstream.c(subtitle, 11);
    }

    static byte defaultKeyBytes[];
    static byte defaultValueBytes[];
    public byte keyBytes[];
    public byte valueBytes[];
    public boolean enabled;
    public boolean visible;
    public short level;
    public short mode;
    public String label;
    public int count;
    public String description;
    public short type;
    public String title;
    public String subtitle;
}
