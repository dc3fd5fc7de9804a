/*
 * String keys under which the push switch, debug address, debug port and user id settings are
 * stored.
 */
package unnamed;

public interface ConfigKeys {
	/** 是否开启Push */
	String KEY_PUSH_ENABLE = "PUSH_ENABLE";
	/** 调试IP */
	String KEY_DEBUG_IP = "DEBUG_IP";
	/** 调试IP端口 */
	String KEY_DEBUG_IP_PORT = "DEBUG_IP_PORT";

	String KEY_UID = "UID";
}
