package unnamed;

/**
 * The last fix AmapLocationTracker took: position, provider, and time.
 */
public class LocationInfo {
	private double longitude;
	private double latitude;
	private String provider;
	private String time;

	public void setLocation(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
