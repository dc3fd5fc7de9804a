/*
 * Session token kinds, each carrying a mask value returned by getMask; EMPTY's mask is zero.
 */
package unnamed;

public enum SessionTokenType {
	A2(0x40),
	SID(0x80),
	REFRESHTOKEN_QQ(0xe0),
	REFRESHTOKEN_WECHAT(0xc0),
	EMPTY(0x00);
	
	int mask;
	

	SessionTokenType(int mask) {
		this.mask = mask;
	}

	public int getMask() {
		return mask;
	}
		
}
