/*
 * Shake-to-find screen. A shake triggers vibration, animation, sound and a four-second BLE scan
 * that collects beacons carrying a fixed UUID. When the scan ends, one card request goes out per
 * beacon, and handleCardResponse counts every reply or failure. Once the count equals the beacon
 * count, the screen shows a placeholder or the single card, or opens a list of all cards. With
 * Bluetooth off, a shake opens a dialog whose confirm button enables the adapter and runs a
 * second, hint-only scan. Helper classes read and write this fragment's package-private scan flags
 * and views directly.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.gartenix.shakecard.ui.ShakeListActivity;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

@SuppressLint("NewApi")
public class ShakeFragment extends BaseFragment {

	/**
	 * Routes network replies: call id 1 goes to handleCardResponse, and failures are fed there too
	 * so the reply count still advances.
	 */
	private ShakeFragment.ResponseCallback requestCallback;

	/**
	 * Null when the system has no adapter; initBluetooth then skips creating callbacks and
	 * sensors.
	 */
	BluetoothAdapter bluetoothAdapter;
	BluetoothAdapter.LeScanCallback leScanCallback;
	BluetoothAdapter.LeScanCallback historyScanCallback;
	/**
	 * True while the card scan runs; setScanning and ScanTimeoutTask both check it, so the scan is
	 * stopped only once.
	 */
	boolean scanning = false;
	/**
	 * Length in milliseconds of both the card scan and the second scan before their timeout tasks
	 * stop them.
	 */
	private final long SCAN_DURATION_MS = 4000;
	private static final String BEACON_UUID = "ab8190d5-d11e-4941-acc4-42f30510b408";
	/**
	 * Created only in initBluetooth, so it exists only when BLE is supported; it carries the
	 * card-scan timeout.
	 */
	private Handler handler;

	private LinearLayout unsupportedLayout;
	private LinearLayout idleLayout;
	LinearLayout shakingLayout;
	private ImageView shakeIcon;
	private AnimationDrawable shakeAnimation;
	private LinearLayout cardContainer;
	private RoundImageView3 cardImage;
	private TextView cardNameView;
	private TextView jobView;

	Vibrator vibrator;
	/**
	 * Shake detector whose listener starts each round; it is paused during a shake and in onPause,
	 * and restarted by CancelVibrationTask and onResume.
	 */
	ShakeDetector beaconScanner;

	/**
	 * True only while a real card fills cardContainer; FragmentClickListener uses it to decide
	 * whether a tap opens details.
	 */
	boolean cardShown = false;
	private TextView companyView;
	LinearLayout hintLayout;
	private TextView hintText;
	private ImageView hintIcon;

	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private DisplayImageOptions imageOptions;
	/**
	 * Cards parsed from successful replies in the current round; cleared when a shake starts and
	 * after the results are shown.
	 */
	private List<Card> cards;
	/**
	 * Beacons kept by addBeacon during the current scan; its size is the number of replies
	 * handleCardResponse waits for.
	 */
	private List<IBeaconParser.IBeacon> beacons;
	MessageDialog dialog;
	/**
	 * True while the second scan started by setHistoryScanning runs; BleScanTimeoutTask clears it.
	 */
	boolean historyScanning = false;

	private MediaPlayer shakeSound;
	private MediaPlayer completeSound;
	/**
	 * Playback volume as a fraction of the music stream's maximum, recomputed by both
	 * sound-preparing methods.
	 */
	private float volume;
	/**
	 * Id of the card last passed to showCard and sent to the details screen; -1 until a card has
	 * been shown.
	 */
	long selectedCardId = -1;
	/**
	 * Number of card replies or failures received in the current round; reset when a shake starts
	 * and after the results are shown.
	 */
	private int requestCount = 0;

	/**
	 * 开始分析动画
	 */
	final void startShaking() {
		// Pattern: wait 500 ms, vibrate 200, pause 500, vibrate 200; a repeat index of -1 plays it
		// once.
		vibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
		// Stopping before starting restarts the frame animation from its first frame, even if it
		// was still running.
		shakeAnimation.stop();
		shakeAnimation.start();
		if (shakeSound != null) {
			shakeSound.start();
		}
		shakingLayout.setVisibility(View.VISIBLE);
		hintLayout.setVisibility(View.GONE);
		// The fade-out runs only when an old result is on screen; the container is hidden either
		// way.
		if (cardContainer.isShown())
			cardContainer.startAnimation(fadeOutAnimation);
		cardContainer.setVisibility(View.GONE);
		// The round starts with an empty count and empty lists, then the BLE scan and its
		// four-second timeout begin.
		requestCount = 0;
		cards.clear();
		beacons.clear();
		setScanning(true);
	}

	private void finishShaking()
	{
		shakingLayout.setVisibility(View.GONE);
		if (completeSound != null)
		{
			completeSound.start();
		}
		setScanning(false);
	}
	
	/** 显示，附近没有激活快摇功能的人*/
	private void showNoOneNearby()
	{
		// cardShown false means taps on this placeholder do not open details.
		this.cardShown = false;
		this.shakingLayout.setVisibility(View.GONE);
		this.cardContainer.setVisibility(View.VISIBLE);
		this.cardContainer.startAnimation(this.fadeInAnimation);
		this.cardNameView.setText(R.string.shakeFragment_noOneNearbyHint);
		this.companyView.setVisibility(View.GONE);
		this.jobView.setVisibility(View.GONE);
		this.cardImage.setImageResource(R.drawable.pic_nobody);
		// Unlike showNoCardFound, this also switches the hint back to shake-now.
		showShakeHint();
	}
	
	/** 显示，附近有激活快摇功能的人，但读取网络错误（读不到数据）*/
	private void showNoCardFound()
	{
		this.cardShown = false;
		this.shakingLayout.setVisibility(View.GONE);
		this.cardContainer.setVisibility(View.VISIBLE);
		this.cardContainer.startAnimation(this.fadeInAnimation);
		this.cardNameView.setText(R.string.shakeFragment_noCardFoundHint);
		this.companyView.setVisibility(View.GONE);
		this.jobView.setVisibility(View.GONE);
		this.cardImage.setImageResource(R.drawable.pic_nobody);
	}
	
	final void showFoundHint() {
		this.shakingLayout.setVisibility(View.GONE);
		// Replaces the shaking layout with the found hint and leaves the card area as it is.
		this.hintLayout.setVisibility(View.VISIBLE);
		this.hintText.setText(R.string.home_cardFoundHint);
		this.hintIcon.setImageResource(R.drawable.pic_tishi2);
	}

	final void showShakeHint() {
		this.shakingLayout.setVisibility(View.GONE);
		this.hintLayout.setVisibility(View.VISIBLE);
		this.hintText.setText(R.string.home_shakeNowHint);
		this.hintIcon.setImageResource(R.drawable.pic_tishi);
	}
	
	/**
	 * Unlike the other hint methods, this leaves the shakingLayout visibility unchanged.
	 */
	private void showBluetoothOffHint(){
		this.hintLayout.setVisibility(View.VISIBLE);
		this.hintText.setText(R.string.home_turnBluetoothOnHint);
		this.hintIcon.setImageResource(R.drawable.pic_bluetoothhint);
	}

	/**
	 * A single listener instance serves both the header button and the card container; bindViews
	 * registers it on both.
	 */
	private View.OnClickListener clickListener = new FragmentClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shake_fragment, container, false);
		requestCallback = new ResponseCallback(getActivity());
		bindViews(view);
		// Without BLE, the unsupported layout replaces the idle one, and no adapter, detector,
		// list or handler is created, so those fields stay null.
		if (supportsBle()) {
			initBluetooth();
		} else {
			this.unsupportedLayout.setVisibility(View.VISIBLE);
			this.idleLayout.setVisibility(View.GONE);
			this.hintLayout.setVisibility(View.INVISIBLE);
		}
		// The dialog is built whether or not BLE is supported; its confirm button enables
		// Bluetooth and starts the second scan, and its cancel button only closes it.
		dialog = new MessageDialog(getActivity(), R.style.MessageDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessageText("打开蓝牙来允许“快摇名片”\n连接到配件");   
		// Title and message share the dialog font colour, and the message is also centred both
		// ways.
		TextView textView = (TextView) dialog.getContentView().findViewById(R.id.textview_title);
		TextView textView2 = (TextView) dialog.getContentView().findViewById(R.id.textview_msg);
		textView.setTextColor(this.getResources().getColor(R.color.dialog_font));
		textView2.setTextColor(this.getResources().getColor(R.color.dialog_font));
		TextView messageView = (TextView)dialog.getContentView().findViewById(R.id.textview_msg);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		dialog.setConfirmListener(new EnableBluetoothClickListener(this));
		dialog.setCancelListener(new DismissClickListener(this));  
		return view;  
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both players are released and their references dropped, so the null checks in
		// startShaking and finishShaking skip them.
		if (shakeSound != null) {
			shakeSound.release();
			shakeSound = null;
		}
		if (completeSound != null) {
			completeSound.release();
			completeSound = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// beaconScanner is null when BLE or the adapter is missing; otherwise shake detection
		// resumes with the fragment.
		if (beaconScanner != null) {
			beaconScanner.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same null guard as onResume; shakes are not detected while the fragment is paused.
		if (beaconScanner != null) {
			beaconScanner.stop();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private void bindViews(View view) {
		view.findViewById(R.id.navbar_layout).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.txt_header_title)).setText(this.getResources().getString(R.string.shake));
		ImageButton leftImageButton = (ImageButton) view.findViewById(R.id.leftBtn);
		leftImageButton.setVisibility(View.VISIBLE);
		leftImageButton.setOnClickListener(clickListener);
		leftImageButton.setImageResource(R.drawable.talk);
		this.unsupportedLayout = (LinearLayout) view.findViewById(R.id.unsupportedLayout);
		this.idleLayout = (LinearLayout) view.findViewById(R.id.idleLayout);
		this.shakeIcon = (ImageView) view.findViewById(R.id.shakeIcon);
		// The shake icon's background must be an AnimationDrawable for this cast; startShaking
		// restarts it on each shake.
		this.shakeAnimation = (AnimationDrawable) this.shakeIcon.getBackground();
		this.shakingLayout = (LinearLayout) view.findViewById(R.id.shakingLayout);
		this.cardContainer = (LinearLayout) view.findViewById(R.id.cardContainer);
		this.cardContainer.setOnClickListener(clickListener);
		this.cardImage = (RoundImageView3) view.findViewById(R.id.cardImage);
		this.cardNameView = (TextView) view.findViewById(R.id.cardNameView);
		this.companyView = (TextView) view.findViewById(R.id.companyView);
		this.jobView = (TextView) view.findViewById(R.id.txt_job);
		this.hintLayout = (LinearLayout) view.findViewById(R.id.hintLayout);
		this.hintText = (TextView) view.findViewById(R.id.hintText);
		this.hintIcon = (ImageView) view.findViewById(R.id.hintIcon);
		// Card photos show the default head while loading and on failure, are cached in memory and
		// on disk, and use RGB_565 at two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.default_head)
		.showImageOnLoading(R.drawable.default_head)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	private void initBluetooth() {
		// The lists and handler are created only here, after BLE support has been confirmed.
		this.handler = new Handler();
		this.cards = new ArrayList<Card>();
		this.beacons = new ArrayList<IBeaconParser.IBeacon>();
		this.bluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// Without an adapter only a toast appears; callbacks, sensors and sounds are left unset.
		if (bluetoothAdapter == null) {
			Toast.makeText(getActivity(), R.string.bluetooth_disabled, Toast.LENGTH_SHORT).show();
		} else {
			this.leScanCallback = new CardScanCallback(this);
			this.showShakeHint();
			this.historyScanCallback = new ShakeScanCallback2(this);
			this.initSensors();
		} 
	}

	private boolean supportsBle() {
		return getActivity().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
	}

	private void initSensors() {
		this.vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		this.beaconScanner = new ShakeDetector(getActivity());
		this.loadAnimations();
		this.prepareShakeSound();
		this.prepareCompleteSound();
		this.beaconScanner.setOnShakeListener(new ScanStateListener(this));
	}

	/** 加入扫描到的信标，地址或 major/minor 相同的只保留一个 */
	void addBeacon(IBeaconParser.IBeacon beacon) {
		// A null beacon is ignored, and the list is recreated if it is missing.
		if (beacon != null) {
			if (beacons == null) {
				beacons = new ArrayList<IBeaconParser.IBeacon>();
			}
			boolean repeated = false;
			for (int i = 0; i < beacons.size(); i++) {
				String address = beacons.get(i).address;
				int major = beacons.get(i).major;
				int minor = beacons.get(i).minor;
				// A beacon is a duplicate when its address matches ignoring case, or when both
				// major and minor match, even from another address, since && binds tighter than
				// ||. Example: with (AA, 1, 2) stored, (BB, 1, 2) is dropped and (BB, 1, 3) is
				// kept.
				if (address.equalsIgnoreCase(beacon.address)
						|| major == beacon.major && minor == beacon.minor) {
					repeated = true;
					break;
				}
			}

			if (!repeated) {
				beacons.add(beacon);
			}
		}
	}

	private void setScanning(boolean scanning) {
		// A scan starts only when none is running, so repeated starts cannot post extra timeouts;
		// the timeout is posted before the scan begins.
		if (scanning && !this.scanning) {
			handler.postDelayed(new ScanTimeoutTask(this), SCAN_DURATION_MS);
			this.scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		} else if (this.scanning) {
			this.scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	private void loadAnimations() {
		this.fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		this.fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
	}

	private void prepareShakeSound() {
		if (this.shakeSound == null) {
			// Volume keys then adjust the music stream, the stream both players use.
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			this.shakeSound = new MediaPlayer();
			this.shakeSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.shakeSound.setOnCompletionListener(shakeSoundRewind);
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// Casting the current level to float before dividing keeps the fraction: level 6 of a
			// maximum of 15 gives 0.4.
			this.volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The sound comes from a raw resource; its descriptor is closed once setDataSource has
			// been given its offset and length.
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.card_shaking);
			try {
				this.shakeSound.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				this.shakeSound.setVolume(this.volume, this.volume);
				this.shakeSound.prepare();
			} catch (IOException ioe) {
				this.shakeSound = null;
			}
		}
	}

	/**
	 * Rewinds the shake sound when it finishes, so the next shake plays it from the start.
	 */
	private final MediaPlayer.OnCompletionListener shakeSoundRewind = new SoundRewindListener(this);

	private void prepareCompleteSound() {
		if (completeSound == null) {
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			this.completeSound = new MediaPlayer();
			this.completeSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.completeSound.setOnCompletionListener(completeSoundRewind);
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			this.volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.card_found);
			try {
				this.completeSound.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				this.completeSound.setVolume(this.volume, this.volume);
				this.completeSound.prepare();
			} catch (IOException ioe) {
				// A failed load leaves completeSound null, so finishShaking then plays nothing.
				this.completeSound = null;
			}
		}
	}


	/**
	 * Rewinds the found sound after playback, so the next round plays it from the start.
	 */
	private final MediaPlayer.OnCompletionListener completeSoundRewind = new AlertRewindListener(this);


	private void showCard(Card card) {
		// Marks a real card as shown, so a tap on the container opens its details using
		// selectedCardId.
		cardShown = true;
		this.shakingLayout.setVisibility(View.GONE);
		this.cardContainer.setVisibility(View.VISIBLE);
		this.cardContainer.startAnimation(fadeInAnimation);
		this.selectedCardId = card.getId();
		this.cardNameView.setText(card.getName());
		this.companyView.setVisibility(View.VISIBLE);
		LogUtil.debug("test", "card:" + card);
		String company = "";
		// The company line falls back to a fixed placeholder when the company or its name is
		// missing or empty.
		if (card.getCompany() != null && !TextUtils.isEmpty(card.getCompany().getName())) {
			company = card.getCompany().getName();
		} else {
			company = "暂无";
		}

		this.companyView.setText("公司：" + company);
		this.jobView.setVisibility(View.VISIBLE);
		this.jobView.setText("职位：" + card.getJob());
		// The photo comes from the image object's path first, then from the card's own image path,
		// each appended to a fixed upload URL prefix; with neither, the default head is shown.
		if (card.getImage()!= null && !TextUtils.isEmpty(card.getImage().getPath())) {
			String imagePath = card.getImage().getPath();
			ImageLoader.getInstance().displayImage("http://api.cardserver.example/uploadfiles/" + imagePath, this.cardImage, imageOptions);
		} else if (!TextUtils.isEmpty(card.getImagePath())) {
			ImageLoader.getInstance().displayImage("http://api.cardserver.example/uploadfiles/" + card.getImagePath(), this.cardImage, imageOptions);
		} else {
			this.cardImage.setImageResource(R.drawable.default_head);
		}
	}

	/**
	 * Sends one detail request per beacon, with the three ids as strings in the query and the
	 * request as JSON under the "json" key. Call id 1 makes ResponseCallback route the reply to
	 * handleCardResponse.
	 */
	private void requestCard(String uuid, String major, String minor) {
		try {
			CardDetailsRequest request = new CardDetailsRequest();
			request.getQuery().setUuid(uuid);
			request.getQuery().setMajor(major);
			request.getQuery().setMinor(minor);
			String jsonString = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("json", jsonString);
			this.apiClient.send(map, requestCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 名片详情的返回处理
	 */
	private void handleCardResponse(String json) {
		try {

			// The count rises first, so every reply counts whether or not it parses or carries a
			// card.
			requestCount++;
			CardDetailsResponse cardResponse = null;
			try {
				// A parse error is logged and leaves cardResponse null.
				cardResponse = JsonUtil.fromJson(json, CardDetailsResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a reply with a query and status 0 adds a card; any other reply counts but adds
			// nothing.
			if (cardResponse != null && cardResponse.getQuery() != null
					&& cardResponse.getQuery().getStatus() == 0) {
				cards.add(cardResponse.getQuery().getCard());
				Log.i("ShakeFragment", "size: " + cards.size());
			}
			// The round ends when the count reaches the beacon count: with three beacons, the
			// third reply or failure shows the result.
			if (requestCount == beacons.size())
			{
				Log.i("ShakeFragment", "requestCount: " + requestCount + "  IBeacons:  " + beacons.size() );
				finishShaking();
				// Zero cards means the beacons were asked but no card came back.
				if (cards.size() < 1)
				{
					Log.i("ShakeFragment", "size<1");
					this.showNoCardFound();
				}
				else if (cards.size() == 1) {
					showCard(cards.get(0));
					Log.i("ShakeFragment", "size=1");
					this.showFoundHint();
				} else if (cards.size() > 1) {
					Log.i("ShakeFragment", "size=3");
					this.showFoundHint();
					Intent intent = new Intent(getActivity(), ShakeListActivity.class);
					intent.putExtra("cardList", (Serializable)cards);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
				// Resets the count and lists for the next round.
				requestCount = 0;
				cards.clear();
				beacons.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 扫描结束后为扫描到的信标请求名片；
	 * 附近没人时（没搜索到ble）显示提示。
	 */
	final void requestCardsForBeacons() {
		// The shaking layout is hidden here even when requests are sent and the results are still
		// pending.
		this.shakingLayout.setVisibility(View.GONE);
		if (this.beacons != null) {
			int i, num = 0;
			for (i = 0; i < this.beacons.size(); i++) {
				// This repeats the UUID filter in CardScanResultTask; beacons added there all pass
				// it, so num matches the number of replies handleCardResponse waits for.
				if (BEACON_UUID.equalsIgnoreCase(this.beacons.get(i).uuid)) {
					// Concatenating with "" turns major and minor into decimal strings; major 10
					// becomes "10".
					this.requestCard(this.beacons.get(i).uuid + "", this.beacons.get(i).major + "", this.beacons.get(i).minor + "");
					num++;
				}
			}
			// When no request was sent, the nobody placeholder appears unless the card area is
			// already visible.
			if (num == 0 && !this.cardContainer.isShown())
			{
				this.showNoOneNearby();
				Log.i("ShakeFragment", "noBody"); 
			}
		}
	}

	@Override
	public String getPageName() {
		return "ShakeFragment";
	}

	class ResponseCallback extends ShakeApiController {

		public ResponseCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String response, int callId) {
			// Only call id 1 is handled here; replies with any other id are ignored.
			switch (callId) {
			case 1:
				ShakeFragment.this.handleCardResponse(response);
				break;

			default:
				break;
			}
		}

		@Override
		public void onFailure(String message) {
			// After the base class handling, a toast and the shake hint appear; the failure is
			// then counted as a null reply so the round can still finish.
			super.onFailure(message);
			ToastUtil3.show(getActivity(), "网络不给力哦");
			showShakeHint();
			ShakeFragment.this.handleCardResponse(null);
		}
	}
	
	public void onShakeRequested() {
		// Does nothing without an adapter. ScanStateListener calls this only when the adapter
		// exists and is off, so it takes the dialog path.
		if (bluetoothAdapter != null) {
			if (!bluetoothAdapter.isEnabled()) {
				showBluetoothOffHint();
				dialog.show();
			} else setHistoryScanning(true);
		}
	}
	
	final void setHistoryScanning(boolean historyScanning) {
		if (historyScanning && !this.historyScanning)
		{
			// The four-second timeout is posted before the scan starts, in the same order as
			// setScanning.
			new Handler().postDelayed(new BleScanTimeoutTask(this), SCAN_DURATION_MS);
			this.historyScanning = true;
			bluetoothAdapter.startLeScan(historyScanCallback);
		}
		else
		{
			// Reached for false, or for true while a scan is already running; either way a running
			// scan stops and the shake hint returns.
			if (this.historyScanning)
			{
				this.historyScanning = false;
				bluetoothAdapter.stopLeScan(historyScanCallback);
			}
			this.showShakeHint();
		}
	}
	
	public void clearBeacons() {
		// A null list is left null; otherwise any entries are removed.
		if(beacons != null && beacons.size() > 0) beacons.clear();
	}
}
