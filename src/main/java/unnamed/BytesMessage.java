/*
 * A Jce struct holding two optional byte arrays under tags 1 and 2. readFrom reads each with a
 * lazily created one-byte default, and writeTo writes only the fields that are set.
 */
package unnamed;

public final class BytesMessage extends JceStruct
{
    static byte defaultData[];
    static byte defaultExtension[];
    public byte data[] = null;
    public byte extension[] = null;

    public BytesMessage()
    {

    }
    //反序列化
    @Override
    public void readFrom(JceInputStream in) {
	if(defaultData == null)
	{
	    defaultData = (new byte[] {
		0
	    });
	}
	this.data = in.read(defaultData, 1, false);
	
	if(defaultExtension == null)
	{
	    defaultExtension = (new byte[] {
		0
	    });
	}
	this.extension = in.read(defaultExtension, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
	// A null field is skipped, so no tag is written for it.
	if(data != null)
	{
	    out.write(this.data, 1);
	}
	if(extension != null)
	{
	    out.write(this.extension, 2);
	}
    }
}
