/*
 * Holds four long values, all 0 by default, and moves them in and out of the cdb and cdc streams
 * under indexes 0 to 3, in field order.
 */
package unnamed;

/**
 * 长整型四元结构
 */
public final class LongQuadStruct extends cdd {
    public long field0 = 0L;
    public long field1 = 0L;
    public long field2 = 0L;
    public long field3 = 0L;

    public LongQuadStruct() {
    }

    public LongQuadStruct(long field0, long field1, long field2, long field3) {
        this.field0 = field0;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
    }

    @Override
    public void readFrom(cdb inputStream) {
        // Each field's current value is passed in and replaced by the call's result; these indexes
        // must stay matched with the ones in writeTo.
        this.field0 = inputStream.a(this.field0, 0, true);
        this.field1 = inputStream.a(this.field1, 1, true);
        this.field2 = inputStream.a(this.field2, 2, true);
        this.field3 = inputStream.a(this.field3, 3, true);
    }

    @Override
    public void writeTo(cdc outputStream) {
        outputStream.a(this.field0, 0);
        outputStream.a(this.field1, 1);
        outputStream.a(this.field2, 2);
        outputStream.a(this.field3, 3);
    }
}
