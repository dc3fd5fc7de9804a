/*
 * Static bind id and push token, shared by BizServant, its recovery token and RegisterCallback2.
 */
package unnamed;

public class BindInfo {

	public static String bindId = "";
	public static String pushToken = "";
}
