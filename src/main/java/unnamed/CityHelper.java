package unnamed;

import com.gartenix.shakecard.db.City;

/** Callback for looking up a city by region id (see RegionLoader.setCityCallback / loadCityName). */
public class CityHelper {

	public interface CityCallback {
		/** errorCode is non-zero when city is null (region not stored locally). */
		void onCityInfoLoaded(City city, int errorCode);
	}
}
