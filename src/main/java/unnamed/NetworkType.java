package unnamed;

/**
 * The kind of network the phone is on.
 */
public enum NetworkType {
	NONE("none"), WIFI("wifi"), MOBILE("mobile");

	private final String name;

	NetworkType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
