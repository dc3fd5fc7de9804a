/*
 * Holds a result code, an item list, a flag, a message and a status, read and written under the
 * same tag numbers 0 to 4.
 */
package unnamed;

import java.util.ArrayList;

public final class CardListPacket extends JceStruct {

	public int resultCode = 0;

	public ArrayList items = null;

	public byte flag = 0;

	public String message = "";

	public byte status = 0;

	public CardListPacket() {
	}

	public void readFrom(JceInputStream jceinputstream) {
		resultCode = jceinputstream.a(resultCode, 0, false);
		// The one-element list holding a UserInfo is built on the first read and then shared by
		// every instance through the static field.
		if (cache_userInfo == null) {
			cache_userInfo = new ArrayList();
			UserInfo userinfo = new UserInfo();
			cache_userInfo.add(userinfo);

		}
		items = (ArrayList) jceinputstream.a((Object) cache_userInfo, 1, false);
		flag = jceinputstream.a(flag, 2, false);
		message = jceinputstream.a(3, false);
		status = jceinputstream.a(status, 4, false);
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.a(resultCode, 0);
		// items and message are skipped when null; the other three fields are written every time.
		if (items != null) {
			jceoutputstream.a(items, 1);
		}
		jceoutputstream.b(flag, 2);
		if (message != null) {
			jceoutputstream.c(message, 3);
		}
		jceoutputstream.b(status, 4);
	}

	static ArrayList cache_userInfo;
}
