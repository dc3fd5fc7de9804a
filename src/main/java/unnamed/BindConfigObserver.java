/*
 * Host-side observer that reacts only to map events: the map is loaded into the host's config, and
 * the two bind wait bounds are copied into persisted options, which waitForService reads at the
 * start of each wait. Every other callback does nothing.
 */
package unnamed;

import android.os.Message;

import com.tencent.wns.client.data.Option;

import java.util.Map;

class BindConfigObserver extends WnsObserver {

	final WnsServiceHost host;

	BindConfigObserver(WnsServiceHost host) {
		this.host = host;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onCodeTexts(int code, String str1, String str2) {
	}

	@Override
	public void onCodeText(int code, String str) {
	}

	@Override
	public void onCode(int code) {
	}

	@Override
	public void onCodePair(int code1, int code2) {
	}

	@Override
	public void onCodeLong(int code, long value) {
	}

	@Override
	public void onLong(long value) {
	}

	@Override
	public void onMap(Map map) {
		host.config.load(map);
		// Missing keys fall back to 20000 and 120000 ms, the same defaults waitForService uses.
		Option.putLong("BindWaitTimeMin", host.config.getLong("BindWaitTimeMin", 20000));
		Option.putLong("BindWaitTimeMax", host.config.getLong("BindWaitTimeMax", 120000));
		Option.commit();
	}

	@Override
	public void onTextCode(String str, int code) {
	}

	@Override
	public void onLongCodeText(long value, int code, String str) {
	}

	@Override
	public void onLongCode(long value, int code) {
	}

	@Override
	public void onMessage(Message msg) {
	}

}
