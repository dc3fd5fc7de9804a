package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HTTP verbs, and resolve, the one place that points the hard-coded backend URLs at a local server. */
public class HttpConstants {

	public enum HttpVerb {
		GET, POST
	}

	/** System property with the local backend URL, e.g. http://127.0.0.1:8765. */
	public static final String SERVER_PROPERTY = "shakecard.server";

	private static final Pattern ORIGIN = Pattern.compile("^(?i:https?)://([^/:?#]+)(:\\d+)?");

	/** WebSocket URL hard-coded in WebSocketConnectThread. */
	private static final String SOCKET = "ws://203.0.113.10:9502";

	/** With shakecard.server set, swaps scheme://host[:port] of http(s) URLs on *.example hosts for it (path and query kept) and the fixed WebSocket URL for its host with port + 1; else returns url as is. */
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
