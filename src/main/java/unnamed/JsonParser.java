package unnamed;

/** Alias of JsonUtil used by some screens; same behaviour. */
public final class JsonParser {

	private JsonParser() {
	}

	public static String toJson(Object object) throws Exception {
		return JsonUtil.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> type) throws Exception {
		return JsonUtil.fromJson(json, type);
	}

	public static <T> T parse(String json, Class<T> type) throws Exception {
		return JsonUtil.fromJson(json, type);
	}
}
