package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartenix.business.model.Region;
import com.gartenix.shakecard.db.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县数据。数据在本地数据库的 Region 表里，id 为行政区划代码：省 XX0000，市 XXYY00，
 * 区县 XXYYZZ，上级由代码得出。表为空时先用 R.array.region_table（"代码,名称,拼音"）填入。
 * 查询在后台线程进行，结果在主线程交给回调。
 */
public class RegionLoader {

	public interface RegionCallback {
		/**
		 * type：1 省，2 某省的市，3 某市的区县（与 loadRegions 的 type 相同）。
		 */
		void onRegionsLoaded(ArrayList<Region> regions, int type);

		void onCityLoaded(City city, int type);
	}

	public static final int TYPE_PROVINCE = 1;
	public static final int TYPE_CITY = 2;
	public static final int TYPE_DISTRICT = 3;

	private static List<Region> allRegions;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RegionCallback regionCallback;
	private CityHelper.CityCallback cityCallback;

	public RegionLoader(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setRegionCallback(RegionCallback callback) {
		this.regionCallback = callback;
	}

	public void setCallback(RegionCallback callback) {
		this.regionCallback = callback;
	}

	public void setCityCallback(CityHelper.CityCallback callback) {
		this.cityCallback = callback;
	}

	/** 全部省份，type 1 */
	public void loadProvinces() {
		loadRegions(0, TYPE_PROVINCE);
	}

	/**
	 * parentId 的下一级地区（parentId 为 0 时为全部省份），以 type 交给 onRegionsLoaded。
	 */
	public void loadRegions(final int parentId, final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Region> list = childrenOf(parentId);
				deliver(list, type);
			}
		}).start();
	}

	/** 在主线程把 list 以 type 交给 onRegionsLoaded。 */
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

	/** 全部城市（市一级），以 type 交给 onRegionsLoaded。 */
	public void loadAllRegions(int type) {
		loadRegionsByName("", type);
	}

	/** 名字或拼音含 key 的城市（市一级），以 type 交给 onRegionsLoaded。 */
	public void loadRegionsByName(final String key, final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Region> list = new ArrayList<Region>();
				for (Region region : regions()) {
					String pinyin = region.getPinyin() == null ? "" : region.getPinyin();
					if (region.getId() % 100 == 0 && region.getId() % 10000 != 0
							&& (region.getName().contains(key) || pinyin.contains(key.toLowerCase()))) {
						list.add(region);
					}
				}
				deliver(list, type);
			}
		}).start();
	}

	/**
	 * 把地区 id 解析成省、市、区县，交给 onCityLoaded；本地没有这个地区时不回调。
	 */
	public void loadCity(final int regionId) {
		resolve(regionId, false);
	}

	/**
	 * 同 loadCity，另外交给 CityCallback（没有这个地区时 city 为 null、errorCode 为 1）。
	 */
	public void loadCityName(final int regionId) {
		resolve(regionId, true);
	}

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
							cityCallback.onCityInfoLoaded(city, city == null ? 1 : 0);
						}
					}
				});
			}
		}).start();
	}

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
		if (regionId <= 0 || find(regionId) == null) {
			return null;
		}
		int provinceId = regionId / 10000 * 10000;
		int cityId = regionId / 100 * 100;
		Region province = find(provinceId);
		City city = new City();
		city.setProvinceId(provinceId);
		city.setProvinceName(province != null ? province.getName() : "");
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
			// 选的是整个市："全区"的 id 就是市的 id
			city.setDistrictId(cityId);
			city.setDistrictName("");
		} else {
			city.setDistrictId(regionId);
			city.setDistrictName(find(regionId).getName());
		}
		city.setRegionId(regionId);
		return city;
	}

	private Region find(long id) {
		for (Region region : regions()) {
			if (region.getId() == id) {
				return region;
			}
		}
		return null;
	}

	private List<Region> regions() {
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
					db.saveAll(list);
				}
				allRegions = list;
			}
			return allRegions;
		}
	}

	private List<Region> seed() {
		List<Region> list = new ArrayList<Region>();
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
