/*
 * A bottom popup with three wheels for choosing a province, a city and a district. The constructor
 * builds the views and starts loading provinces through RegionLoader. Given a positive cityId, it
 * asks for that city one second later, so that RegionLoadCallback and the select runnables can
 * move the wheels to it. RegionWheelListener updates the shared city on each wheel change and
 * loads the next level, and the cancel button reports that city to the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.gartenix.business.model.Region;
import com.gartenix.shakecard.db.City;

import kankan.wheel.widget.WheelView;

public class RegionPickerPopup implements View.OnClickListener {

    /**
     * Receives the picker's City and the defaultIndex value when the cancel button is pressed.
     */
    public interface OnRegionSelectedListener {
        void onRegionSelected(City city, int index);
    }

    private Button cancelButton;
    private Button confirmButton;

    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView districtWheel;

    RegionWheelAdapter provinceAdapter;
    RegionWheelAdapter cityAdapter;
    RegionWheelAdapter districtAdapter;

    /**
     * The region list behind each wheel, replaced as each level loads; the wheel listener and the
     * select runnables index into them by wheel position.
     */
    Region[] provinces;
    Region[] cities;
    Region[] districts;

    private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private OnRegionSelectedListener listener;
    private int defaultIndex;

    RegionLoader regionService;
    /**
     * Field initializers run before the constructor body, so this callback, the handler and
     * wheelChangeListener all exist before initView and the first load.
     */
    private RegionLoader.RegionCallback regionLoadCallback = new RegionLoadCallback(this);

    // 默认显示的item数目
    private static final int DEFAULT_VISIBLE_ITEMS = 7;

    public RegionPickerPopup(Context context, int cityId) {
        this(context, cityId, 0);
    }

    public RegionPickerPopup(Context context, int cityId, int defaultIndex) {
        this.context = context;
        this.defaultIndex = defaultIndex;
        inflater = LayoutInflater.from(context);
        regionService = new RegionLoader(context);
        // A blank City is created before any load, so the wheel listener has an object to write
        // into before the first result arrives.
        city = new City();
        initView();
        // The callback is registered before loadProvinces is called, so the province list is
        // delivered to RegionLoadCallback.
        regionService.setRegionCallback(regionLoadCallback);
        // 加载省份
        regionService.loadProvinces();
        // 加载地区
        if (cityId > 0) {
            // A cityId of 0 or below skips the restore, and the wheels stay on their first
            // entries.
            new Handler().postDelayed(new CityLoadRunnable(this, cityId), 1000);
        }
    }

    Handler handler = new Handler();

    City city;

    @SuppressLint("InflateParams")
    private void initView() {
        View rootView = inflater.inflate(R.layout.popup_picture_picker, null);
        popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        // This is the same view that is found as provinceWheel below and set visible again, so the
        // province wheel ends up shown.
        rootView.findViewById(R.id.id_region_wheel_province).setVisibility(View.GONE);
        cancelButton = (Button) rootView.findViewById(R.id.id_popup_region_cancleButton);
        confirmButton = (Button) rootView.findViewById(R.id.id_popup_region_confirmButton);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        provinceWheel = (WheelView) rootView.findViewById(R.id.id_region_wheel_province);
        cityWheel = (WheelView) rootView.findViewById(R.id.id_region_wheel_city);
        districtWheel = (WheelView) rootView.findViewById(R.id.id_region_wheel_district);
        provinceWheel.setVisibility(View.VISIBLE);
        cityWheel.setVisibility(View.VISIBLE);

        provinceWheel.a(wheelChangeListener);
        districtWheel.a(wheelChangeListener);
        cityWheel.a(wheelChangeListener);
        provinceAdapter = new RegionWheelAdapter(context);
        cityAdapter = new RegionWheelAdapter(context);
        districtAdapter = new RegionWheelAdapter(context);
        // The adapters are crossed by name: districtAdapter feeds the province wheel,
        // provinceAdapter the city wheel and cityAdapter the district wheel, matching what
        // RegionLoadCallback loads into each.
        provinceWheel.setViewAdapter(districtAdapter);
        cityWheel.setViewAdapter(provinceAdapter);
        districtWheel.setViewAdapter(cityAdapter);

        provinceWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        cityWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        districtWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);

        provinceWheel.a(0xFCFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        cityWheel.a(0xFCFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        districtWheel.a(0xFCFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    }

    public void setDefaultIndex(int index) {
        this.defaultIndex = index;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }

    private cyc wheelChangeListener = new RegionWheelListener(this);

    @Override
    public void onClick(View v) {
        // Cancel reports the current city and defaultIndex to the listener, if one is set, and
        // closes the popup; confirm only closes it, without reporting.
        switch (v.getId()) {
            case R.id.id_popup_region_cancleButton:
                if (listener != null) {
                    listener.onRegionSelected(city, defaultIndex);
                }
                dismiss();
                break;
            case R.id.id_popup_region_confirmButton:
                dismiss();

                break;
            default:
                break;
        }
    }

    /**
     * A wheel adapter over a Region array. It starts with an empty array, so a() reports 0 items
     * until setRegions supplies a list.
     */
    class RegionWheelAdapter extends cyn {
        private Region[] regions;

        public RegionWheelAdapter(Context context) {
            super(context);
            regions = new Region[0];
        }

        public RegionWheelAdapter(Context context, Region[] regions) {
            super(context);
            this.regions = regions;
        }

        public void setRegions(Region[] regions) {
            this.regions = regions;
            c();
        }

        @Override
        public CharSequence a(int index) {
            // Positions out of range give null instead of throwing.
            if (index >= 0 && index < regions.length) {
                return regions[index].getName();
            }
            return null;
        }

        @Override
        public int a() {
            return regions.length;
        }
    }

}
