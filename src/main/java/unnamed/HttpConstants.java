package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP 方法，以及把代码里写死的后端地址指向本机的唯一入口 resolve。
 */
public class HttpConstants {

	public enum HttpVerb {
		GET, POST
	}

	/** 系统属性：本机后端地址，如 http://127.0.0.1:8765 。 */
	public static final String SERVER_PROPERTY = "shakecard.server";

	private static final Pattern ORIGIN = Pattern.compile("^(?i:https?)://([^/:?#]+)(:\\d+)?");

	/** 代码里写死的 WebSocket 地址（WebSocketConnectThread）。 */
	private static final String SOCKET = "ws://203.0.113.10:9502";

	/**
	 * 设置了 shakecard.server 时，把主机名以 .example 结尾的 http(s) 地址的 scheme://host[:port]
	 * 换成该值，路径和查询串不变；WebSocket 的固定地址换成该值的主机、端口加一；否则原样返回。
	 */
	public static String resolve(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (url == null || server == null || server.trim().length() == 0) {
			return url;
		}
		if (url.startsWith(SOCKET)) {
			Matcher origin = ORIGIN.matcher(server.trim());
			origin.find();
			int port = origin.group(2) == null ? 80 : Integer.parseInt(origin.group(2).substring(1));
			return "ws://" + origin.group(1) + ":" + (port + 1) + url.substring(SOCKET.length());
		}
		Matcher matcher = ORIGIN.matcher(url);
		if (!matcher.find() || !matcher.group(1).toLowerCase().endsWith(".example")) {
			return url;
		}
		server = server.trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(matcher.end());
	}
}
