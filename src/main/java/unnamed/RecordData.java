/*
 * A record of id, text, kind and extra that the cdd base reads and writes through cdb and cdc.
 * Each field has a fixed numeric tag (1, 3, 4 and 5), and readFrom and writeTo must keep these
 * tags matched.
 */
package unnamed;

public final class RecordData extends cdd
{
    /**
     * 指明是哪一个记录
     */
    public long id = 0L;
    /**
     * 记录的文本内容
     */
    public String text = "";
    /**
     * 记录的类型
     */
    public byte kind = 0;
    /**
     * 此记录的附加信息
     */
    public String extra = "";

    public RecordData()
    {
    }
    
    public RecordData(long id, String text, byte kind, String extra)
    {
        this.id = id;
        this.text = text;
        this.kind = kind;
        this.extra = extra;
    }
    
    @Override
    public void readFrom(cdb _is)
    {
        this.id = _is.a(this.id, 1, false);
        this.text = _is.a(3, false);
        this.kind = _is.a(this.kind, 4, false);
        this.extra = _is.a(5, false);
    }

    @Override
    public void writeTo(cdc _os)
    {
        _os.a(this.id, 1);
        // A null text or extra is left out of the output rather than written.
        if (null != this.text)
        {
            _os.c(this.text, 3);
        }
        _os.b(this.kind, 4);
        if (null != this.extra)
        {
            _os.c(this.extra, 5);
        }
    }
}
