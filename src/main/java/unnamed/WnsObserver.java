/*
 * Base observer that turns the Message objects the host broadcasts into typed callbacks. update
 * picks a callback by msg.what and takes its arguments from arg1, arg2 and the bundle extras
 * event.extra and event.extra2. Subclasses implement every callback, as BindConfigObserver does.
 * Anything that is not a Message is logged and dropped.
 */
package unnamed;

import android.os.Message;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class WnsObserver implements Observer {

	@Override
	public void update(Observable observable, Object data) {
		// Stays 0 for what 8 when the message has no bundle.
		Long longValue = 0L;
		// The break after the switch ends the loop, so the body runs once.
		do {
			if (data == null || !(data instanceof Message)) {
				BaseLogger.autoTrace(4, "WnsObserver", "recv notify  data invalid " + data, null);
				return;
			}
			Message msg = (Message) data;
			// The bundle came from another process, so its class loader is set before any
			// serializable extra, such as the map for what 1, is read.
			if (msg.peekData() != null) {
				msg.peekData().setClassLoader(getClass().getClassLoader());
			}
			switch (msg.what) {
			case 1: {
				if (msg.peekData() != null) {
					Map map = (Map) msg.peekData().getSerializable("event.extra");
					onMap(map);
				} else {
					Map map_x = null;
					onMap(map_x);
				}
				break;
			}
			case 5: {
				String messageStr = null;
				if (msg.peekData() != null) {
					messageStr = msg.peekData().getString("event.extra");
				}

				onTextCode(messageStr, msg.arg1);
				break;
			}
			case 4: {
				onCode(msg.arg1);
				break;
			}
			case 11: {
				String arg1Data = null;
				if (msg.peekData() != null) {
					arg1Data = msg.peekData().getString("event.extra");
				}
				String arg2Data = null;
				if (msg.peekData() != null) {
					arg2Data = msg.peekData().getString("event.extra2");
				}
				onCodeTexts(msg.arg1, arg1Data, arg2Data);
				break;
			}
			case 6: {
				onCodePair(msg.arg1, msg.arg2);
				break;
			}
			case 9: {
				String argData = null;
				if (msg.peekData() != null) {
					argData = msg.peekData().getString("event.extra");
				}
				onCodeText(msg.arg1, argData);
				break;
			}
			case 8: {
				if (msg.peekData() != null) {
					longValue = msg.peekData().getLong("event.extra");
				}

				onCodeLong(msg.arg1, longValue);
				break;
			}
			case 10: {
				// Bundle.getLong gives 0 for a missing key, so what 7, 8, 10 and 13 pass 0 whether
				// the bundle or only the key is absent.
				onLong(msg.peekData() != null ? msg.peekData().getLong("event.extra") : 0L);
				break;
			}
			case 7: {
				Long tempLong = msg.peekData() != null ? msg.peekData().getLong("event.extra") : 0L;
				// Without a bundle the text is an empty string, but a bundle lacking event.extra2
				// gives null.
				String argData = msg.peekData() != null ? msg.peekData().getString("event.extra2") : "";
				onLongCodeText(tempLong, msg.arg1, argData);
				break;
			}
			case 13: {
				Long tempLong = msg.peekData() != null ? msg.peekData().getLong("event.extra") : 0L;
				int code = msg.arg1;
				onLongCode(tempLong, code);
				break;
			}
			case 14: {
				onReset();
				break;
			}
			// Codes not listed go to onMessage whole; the host consumes what 12 before
			// NotifierCallback broadcasts.
			default: {
				onMessage(msg);
				break;
			}
			}

			break;
		} while (true);
	}

	public abstract void onReset();

	public abstract void onCodeTexts(int code, String str1, String str2);

	public abstract void onCodeText(int code, String str);

	public abstract void onCode(int code);

	public abstract void onCodePair(int code1, int code2);

	public abstract void onCodeLong(int code, long value);

	public abstract void onLong(long value);

	public abstract void onMap(Map map);

	public abstract void onTextCode(String str, int code);

	public abstract void onLongCodeText(long value, int code, String str);

	public abstract void onLongCode(long value, int code);

	public abstract void onMessage(Message msg);
}
