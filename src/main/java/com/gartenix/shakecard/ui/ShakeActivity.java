/*
 * Drives a shake-to-find-cards screen: a shake starts a Bluetooth LE scan, each distinct beacon
 * seen is looked up on the server, and the replies decide whether the user sees "nobody found",
 * one card, or a separate list screen. Control runs from startShaking or rescanLeDevices, through
 * the scan callbacks into addBeacon, then through the timed stop tasks to queryBeacons and
 * requestCardDetails, and finally through CardResponseHandler to handleCardDetails, which counts
 * the replies against the beacon list. The beacons list, the cards list and requestCount are
 * shared by that path; they are reset when a shake starts and after the last reply of a round.
 * Public static accessors expose private fields and methods to the listener and task objects that
 * are built with this activity.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.IBeaconParser.IBeacon;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.ShakeApiController;
import unnamed.ShakeClickListener;
import unnamed.ShakeDeviceScanCallback;
import unnamed.ShakeDetectListener;
import unnamed.ShakeDetector;
import unnamed.ShakeDialogDismissListener;
import unnamed.ShakeDismissClickListener;
import unnamed.ShakeMusicRewindListener;
import unnamed.ShakeSoundRewindListener;
import unnamed.ShakeScanCallback;
import unnamed.StopScanTask;
import unnamed.StopScanTimeoutTask;
import unnamed.BaseActivity;
import unnamed.MessageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ToastUtil3;

/*** 摇名片 ***/
@SuppressLint("NewApi")
public class ShakeActivity extends BaseActivity {
	/**
	 * Frame animation taken from the shake image's background; startShaking restarts it on each
	 * shake.
	 */
	private AnimationDrawable shakeDrawable;
	/**
	 * Cards from replies whose status is 0 in the current round. Only initBluetooth creates the
	 * list, so it stays null on devices without BLE.
	 */
	private List<Card> cards;
	/**
	 * Distinct beacons seen in the current round, filtered by addBeacon. Its size is the number of
	 * replies handleCardDetails waits for before it ends the round.
	 */
	private List<IBeacon> beacons;
	private RoundImageView3 cardImage;
	private LinearLayout cardPanel;
	private TextView titleText;
	private TextView companyText;
	private TextView jobText;
	private LinearLayout readyPanel;
	private LinearLayout shakingPanel;
	/**
	 * Receives server replies for card-detail requests, which are sent with handle type 1.
	 */
	private ShakeActivity.CardResponseHandler responseHandler;
	private LinearLayout unsupportedPanel;
	private LinearLayout retryPanel;
	private TextView retryText;
	private ImageView retryImage;
	private ImageView shakeImage;
	/**
	 * Stays null when the BLE feature is missing or BluetoothManager returns no adapter;
	 * onShakeStart does nothing in that case.
	 */
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * leScanCallback belongs to the scanLeDevice path and leScanCallbackAlt to the rescanLeDevices
	 * path; each stop call must pass the same callback that its start call used.
	 */
	private BluetoothAdapter.LeScanCallback leScanCallback;
	private BluetoothAdapter.LeScanCallback leScanCallbackAlt;
	private Handler handler;
	/**
	 * Guards scanLeDevice so a scan is not started twice; rescanning guards rescanLeDevices in the
	 * same way.
	 */
	private boolean scanning = false;
	/**
	 * Delay in milliseconds before the stop task posted by each scan start runs.
	 */
	private final long scanTimeout = 4000L;
	private Vibrator vibrator;
	private ShakeDetector shakeDetector = null;
	/**
	 * Set to true only by showCard; showNoBeacons and showNoCard set it back to false.
	 */
	private boolean cardFound = false;
	private boolean rescanning = false;
	/**
	 * Stays -1 until showCard stores the id of the card on display.
	 */
	private long cardId = -1L;
	private Animation showAnim;
	private Animation hideAnim;
	private MessageDialog tipDialog;
	/**
	 * Number of card-detail replies parsed in this round, whatever their status; compared with
	 * beacons.size() to detect the last reply.
	 */
	private int requestCount = 0;
	private MediaPlayer startSound;
	private MediaPlayer endSound;
	/**
	 * Current music-stream volume as a fraction of its maximum. The cast applies before the
	 * division, so 5 of 15 gives about 0.33 rather than integer 0.
	 */
	private float volume;
	private DisplayImageOptions imageOptions;
	/**
	 * One listener serves both the top-bar history button and the card panel.
	 */
	private View.OnClickListener clickListener = new ShakeClickListener(this);

	/**
	 * This and the static methods below let code outside the class read or change private state.
	 * Some pairs reach the same member: scanning, leScanCallback, leScanCallbackAlt and
	 * shakingPanel each have two accessors.
	 */
	public static LinearLayout getShakingPanel(ShakeActivity activity) {
		return activity.shakingPanel;
	}

	public static LinearLayout getRetryPanel(ShakeActivity activity) {
		return activity.retryPanel;
	}

	public static BluetoothAdapter getBluetoothAdapter(ShakeActivity activity) {
		return activity.bluetoothAdapter;
	}

	public static BluetoothAdapter.LeScanCallback getLeScanCallback(ShakeActivity activity) {
		return activity.leScanCallback;
	}

	public static BluetoothAdapter.LeScanCallback getLeScanCallbackAlt(ShakeActivity activity) {
		return activity.leScanCallbackAlt;
	}

	/**
	 * Only flips the flag; it does not stop a scan on the adapter.
	 */
	public static void setScanning(ShakeActivity activity, boolean is) {
		activity.scanning = is;
	}

	public static boolean isScanning(ShakeActivity activity) {
		return activity.scanning;
	}

	public static ShakeDetector getShakeDetector(ShakeActivity activity) {
		return activity.shakeDetector;
	}

	public static Vibrator getVibrator(ShakeActivity activity) {
		return activity.vibrator;
	}

	public static boolean isCardFound(ShakeActivity activity) {
		return activity.cardFound;
	}

	public static void setRescanning(ShakeActivity activity, boolean is) {
		activity.rescanning = is;
	}

	public static boolean isRescanning(ShakeActivity activity) {
		return activity.rescanning;
	}

	public static long getCardId(ShakeActivity activity) {
		return activity.cardId;
	}

	public static MessageDialog getTipDialog(ShakeActivity activity) {
		return activity.tipDialog;
	}

	public static BluetoothAdapter.LeScanCallback getScanCallback(ShakeActivity activity) {
		return activity.leScanCallback;
	}

	public static void setScanningFlag(ShakeActivity activity, boolean is) {
		activity.scanning = is;
	}

	public static BluetoothAdapter.LeScanCallback getRescanCallback(ShakeActivity activity) {
		return activity.leScanCallbackAlt;
	}

	public static LinearLayout getShakingLayout(ShakeActivity activity) {
		return activity.shakingPanel;
	}

	/**
	 * Same effect as queryBeacons(ShakeActivity).
	 */
	public static void requestCardsForBeacons(ShakeActivity activity) {
		activity.queryBeacons();
	}

	public static void showFoundHint(ShakeActivity activity) {
		activity.showCardsFoundPrompt();
	}

	public static void showShakeHint(ShakeActivity activity) {
		activity.showRetryPrompt();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		this.responseHandler = new ShakeActivity.CardResponseHandler(this);
		// Views must be bound before the Bluetooth setup, because initBluetooth calls
		// showRetryPrompt, which touches the retry and shaking panels.
		initViews();

		// Without BLE, initBluetooth never runs, so handler, lists, adapter and shakeDetector stay
		// null; the lifecycle methods and onShakeStart check for those nulls.
		if (hasBleFeature()) {// 判断手机是否支持低功耗蓝牙
			initBluetooth();// 初始化蓝牙
		} else {
			unsupportedPanel.setVisibility(View.VISIBLE);// 此版本暂不支持
			readyPanel.setVisibility(View.GONE);
			retryPanel.setVisibility(View.INVISIBLE);
		}
		// Dialog asking the user to switch Bluetooth on; onShakeStart shows it when the adapter is
		// disabled. Its confirm and cancel listeners are built with this activity.
		tipDialog = new MessageDialog(this, R.style.MessageDialog);
		tipDialog.setCanceledOnTouchOutside(true);

		tipDialog.setMessageText("打开蓝牙来允许“快摇名片”\n连接到配件");
		TextView titleTxt = (TextView) tipDialog.getContentView().findViewById(
				R.id.textview_title);
		TextView msgTxt = (TextView) tipDialog.getContentView().findViewById(
				R.id.textview_msg);
		// Title and message are recoloured and the message is centred; tipText and msgTxt look up
		// the same view id.
		titleTxt.setTextColor(getResources().getColor(R.color.dialog_font));
		msgTxt.setTextColor(getResources().getColor(R.color.dialog_font));
		TextView tipText = (TextView) tipDialog.getContentView().findViewById(
				R.id.textview_msg);
		tipText.setGravity(Gravity.CENTER);
		tipDialog.setConfirmListener(new ShakeDismissClickListener(this));
		tipDialog.setCancelListener(new ShakeDialogDismissListener(this));

	}

	@Override
	public void onPause() {
		super.onPause();

		// Shake detection is stopped here and restarted in onResume, so it only runs while the
		// screen is in the foreground.
		if (this.shakeDetector != null) {
			this.shakeDetector.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.shakeDetector != null) {
			this.shakeDetector.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases both media players and nulls them, so their init methods would build new ones
		// if called again.
		clearBeacons();
		if (startSound != null) {
			startSound.release();
			startSound = null;
		}
		if (endSound != null) {
			endSound.release();
			endSound = null;
		}
	}

	private void initViews() {

		// 设置标题栏
		((TextView) findViewById(R.id.top_bar_title)).setText(getResources()
				.getString(R.string.shake_title));

		ImageButton button = (ImageButton) findViewById(
				R.id.top_bar_right_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(clickListener);
		button.setImageResource(R.drawable.icon_shake_history);

		this.unsupportedPanel = (LinearLayout) findViewById(R.id.layout_unsupported);
		this.readyPanel = (LinearLayout) findViewById(R.id.layout_ready);
		this.shakeImage = (ImageView) findViewById(R.id.image_shake);

		// The cast requires image_shake to have an AnimationDrawable background; any other
		// drawable throws ClassCastException here.
		this.shakeDrawable = (AnimationDrawable) this.shakeImage
				.getBackground();
		this.shakingPanel = (LinearLayout) findViewById(R.id.layout_shaking);

		this.cardPanel = (LinearLayout) findViewById(
				R.id.layout_card_panel);
		this.cardPanel.setOnClickListener(clickListener);
		this.cardImage = (RoundImageView3) findViewById(
				R.id.image_card);
		this.titleText = (TextView) findViewById(
				R.id.text_title);
		this.companyText = (TextView) findViewById(
				R.id.text_company);
		this.jobText = (TextView) findViewById(
				R.id.text_job);
		this.retryPanel = (LinearLayout) findViewById(
				R.id.layout_retry);
		this.retryText = (TextView) findViewById(
				R.id.text_retry);
		this.retryImage = (ImageView) findViewById(
				R.id.image_retry);

		// Shows the default avatar while loading and on failure, and caches in memory and on disk.
		// RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_avater)
				.showImageOnFail(R.drawable.icon_default_avater)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private void initBluetooth() {
		this.handler = new Handler();
		// These lists exist only after this method runs; startShaking and handleCardDetails rely
		// on them being non-null.
		this.cards = new ArrayList<Card>();
		this.beacons = new ArrayList<IBeacon>();
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		this.bluetoothAdapter = bluetoothManager.getAdapter();
		// With no adapter, only a toast is shown; the scan callbacks, shake detector and sounds
		// are never created.
		if (this.bluetoothAdapter == null) {
			Toast.makeText(this, R.string.bluetooth_not_supported, Toast.LENGTH_SHORT)
					.show();
		} else {
			this.leScanCallback = new ShakeDeviceScanCallback(this);

			// Sets the initial "shake now" prompt once Bluetooth is available.
			showRetryPrompt();

			this.leScanCallbackAlt = new ShakeScanCallback(this);

			initServices();
		}
	}

	private void scanLeDevice(boolean enable) {
		// A start request posts StopScanTask to run after 4000 ms. A call with enable true while a
		// scan is already running fails the first test and falls into the second branch, which
		// stops the scan.
		if ((enable) && (!this.scanning)) {
			this.handler.postDelayed(new StopScanTask(this), scanTimeout);
			this.scanning = true;
			this.bluetoothAdapter.startLeScan(this.leScanCallback);
		} else if (this.scanning) {
			this.scanning = false;
			this.bluetoothAdapter.stopLeScan(this.leScanCallback);
		}
	}

	public static void scanLeDevices(ShakeActivity activity, boolean enable) {
		activity.rescanLeDevices(enable);
	}

	private void rescanLeDevices(boolean enable) {
		// When enable is false or a rescan is already running, any running rescan is stopped and
		// the retry prompt is restored. Otherwise a rescan starts, and StopScanTimeoutTask is
		// posted for 4000 ms later.
		if ((!enable) || (this.rescanning)) {
			if (this.rescanning) {
				this.rescanning = false;
				this.bluetoothAdapter.stopLeScan(this.leScanCallbackAlt);
			}

			showRetryPrompt();
		} else {
			new Handler().postDelayed(new StopScanTimeoutTask(this),
					scanTimeout);
			this.rescanning = true;
			this.bluetoothAdapter.startLeScan(this.leScanCallbackAlt);
		}
	}

	public static void queryBeacons(ShakeActivity activity) {
		activity.queryBeacons();
	}

	private void queryBeacons() {
		// Sends one detail request per collected beacon; concatenating with "" turns the uuid,
		// major and minor into strings. count is incremented in the loop header, so it ends equal
		// to beacons.size().
		this.shakingPanel.setVisibility(View.GONE);
		int count = 0;
		if (this.beacons != null) {
			for (int i = 0; i < this.beacons.size(); count++) {
				requestCardDetails(beacons.get(i).uuid + "", beacons.get(i).major + "",
						beacons.get(i).minor + "");
				i++;
			}
			// With zero beacons no request is sent and handleCardDetails never runs, so the round
			// ends here with the "nobody nearby" card, unless a card panel is already visible.
			if (count == 0 && !cardPanel.isShown()) {
				showNoBeacons();
				Log.i("ShakeFragment", "noBody");
			}
		}
	}

	private boolean hasBleFeature() {
		return getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
	}

	private void loadAnimations() {
		this.showAnim = AnimationUtils.loadAnimation(this, R.anim.card_show);
		this.hideAnim = AnimationUtils.loadAnimation(this, R.anim.card_hide);
	}

	private void initServices() {
		this.vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		// The detector is created first, then the animations and both sounds are prepared before
		// the shake listener is attached.
		this.shakeDetector = new ShakeDetector(this);

		loadAnimations();
		initFoundSound();
		initEndSound();
		this.shakeDetector.setOnShakeListener(new ShakeDetectListener(
				this));
	}

	private void initFoundSound() {
		// The player is prepared once. On IOException it is set to null, and startShaking then
		// skips the sound. setVolumeControlStream makes the hardware volume keys adjust the music
		// stream.
		if (startSound == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			startSound = new MediaPlayer();
			startSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
			startSound.setOnCompletionListener(startCompletionListener);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.found);
			try {
				startSound.setDataSource(
						file.getFileDescriptor(),
						file.getStartOffset(),
						file.getLength());
				file.close();
				startSound.setVolume(volume, volume);
				startSound.prepare();
			} catch (IOException e) {
				startSound = null;
			}
		}
	}

	private void initEndSound() {
		// Same preparation as initFoundSound, but for the sound onShakeTimeout plays when a round
		// ends.
		if (endSound == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			endSound = new MediaPlayer();
			endSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
			endSound.setOnCompletionListener(endCompletionListener);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.none);
			try {
				endSound.setDataSource(
						file.getFileDescriptor(),
						file.getStartOffset(),
						file.getLength());
				file.close();
				endSound.setVolume(volume, volume);
				endSound.prepare();
			} catch (IOException e) {
				endSound = null;
			}
		}
	}

	/**
	 * These field initialisers run at construction, before onCreate, so the listeners are already
	 * set when initFoundSound and initEndSound read them even though they are declared further
	 * down.
	 */
	private final MediaPlayer.OnCompletionListener startCompletionListener = new ShakeSoundRewindListener(
			this);
	private final MediaPlayer.OnCompletionListener endCompletionListener = new ShakeMusicRewindListener(
			this);

	public static void startShaking(ShakeActivity activity) {
		activity.startShaking();
	}

	// 摇的开始
	private void startShaking() {
		// The first value is the delay: wait 500 ms, vibrate 200 ms, wait 500 ms, vibrate 200 ms.
		// A repeat index of -1 plays the pattern once.
		this.vibrator.vibrate(new long[] { 500L, 200L, 500L, 200L }, -1);

		// AnimationDrawable.start does nothing while the animation is running, so stopping first
		// makes it replay from the first frame.
		this.shakeDrawable.stop();
		this.shakeDrawable.start();

		if (startSound != null) {
			startSound.start();

		}

		this.shakingPanel.setVisibility(View.VISIBLE);
		this.retryPanel.setVisibility(View.GONE);
		// The hide animation plays only when the panel is visible on screen; the panel is hidden
		// either way.
		if (this.cardPanel.isShown()) {
			this.cardPanel.startAnimation(this.hideAnim);
		}
		this.cardPanel.setVisibility(View.GONE);

		// Resets the counters and lists of the previous round before scanning, so the count of
		// replies matches only beacons from this scan.
		this.requestCount = 0;
		this.cards.clear();
		this.beacons.clear();
		scanLeDevice(true);
	}

	// 摇的结束
	private void onShakeTimeout() {
		// Reached from handleCardDetails once every reply is counted; plays the end sound and
		// stops the scan started by startShaking.
		this.shakingPanel.setVisibility(View.GONE);
		if (endSound != null) {
			endSound.start();
		}
		scanLeDevice(false);
	}

	private void showNoBeacons() {
		this.cardFound = false;
		this.shakingPanel.setVisibility(View.GONE);
		this.cardPanel.setVisibility(View.VISIBLE);
		this.cardPanel.startAnimation(this.showAnim);
		this.titleText.setText(R.string.shakeFragment_noOneNearbyHint);
		this.companyText.setVisibility(View.GONE);
		this.jobText.setVisibility(View.GONE);
		this.cardImage.setImageResource(R.drawable.pic_nobody);

		// Unlike showNoCard, this also restores the "shake now" prompt.
		showRetryPrompt();
	}

	// 没找到名片
	private void showNoCard() {
		this.cardFound = false;
		this.shakingPanel.setVisibility(View.GONE);
		this.cardPanel.setVisibility(View.VISIBLE);
		this.cardPanel.startAnimation(this.showAnim);
		this.titleText.setText(R.string.shakeFragment_noCardFoundHint);
		this.companyText.setVisibility(View.GONE);
		this.jobText.setVisibility(View.GONE);
		this.cardImage.setImageResource(R.drawable.pic_nobody);
	}

	public static void showCardsFoundPrompt(ShakeActivity activity) {
		activity.showCardsFoundPrompt();
	}

	// 找到了名片
	private void showCardsFoundPrompt() {
		this.shakingPanel.setVisibility(View.GONE);
		this.retryPanel.setVisibility(View.VISIBLE);
		this.retryText.setText(R.string.home_cardFoundHint);
		this.retryImage.setImageResource(R.drawable.pic_tishi2);
	}

	public static void showRetryPrompt(ShakeActivity activity) {
		activity.showRetryPrompt();
	}

	private void showRetryPrompt() {
		this.shakingPanel.setVisibility(View.GONE);
		this.retryPanel.setVisibility(View.VISIBLE);
		this.retryText.setText(R.string.home_shakeNowHint);
		this.retryImage.setImageResource(R.drawable.pic_tishi);
	}

	/**
	 * Leaves the shaking panel as it is and switches the prompt to the Bluetooth hint shown
	 * alongside tipDialog.
	 */
	private void showTapToShakePrompt() {
		this.retryPanel.setVisibility(View.VISIBLE);
		this.retryText.setText(R.string.home_turnBluetoothOnHint);
		this.retryImage.setImageResource(R.drawable.pic_bluetoothhint);
	}

	public static void addBeacon(ShakeActivity activity, IBeacon beacon) {
		activity.addBeacon(beacon);
	}

	/**
	 * A null beacon is ignored. Two beacons count as the same if their addresses match ignoring
	 * case, or if both major and minor match; the uuid is not compared. For example, two addresses
	 * that both report major 1 and minor 2 keep only the first.
	 */
	private void addBeacon(IBeacon beacon) {
		boolean isContain = false;
		if (beacon != null) {
			if (beacons == null) {
				beacons = new ArrayList<IBeacon>();
			}

			for (int i = 0; i < beacons.size(); i++) {
				String add = beacons.get(i).address;
				int major = beacons.get(i).major;
				int minor = beacons.get(i).minor;
				if (add.equalsIgnoreCase(beacon.address)
						|| ((major == beacon.major) && (minor == beacon.minor))) {
					isContain = true;
					break;
				}
			}

			if (!isContain) {
				this.beacons.add(beacon);
			}
		}
	}

	// 找到名片后的显示信息
	private void showCard(Card card) {
		this.cardFound = true;
		this.shakingPanel.setVisibility(View.GONE);
		this.cardPanel.setVisibility(View.VISIBLE);
		this.cardPanel.startAnimation(this.showAnim);
		this.cardId = card.getId();
		this.titleText.setText(card.getName());
		this.companyText.setVisibility(View.VISIBLE);

		LogUtil.info("test", "card:" + card);

		String company;
		// A missing company or an empty company name shows a placeholder instead.
		if ((card.getCompany() == null)
				|| (TextUtils.isEmpty(card.getCompany().getName()))) {
			company = "暂无";
		} else {
			company = card.getCompany().getName();
		}
		this.companyText.setText("公司："
				+ company);
		this.jobText.setVisibility(View.VISIBLE);
		this.jobText.setText("职位："
				+ card.getJob());
		// Image source order: the card's image object path first, then imagePath, then the bundled
		// default head. Both paths are appended to the same upload base address.
		if ((card.getImage() != null)
				&& (!TextUtils.isEmpty(card.getImage().getPath()))) {
			String path = card.getImage().getPath();

			ImageLoader.getInstance().displayImage(
					"http://images.example/uploadfiles/" + path,
					this.cardImage, this.imageOptions);

		} else if (!TextUtils.isEmpty(card.getImagePath())) {

			ImageLoader.getInstance().displayImage(
					"http://images.example/uploadfiles/" + card.getImagePath(),
					this.cardImage, this.imageOptions);
		} else {
			this.cardImage.setImageResource(R.drawable.default_head);
		}
	}

	/**
	 * The request is serialised to JSON under the key "json" and sent with handle type 1, which
	 * CardResponseHandler routes to handleCardDetails. Exceptions are only printed.
	 */
	private void requestCardDetails(String uuid, String major, String minor) {
		try {
			CardDetailsRequest request = new CardDetailsRequest();
			request.getQuery().setUuid(uuid);
			request.getQuery().setMajor(major);
			request.getQuery().setMinor(minor);
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("json", json);
			this.apiClient.send(param, this.responseHandler,
					1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleCardDetails(String json) {
		try {
			CardDetailsResponse response = JsonUtil.fromJson(json,
					CardDetailsResponse.class);
			// Every reply that parses is counted, but only status 0 adds a card. With 3 beacons
			// and reply statuses 0, 5 and 0, the third reply makes requestCount 3, which equals 3,
			// and with 2 cards the list screen opens.
			this.requestCount += 1;

			if (response.getQuery().getStatus() == 0) {
				this.cards.add(response.getQuery().getCard());
				Log.i("ShakeFragment", "size: " + this.cards.size());
			}

			if (this.requestCount == this.beacons.size()) {

				Log.i("ShakeFragment", "requestCount: " + this.requestCount
						+ "  IBeacons:  " + this.beacons.size());
				onShakeTimeout();
				// Zero cards shows the no-card panel. One card is shown in place. More than one
				// opens ShakeListActivity with the list under "cardList"; the cast to Serializable
				// relies on the ArrayList created in initBluetooth.
				if (this.cards.size() < 1) {
					Log.i("ShakeFragment", "size<1");
					// 没找到名片
					showNoCard();
				} else if (this.cards.size() == 1) {
					// 找到一个名片
					showCard(this.cards.get(0));
					Log.i("ShakeFragment", "size=1");
					showCardsFoundPrompt();
				} else if (this.cards.size() > 1) {
					Log.i("ShakeFragment", "size=3");
					// 找到多个名片
					showCardsFoundPrompt();
					Intent intent = new Intent(this,
							ShakeListActivity.class);
					intent.putExtra("cardList",
							(Serializable) this.cards);
					startActivity(intent);
					overridePendingTransition(R.anim.music_openejay_alert_in2,
							R.anim.music_openejay_alert_out2);
				}
				// Resets the round so a later reply or shake starts counting from zero.
				this.requestCount = 0;
				this.cards.clear();
				this.beacons.clear();
			}
		} catch (Exception e) {
			// If parsing throws before the increment, requestCount does not advance, and the retry
			// prompt is shown instead.
			e.printStackTrace();
			showRetryPrompt();
		}
	}

	/**
	 * Entry point for a shake outside the static wrappers. It does nothing without an adapter,
	 * prompts when Bluetooth is off, and otherwise starts the second scan path.
	 */
	public void onShakeStart() {
		if (this.bluetoothAdapter != null) {
			if (!this.bluetoothAdapter.isEnabled()) {
				showTapToShakePrompt();
				tipDialog.show();
			} else {
				rescanLeDevices(true);
			}
		}
	}

	public void clearBeacons() {
		if (beacons != null && beacons.size() > 0) {
			beacons.clear();
		}

	}

	/**
	 * An inner class so it can call handleCardDetails on the enclosing activity; handle types
	 * other than 1 are ignored.
	 */
	class CardResponseHandler extends ShakeApiController {

		public CardResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String json, int handleType) {
			switch (handleType) {

			case 1:
				handleCardDetails(json);
				break;
			}

		}

		@Override
		public void onFailure(String json) {
			// A network failure shows a toast and brings back the "shake now" prompt.
			super.onFailure(json);
			ToastUtil3.show(ShakeActivity.this, "网络不给力哦");
			showRetryPrompt(ShakeActivity.this);
		}
	}
}
