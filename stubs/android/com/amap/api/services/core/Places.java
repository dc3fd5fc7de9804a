// Part of the stand-in for the AMap (Gaode) SDK, which can't be had here: the small place table
// that the location, geocoding and input-tip stand-ins look things up in, and the setting the
// device position comes from.
package com.amap.api.services.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A few well-known places in six cities. The device position is the system property
 * "shakecard.location" ("lat,lng"); without it, Shenzhen's civic centre.
 */
public final class Places {
	/** System property holding the device position as "lat,lng". */
	public static final String LOCATION_PROPERTY = "shakecard.location";
	/** Reverse geocoding answers only within this many metres of a known place. */
	public static final double REGEOCODE_RANGE = 50000;
	/** Closer than this, the place itself is the address; farther, only its district. */
	private static final double POI_RANGE = 1000;

	private static final Place[] ALL = {
			new Place("市民中心", "广东省", "深圳市", "福田区", "440304", "0755", "福中三路", 22.543099, 114.057868),
			new Place("科技园", "广东省", "深圳市", "南山区", "440305", "0755", "科苑路", 22.540503, 113.953812),
			new Place("东门步行街", "广东省", "深圳市", "罗湖区", "440303", "0755", "解放路", 22.546220, 114.123260),
			new Place("深圳北站", "广东省", "深圳市", "龙华区", "440309", "0755", "致远中路", 22.609725, 114.029113),
			new Place("天安门", "北京市", "北京市", "东城区", "110101", "010", "东长安街", 39.908823, 116.397470),
			new Place("中关村", "北京市", "北京市", "海淀区", "110108", "010", "中关村大街", 39.983424, 116.316833),
			new Place("国贸", "北京市", "北京市", "朝阳区", "110105", "010", "建国门外大街", 39.908537, 116.460894),
			new Place("人民广场", "上海市", "上海市", "黄浦区", "310101", "021", "人民大道", 31.230416, 121.473701),
			new Place("陆家嘴", "上海市", "上海市", "浦东新区", "310115", "021", "世纪大道", 31.239703, 121.499718),
			new Place("广州塔", "广东省", "广州市", "海珠区", "440105", "020", "阅江西路", 23.106414, 113.324553),
			new Place("天河城", "广东省", "广州市", "天河区", "440106", "020", "天河路", 23.131900, 113.322700),
			new Place("北京路步行街", "广东省", "广州市", "越秀区", "440104", "020", "北京路", 23.125990, 113.269850),
			new Place("西湖", "浙江省", "杭州市", "西湖区", "330106", "0571", "龙井路", 30.242740, 120.148815),
			new Place("杭州东站", "浙江省", "杭州市", "上城区", "330102", "0571", "天城路", 30.290850, 120.212600),
			new Place("天府广场", "四川省", "成都市", "青羊区", "510105", "028", "人民南路", 30.657420, 104.065840),
			new Place("春熙路", "四川省", "成都市", "锦江区", "510104", "028", "春熙路", 30.655120, 104.080400),
	};

	private Places() {
	}

	/** One entry of the table. */
	public static final class Place {
		public final String name;
		public final String province;
		public final String city;
		public final String district;
		public final String adcode;
		public final String citycode;
		public final String street;
		public final double latitude;
		public final double longitude;

		Place(String name, String province, String city, String district, String adcode,
				String citycode, String street, double latitude, double longitude) {
			this.name = name;
			this.province = province;
			this.city = city;
			this.district = district;
			this.adcode = adcode;
			this.citycode = citycode;
			this.street = street;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		/** Province and city, or just the city for a municipality. */
		public String cityArea() {
			return province.equals(city) ? city : province + city;
		}

		/** Province, city and district. */
		public String area() {
			return cityArea() + district;
		}

		/** The full address: area, street and place name. */
		public String formatAddress() {
			return area() + street + name;
		}
	}

	/** The device position from the setting: {lat, lng}. */
	public static double[] devicePosition() {
		String value = System.getProperty(LOCATION_PROPERTY);
		if (!TextUtils.isEmpty(value)) {
			String[] parts = value.split(",");
			if (parts.length == 2) {
				try {
					double lat = Double.parseDouble(parts[0].trim());
					double lng = Double.parseDouble(parts[1].trim());
					if (lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180) {
						return new double[] { lat, lng };
					}
				} catch (NumberFormatException e) {
					// falls back to the default below
				}
			}
		}
		return new double[] { ALL[0].latitude, ALL[0].longitude };
	}

	/** The place nearest to the point within REGEOCODE_RANGE, or null. */
	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestDistance = REGEOCODE_RANGE;
		for (Place place : ALL) {
			double d = distance(lat, lng, place.latitude, place.longitude);
			if (d <= bestDistance) {
				best = place;
				bestDistance = d;
			}
		}
		return best;
	}

	/** The address of a point: the nearby place's full address, or the district's. Null if far from all. */
	public static String addressOf(double lat, double lng) {
		Place place = nearest(lat, lng);
		if (place == null) {
			return null;
		}
		return distance(lat, lng, place.latitude, place.longitude) <= POI_RANGE
				? place.formatAddress() : place.area();
	}

	/**
	 * Places whose name, street, district or city contains the keyword, or whose name the keyword
	 * contains. city (a name or an adcode) narrows the search when it names a known city.
	 */
	public static List<Place> search(String keyword, String city) {
		List<Place> found = new ArrayList<Place>();
		if (TextUtils.isEmpty(keyword)) {
			return found;
		}
		boolean cityKnown = isKnownCity(city);
		for (Place place : ALL) {
			if (cityKnown && !inCity(place, city)) {
				continue;
			}
			if (place.name.contains(keyword) || keyword.contains(place.name)
					|| place.street.contains(keyword) || place.district.contains(keyword)
					|| place.city.contains(keyword) || keyword.contains(place.street)) {
				found.add(place);
			}
		}
		return found;
	}

	/**
	 * The best place for an address text: one whose name it contains, else one in the district
	 * it names, else one in the city it names. city narrows the search as in search().
	 */
	public static Place geocode(String address, String city) {
		if (TextUtils.isEmpty(address)) {
			return null;
		}
		boolean cityKnown = isKnownCity(city);
		Place byDistrict = null;
		Place byCity = null;
		for (Place place : ALL) {
			if (cityKnown && !inCity(place, city)) {
				continue;
			}
			if (address.contains(place.name)) {
				return place;
			}
			if (byDistrict == null && address.contains(place.district)
					&& address.contains(stripSuffix(place.city))) {
				byDistrict = place;
			}
			if (byCity == null && address.contains(stripSuffix(place.city))) {
				byCity = place;
			}
		}
		return byDistrict != null ? byDistrict : byCity;
	}

	/** Distance in metres between two points (haversine). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private static boolean isKnownCity(String city) {
		if (TextUtils.isEmpty(city)) {
			return false;
		}
		for (Place place : ALL) {
			if (inCity(place, city)) {
				return true;
			}
		}
		return false;
	}

	/** A city given as its short or full name, or an adcode of its city or one of its districts. */
	private static boolean inCity(Place place, String city) {
		city = city.trim();
		if (city.matches("\\d{6}")) {
			// A province-level code (xx0000) matches the province, otherwise the city (xxxx00).
			return city.endsWith("0000") ? place.adcode.startsWith(city.substring(0, 2))
					: place.adcode.startsWith(city.substring(0, 4));
		}
		return city.length() > 0 && (place.city.startsWith(stripSuffix(city))
				|| place.province.startsWith(stripSuffix(city)));
	}

	private static String stripSuffix(String name) {
		return name.endsWith("市") || name.endsWith("省") ? name.substring(0, name.length() - 1) : name;
	}
}
