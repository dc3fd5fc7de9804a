/*
 * Holds the header fields of one stream packet, which are set one at a time through setters. It
 * also holds two process-wide values, the app id and the process name. Both are read once in the
 * static initializer when the class loads, and the app id can be replaced later through setAppId.
 */
package unnamed;

public class BaseStream
{

    private static String streamType = "Stream";
    
    static public int appId;
    
    public static int getAppId() {
		return appId;
	}

	public static void setAppId(int id) {
		appId = id;
	}

	public static final byte magicBytes[] = { 119, 110, 115, 0 }; // "wns\0"

    protected static String processName = "";
    
    public static String getProcessName() {
		return processName;
	}

	protected int seqNo = 0;
    protected char tagChar = '\0';
    protected byte version = 2;
    protected int flags = 0;
    protected long timestamp = 0L;
    protected byte[] body = null;
    protected byte[] extraBytes = null;
    protected String name = "";
    
    static {
    	appId = com.tencent.wns.service.l.a().a();
        processName = com.tencent.wns.service.l.i();
    }
    
    
    public int getSeqNo() {
		return seqNo;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public void setTagChar(char tagChar) {
		this.tagChar = tagChar;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExtraBytes(byte[] extraBytes) {
		this.extraBytes = extraBytes;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public String getName() {
		return name;
	}
	
}
