package unnamed;

import com.gartenix.shakecard.db.City;

/**
 * 按地区 id 查城市信息的回调（见 RegionLoader.setCityCallback / loadCityName）。
 */
public class CityHelper {

	public interface CityCallback {
		/**
		 * city 为 null 时 errorCode 非 0（本地没有这个地区）。
		 */
		void onCityInfoLoaded(City city, int errorCode);
	}
}
