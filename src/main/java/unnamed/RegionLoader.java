/*
 * Loads the region table once per process into a static list, then answers each query on a new
 * background thread and posts the result to the main thread through a Handler. Province, city and
 * district lists are chosen by arithmetic on the six-digit id. loadCity and loadCityName turn one
 * id into a City with province, city and district names. The callback fields are read when the
 * posted runnable runs, so a callback set after a load starts still gets that load's result.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartenix.business.model.Region;
import com.gartenix.shakecard.db.City;

import java.util.ArrayList;
import java.util.List;

/** Regions from the Region table; id is the area code (province XX0000, city XXYY00, district XXYYZZ), seeded from R.array.region_table ("code,name,pinyin") if empty; results reach callbacks on the main thread. */
public class RegionLoader {

	public interface RegionCallback {
		/** type: 1 provinces, 2 cities of a province, 3 districts of a city. */
		void onRegionsLoaded(ArrayList<Region> regions, int type);

		/**
		 * This class calls it only from resolve, with type 0, and only when the id was found.
		 */
		void onCityLoaded(City city, int type);
	}

	public static final int TYPE_PROVINCE = 1;
	public static final int TYPE_CITY = 2;
	public static final int TYPE_DISTRICT = 3;

	/**
	 * Static, so all loaders share it. It is filled on first access under the class lock and is
	 * not reloaded afterwards, so later changes to the table are not seen.
	 */
	private static List<Region> allRegions;

	private final Context context;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread did the lookup.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RegionCallback regionCallback;
	private CityHelper.CityCallback cityCallback;

	public RegionLoader(Context context) {
		// The application context is kept when there is one, so the background threads do not hold
		// on to an Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setRegionCallback(RegionCallback callback) {
		this.regionCallback = callback;
	}

	/**
	 * Has the same effect as setRegionCallback; both set the one field.
	 */
	public void setCallback(RegionCallback callback) {
		this.regionCallback = callback;
	}

	public void setCityCallback(CityHelper.CityCallback callback) {
		this.cityCallback = callback;
	}

	public void loadProvinces() {
		loadRegions(0, TYPE_PROVINCE);
	}

	/** Children of parentId (all provinces when 0), passed to onRegionsLoaded with type. */
	public void loadRegions(final int parentId, final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Region> list = childrenOf(parentId);
				deliver(list, type);
			}
		}).start();
	}

	/**
	 * If no region callback is set when the runnable runs, the result is dropped.
	 */
	private void deliver(final ArrayList<Region> list, final int type) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (regionCallback != null) {
					regionCallback.onRegionsLoaded(list, type);
				}
			}
		});
	}

	/** All city-level regions. */
	public void loadAllRegions(int type) {
		// An empty key is contained in every name and pinyin, so this returns all city-level
		// regions.
		loadRegionsByName("", type);
	}

	/** City-level regions whose name or pinyin contains key. */
	public void loadRegionsByName(final String key, final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Region> list = new ArrayList<Region>();
				for (Region region : regions()) {
					String pinyin = region.getPinyin() == null ? "" : region.getPinyin();
					// City level means the last two digits are zero but the last four are not:
					// 110100 passes, while 110000 (a province) and 110101 (a district) do not. The
					// key is lowercased only for the pinyin test.
					if (region.getId() % 100 == 0 && region.getId() % 10000 != 0
							&& (region.getName().contains(key) || pinyin.contains(key.toLowerCase()))) {
						list.add(region);
					}
				}
				deliver(list, type);
			}
		}).start();
	}

	/** Resolves a region id to province/city/district for onCityLoaded; no callback if unknown. */
	public void loadCity(final int regionId) {
		resolve(regionId, false);
	}

	/** Like loadCity, also reporting to CityCallback (city null, errorCode 1 if unknown). */
	public void loadCityName(final int regionId) {
		resolve(regionId, true);
	}

	/**
	 * The lookup runs off the main thread. Both callbacks are called in one posted runnable, the
	 * region callback first.
	 */
	private void resolve(final int regionId, final boolean notifyCityCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final City city = cityOf(regionId);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (city != null && regionCallback != null) {
							regionCallback.onCityLoaded(city, 0);
						}
						if (notifyCityCallback && cityCallback != null) {
							// errorCode is 1 when the id did not resolve and the city passed is
							// null; otherwise it is 0.
							cityCallback.onCityInfoLoaded(city, city == null ? 1 : 0);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Chooses by the shape of parentId. Zero or negative gives the provinces, whose ids end in
	 * 0000. A province id such as 110000 gives ids strictly between 110000 and 120000 that end in
	 * 00, which are its cities. A city id such as 110100 gives ids 110101 to 110199, which are its
	 * districts. A district id matches no branch and yields an empty list.
	 */
	private ArrayList<Region> childrenOf(int parentId) {
		ArrayList<Region> list = new ArrayList<Region>();
		for (Region region : regions()) {
			long id = region.getId();
			if (parentId <= 0) {
				if (id % 10000 == 0) {
					list.add(region);
				}
			} else if (parentId % 10000 == 0) {
				if (id > parentId && id < parentId + 10000 && id % 100 == 0) {
					list.add(region);
				}
			} else if (parentId % 100 == 0) {
				if (id > parentId && id < parentId + 100) {
					list.add(region);
				}
			}
		}
		return list;
	}

	private City cityOf(int regionId) {
		// Unknown or non-positive ids give null, which resolve turns into no onCityLoaded and
		// errorCode 1.
		if (regionId <= 0 || find(regionId) == null) {
			return null;
		}
		// Integer division drops trailing digits: 110105 gives province 110000 and city 110100.
		int provinceId = regionId / 10000 * 10000;
		int cityId = regionId / 100 * 100;
		Region province = find(provinceId);
		City city = new City();
		city.setProvinceId(provinceId);
		city.setProvinceName(province != null ? province.getName() : "");
		// A province id such as 110000 yields a city id equal to the province id, so only the
		// province is filled in and cityId and districtId are not set.
		if (cityId == provinceId) {
			city.setCityName("");
			city.setDistrictName("");
			city.setRegionId(regionId);
			return city;
		}
		Region cityRegion = find(cityId);
		city.setCityId(cityId);
		city.setCityName(cityRegion != null ? cityRegion.getName() : "");
		if (regionId == cityId) {
			// Whole city picked: its "all districts" entry uses the city id
			city.setDistrictId(cityId);
			city.setDistrictName("");
		} else {
			city.setDistrictId(regionId);
			// The earlier existence check means find cannot return null here.
			city.setDistrictName(find(regionId).getName());
		}
		city.setRegionId(regionId);
		return city;
	}

	/**
	 * Scans the whole list on each call; cityOf makes up to four such scans per lookup.
	 */
	private Region find(long id) {
		for (Region region : regions()) {
			if (region.getId() == id) {
				return region;
			}
		}
		return null;
	}

	private List<Region> regions() {
		// The class-level lock makes the first load run once even when several loader threads
		// start together; later calls just return the cached list.
		synchronized (RegionLoader.class) {
			if (allRegions == null) {
				DbHelper db = DbHelper.getInstance(context);
				List<Region> list;
				try {
					list = db.findAll(Region.class);
				} catch (Exception e) {
					list = new ArrayList<Region>();
				}
				if (list.isEmpty()) {
					list = seed();
					// The seeded rows are saved so later launches read them from the database.
					db.saveAll(list);
				}
				allRegions = list;
			}
			return allRegions;
		}
	}

	private List<Region> seed() {
		List<Region> list = new ArrayList<Region>();
		// Rows with fewer than two comma-separated fields are skipped and pinyin is optional. A
		// code that is not a number makes parseLong throw out of regions().
		for (String row : context.getResources().getStringArray(R.array.region_table)) {
			String[] parts = row.split(",");
			if (parts.length < 2) {
				continue;
			}
			Region region = new Region();
			region.setId(Long.parseLong(parts[0].trim()));
			region.setName(parts[1].trim());
			if (parts.length > 2) {
				region.setPinyin(parts[2].trim());
			}
			list.add(region);
		}
		return list;
	}
}
