/*
 * Scans for Bluetooth LE beacons and shows the card behind each newly seen beacon in a nine-slot
 * grid beside a radar view. onCreate builds the image options and then the views. If the guide has
 * been seen before and the device supports LE, setupScan prepares nine blank cards and either asks
 * the user to enable Bluetooth or starts a timed scan. Each beacon that arrives through
 * onBeaconFound is checked against earlier ones, and a first sighting is sent as a card-details
 * request. The reply comes back through onCardDetails to handleCardDetails, which fills a random
 * free slot other than index 4. The static accessors let helper listener and callback classes
 * reach private state, including the scanning flag that scanLeDevice tests.
 */
package com.gartenix.shakecard.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RadarView;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CardNameAdapter;
import unnamed.DefaultCallback;
import unnamed.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.IBeaconParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PreferenceUtil;
import unnamed.RadarScanCallback;
import unnamed.RadarScanDismissListener;
import unnamed.RadarScanItemClickListener;
import unnamed.RadarScanLeCallback;
import unnamed.RadarScanPollTask;
import unnamed.RadarScanRestartListener;
import unnamed.RadarScanTouchListener;

public class RadarScanActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CARD_DETAILS = 1;

    public static ArrayList<Card> getCards(RadarScanActivity activity) {
        return activity.cards;
    }

    public static MessageDialog getDialog(RadarScanActivity activity) {
        return activity.dialog;
    }

    public static MessageDialog getBluetoothDialog(RadarScanActivity activity) {
        return activity.dialog;
    }

    public static void parseRadarResult(RadarScanActivity activity, String json) {
        activity.handleCardDetails(json);
    }

    public static BluetoothAdapter getBluetoothAdapter(RadarScanActivity activity) {
        return activity.bluetoothAdapter;
    }

    /**
     * scanLeDevice decides whether to start or stop from this flag alone. If a caller sets it out
     * of step with the adapter's real state, the matching scanLeDevice call skips its work. For
     * example, setting it true while no scan runs makes scanLeDevice(true) do nothing.
     */
    public static void setScanning(RadarScanActivity activity, boolean scanning) {
        activity.scanning = scanning;
    }

    public static boolean isScanning(RadarScanActivity activity) {
        return activity.scanning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radarscan_activity);
        onRetry();

        //imageloader
        imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.card_little_default)
				.showImageForEmptyUri(R.drawable.card_little_default)
				.showImageOnFail(R.drawable.card_little_default)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

        // Must come after imageOptions is assigned, because initViews passes those options
        // straight to displayImage for the avatar.
        initViews();
    }

    private CardNameAdapter adapter;
    /**
     * Grid slots. setupScan replaces this list with nine placeholder cards, and results are
     * written into those placeholders in place rather than appended.
     */
    private ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * Only real results, in arrival order. This is the list handed to ShakeListActivity, whereas
     * cards also holds the empty placeholders.
     */
    private ArrayList<Card> currentCards = new ArrayList<Card>();

    private BluetoothAdapter bluetoothAdapter;
    private boolean scanning = false;
    private Handler handler;
    /**
     * Delay in milliseconds between starting a scan and the moment RadarScanPollTask runs on the
     * handler.
     */
    private final long scanDurationMs = 4000;
    /**
     * Receives the replies to requestCardDetails, which asyncApiClient sends with code 1.
     */
    DefaultCallback detailCallback = new RadarScanCallback(this, this);
    private List<IBeaconParser.IBeacon> beacons;
    /**
     * Fractions of screen width and height used as grid spacing; setupScan shows a worked example.
     */
    private static final double HORIZONTAL_SPACING_RATIO = 0.07;
    private static final double VERTICAL_SPACING_RATIO = 0.04;

    RadarView radarView;
    GridView cardGrid;
    TextView textView3;
    private TextView countText;
    RoundImageView3 avatarImage;
    int position;


    private int foundCount = 0;
    /**
     * Indices of the grid slots that are still free. After setupScan it holds 0 to 8 without 4,
     * and it loses one entry per card placed.
     */
    private ArrayList<Integer> list = new ArrayList<Integer>();

    TextView cardListButton, guideCloseButton, backButton;
    ImageButton guideButton;
    public LinearLayout guideLayout;
    private MessageDialog dialog;
    private BluetoothAdapter.LeScanCallback callback;

    private DisplayImageOptions imageOptions;
    private void initViews() {
        PreferenceUtil.putBoolean(this, "scan_new", true);

        setTitleText("近场感知");
        radarView = (RadarView) findViewById(R.id.resultPanel);
        guideLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        guideCloseButton = (TextView) findViewById(R.id.textView7);
        cardListButton = (TextView) findViewById(R.id.textView5);
        backButton = (TextView) findViewById(R.id.backButton);
        avatarImage = (RoundImageView3) findViewById(R.id.imageView);
        guideButton = (ImageButton) findViewById(R.id.imageButton2);
        cardGrid = (GridView) findViewById(R.id.gridView2);
        countText = (TextView) findViewById(R.id.textView);
        cardListButton.setOnClickListener(this);
        guideCloseButton.setOnClickListener(this);
        guideButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        radarView.setSearching(true);

        if (AppConstants.currentCard != null && !TextUtils.isEmpty(AppConstants.currentCard.getImagePath())) {
            ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/" + AppConstants.currentCard.getImagePath(), avatarImage, imageOptions);
        }

        dialog = new MessageDialog(this, R.style.Dialog_Fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessageText("打开蓝牙来允许“快摇名片”\n连接到配件");
        TextView confirmButton = (TextView) dialog.getContentView().findViewById(R.id.textview_confirm);
        TextView cancleButton = (TextView) dialog.getContentView().findViewById(R.id.textview_cancel);
        confirmButton.setTextColor(getResources().getColor(R.color.yellow));
        cancleButton.setTextColor(getResources().getColor(R.color.yellow));
        TextView messageText = (TextView) dialog.getContentView().findViewById(R.id.textview_msg);
        messageText.setGravity(Gravity.CENTER);
        dialog.setConfirmListener(new RadarScanRestartListener(this));
        dialog.setCancelListener(new RadarScanDismissListener(this));


        // On the first visit the guide overlay is shown and setupScan is not called from here.
        // Only later visits reach the LE check and start scanning.
        boolean isFirstRadar = PreferenceUtil.getBoolean(this, "isFirstRadar", false);
        if (!isFirstRadar) {
            guideLayout.setVisibility(View.VISIBLE);
            PreferenceUtil.putBoolean(this, "isFirstRadar", true);
        } else if (hasBluetoothLe()) {
            setupScan();
        } else {
            Toast.makeText(this, R.string.bluetooth_low_energy_not_available, Toast.LENGTH_SHORT).show();
        }

        guideLayout.setOnTouchListener(new RadarScanTouchListener(this));
        cardGrid.setOnItemClickListener(new RadarScanItemClickListener(this));
    }


    /**
     * Sets the grid spacing, binds the adapter, creates the handler and the blank slots, and
     * obtains the Bluetooth adapter. When Bluetooth is off it shows the enable dialog, whose
     * confirm listener is RadarScanRestartListener; otherwise it starts scanning at once.
     */
    private void setupScan() {
        int screenWidth =  DensityUtil.getScreenWidth(this);
        int screenHeight =  DensityUtil.getScreenHeight(this);

        // Casting truncates. On a 1080 x 1920 screen, 1080 * 0.07 = 75.6 gives 75 px horizontally
        // and 1920 * 0.04 = 76.8 gives 76 px vertically.
        int horizontalSpacing = (int) (screenWidth * HORIZONTAL_SPACING_RATIO);
        int verticalSpacing = (int) (screenHeight * VERTICAL_SPACING_RATIO);
        LogUtil.log("test", "width: " + horizontalSpacing);
        LogUtil.log("test", "height: " + verticalSpacing);
        cardGrid.setHorizontalSpacing(horizontalSpacing);
        cardGrid.setVerticalSpacing(verticalSpacing);
        // The adapter gets the list that is current at this point; it is passed the nine-slot
        // list through setData once that list is built.
        adapter = new CardNameAdapter(this, cards, R.layout.item_main_card_answer2);
        cardGrid.setAdapter(adapter);
        handler = new Handler();

        cards = new ArrayList<Card>();
        // Slot 4 gets a blank card but is kept out of list, so handleCardDetails never writes to
        // it. list ends as [0, 1, 2, 3, 5, 6, 7, 8].
        for (int i = 0; i < 9; i++) {
            Card card = new Card();
            cards.add(card);
            if (i != 4) {
                list.add(i);
            }
        }
        // Hands the adapter the new nine-card list, since the adapter was built with the list that
        // existed before it.
        adapter.setData(cards);
        beacons = new ArrayList<IBeaconParser.IBeacon>();

        // Get the BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        callback = new RadarScanLeCallback(this);

        // When Bluetooth is disabled nothing is scanned until the dialog's listeners act.
        if (!bluetoothAdapter.isEnabled()) {
            dialog.show();
        } else {
            scanLeDevice(true);
        }

    }

    public static void onBeaconFound(RadarScanActivity main, IBeaconParser.IBeacon beacon) {
        main.addBeacon(beacon);
    }

    /**
     * A beacon counts as already seen if its address matches an earlier one ignoring case, or if
     * both its major and minor match. Only a first sighting is stored and requested, so repeated
     * advertisements during a scan send no extra requests. A null beacon is ignored.
     */
    private void addBeacon(final IBeaconParser.IBeacon beacon) {
        if (beacon == null) return;
        if (beacons == null) {
            beacons = new ArrayList<IBeaconParser.IBeacon>();
        }
        boolean isExist = false;
        for (int i = 0; i < beacons.size(); i++) {
            String address = beacons.get(i).address;
            int major = beacons.get(i).major;
            int minor = beacons.get(i).minor;
            LogUtil.log("test", "proximityUuid: " + beacons.get(i).uuid);
            LogUtil.log("test", "major: " + beacons.get(i).major);
            LogUtil.log("test", "minor: " + beacons.get(i).minor);
            if (address.equalsIgnoreCase(beacon.address) || (major == beacon.major && minor == beacon.minor)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            beacons.add(beacon);
            // Concatenating with an empty string turns each value into text; for example, major 7
            // becomes "7".
            requestCardDetails(beacon.uuid + "", beacon.major + "", beacon.minor + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton2:
                guideLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.textView7:
                guideLayout.setVisibility(View.GONE);
                break;
            case R.id.backButton:
                onBackPressed();
                break;

            // The ArrayList goes through putExtra's Serializable overload under the key cardList.
            case R.id.textView5:
                Intent intent2 = new Intent(this, ShakeListActivity.class);
                intent2.putExtra("cardList", currentCards);
                startActivity(intent2);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
        }
    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        switch (v.getId()) {
            case R.id.editView3:
                startPage(this, ShakeHistoryActivity.class);
                break;
        }
    }

    private boolean hasBluetoothLe() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static void scanLeDevices(RadarScanActivity main, boolean start) {
        main.scanLeDevice(start);
    }

    /**
     * The scanning flag makes repeated starts or repeated stops do nothing. A start first
     * schedules RadarScanPollTask to run scanDurationMs later, then sets the flag and begins the
     * LE scan with the shared callback. A stop clears the flag and stops that same callback.
     */
    private void scanLeDevice(boolean start) {
        {
            LogUtil.log("test", "start_scan");
            if (start && !scanning) {
                handler.postDelayed(new RadarScanPollTask(this), scanDurationMs);
                scanning = true;
                bluetoothAdapter.startLeScan(callback);
            } else if (!start && scanning) {
                scanning = false;
                bluetoothAdapter.stopLeScan(callback);
            }
        }
    }

    //调用接口获取名片信息
    private void requestCardDetails(String uuid, String major, String minor) {
        try {
            //封装请求json
            CardDetailsRequest detailsRequest = new CardDetailsRequest();
            detailsRequest.getQuery().setUuid(uuid);
            detailsRequest.getQuery().setMajor(major);
            detailsRequest.getQuery().setMinor(minor);
            // The third argument, 1, is the request code passed along with detailCallback.
            asyncApiClient.send(detailsRequest, detailCallback, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message and callback keeps a queued RadarScanPollTask from
        // running after the activity is gone. Stopping the scan ends beacon delivery to this
        // instance.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (bluetoothAdapter != null && callback != null) {
            scanning = false;
            bluetoothAdapter.stopLeScan(callback);
        }
        super.onDestroy();
    }

    public static void onCardDetails(RadarScanActivity main, String json) {
        main.handleCardDetails(json);
    }

    /**
     * Parses the reply, and status 0 means a card was returned. A random index into list picks a
     * free slot, and the card's id, user, image path and name are copied into that slot's
     * placeholder. For example, with 8 free slots and Math.random() = 0.5, randomInt is 4 and
     * list.get(4) is slot 5. Exceptions from parsing or indexing are caught and printed.
     */
    private void handleCardDetails(String json) {
        try {
            CardDetailsResponse response = JsonUtil.fromJson(json, CardDetailsResponse.class);
            if (response.getQuery().getStatus() == 0) {
                Card card = response.getQuery().getCard();
                foundCount++;
                int randomInt = 0;
                //计算在那个指定位置上显示数据
                randomInt = (int) (Math.random() * list.size());
                this.cards.get(list.get(randomInt)).setId(card.getId());
                this.cards.get(list.get(randomInt)).setUser(card.getUser());
                this.cards.get(list.get(randomInt)).setImagePath(card.getImagePath());
                this.cards.get(list.get(randomInt)).setName(card.getName());
                LogUtil.log("test", "readomWordIndex: " + randomInt);
                LogUtil.log("test", "size: " + String.valueOf(list.get(randomInt)));
                // Reports the running total found, not the size of list.
                countText.setText("10米内发现了" + foundCount + "个小伙伴");
                // randomInt is a primitive int, so remove(int) deletes by position rather than by
                // value. This takes the just-used slot out of list.
                list.remove(randomInt);
                currentCards.add(card);

                // The same list object is passed again so the grid redraws the changed slot.
                adapter.setData(cards);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
