/*
 * Shows the result of a scanned device QR code and drives either binding the current user to that
 * device or unbinding it. The mode comes from the "type" int in the launch bundle and sets the
 * button labels. In binding mode, confirm parses the QR text into uuid, major and minor and sends
 * a bind request; the reply comes back through ScanResultCallback into handleBindResult. The
 * unbind button sets up the adapter, GATT helper and LE scan callback, then posts a stop-scan
 * task. The public static accessors let the helper classes reach this activity's private state and
 * methods.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Device;
import com.gartenix.business.packet.UserBindDeviceRequest;
import com.gartenix.business.packet.UserBindDeviceResponse;
import com.gartenix.business.query.UserBindDeviceRequestQuery;
import com.gartenix.shakecard.R;

import java.util.List;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BleGattHelper;
import unnamed.DefaultCallback;
import unnamed.HexUtil;
import unnamed.LogUtil;
import unnamed.LoginMode;
import unnamed.Logger2;
import unnamed.ScanResultCallback;
import unnamed.ScanResultCharacteristicCallback;
import unnamed.ScanResultCharacteristicTask;
import unnamed.ScanResultGattCallback;
import unnamed.ScanResultLeScanCallback;
import unnamed.ScanResultStopScanTask;
import unnamed.ToastUtil3;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ScanResultActivity";
	public static final int REQUEST_CODE = 16;
	private static final int RESULT_NONE = 0;
	LinearLayout listLayout;
	Button confirmButton;

	private Button unbindButton;

	/**
	 * Defaults to 2 (bind mode) when no bundle is passed; a bundle without "type" yields
	 * RESULT_NONE (0), which matches no branch in initViews.
	 */
	private int resultType = 2;
	private String resultContent = "";

	private static final String BATTERY_SERVICE_UUID = "0000180F-0000-1000-8000-00805f9b34fb";
	private static final String VENDOR_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
	private static final String BATTERY_LEVEL_CHAR_UUID = "00002a19-0000-1000-8000-00805f9b34fb";
	private static final String NOTIFY_CHAR_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
	private BluetoothAdapter bluetoothAdapter;
	private Handler handler;
	private boolean scanRequested;
	private boolean scanning;
	private BluetoothAdapter.LeScanCallback leScanCallback;

	/**
	 * Created at most once by initBluetooth and reused on later unbind clicks, so its callbacks
	 * and listeners are registered only once.
	 */
	private BleGattHelper bleManager;

	private final int bindMode = 1;
	private String deviceUuid = "";
	private String deviceMajor = "";
	private String deviceMinor = "";

	public static String getDeviceUuid(ScanResultActivity activity) {
		return activity.deviceUuid;
	}

	public static String getDeviceMajor(ScanResultActivity activity) {
		return activity.deviceMajor;
	}

	public static String getDeviceMinor(ScanResultActivity activity) {
		return activity.deviceMinor;
	}

	public static BluetoothAdapter getBluetoothAdapter(ScanResultActivity activity) {
		return activity.bluetoothAdapter;
	}

	public static void setScanning(ScanResultActivity activity, boolean scanning) {
		activity.scanning = scanning;
	}

	public static BluetoothAdapter.LeScanCallback getLeScanCallback(ScanResultActivity activity) {
		return activity.leScanCallback;
	}

	public static BleGattHelper getBleManager(ScanResultActivity activity) {
		return activity.bleManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_scan_result);
		initBaseViews();
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			resultType = bundle.getInt("type", RESULT_NONE);
			resultContent = bundle.getString("result");
		}
		initViews();
	}

	private void initViews() {
		TextView textView_title = (TextView) findViewById(R.id.title);
		listLayout = (LinearLayout) findViewById(R.id.listLayout);
		confirmButton = (Button) findViewById(R.id.confirm);
		unbindButton = (Button) findViewById(R.id.unbind);
		textView_title.setText("设备信息");
		((ImageButton) findViewById(R.id.btn_back)).setVisibility(View.GONE);
		confirmButton.setOnClickListener(this);
		unbindButton.setOnClickListener(this);
		// Mode 1 shows the list and unbind button, mode 2 hides the list, and mode 3 hides the
		// unbind button; any other value leaves the layout defaults.
		if (this.resultType == 1) {
			confirmButton.setText(R.string.scanResultChange);
			unbindButton.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
		} else if (resultType == 2) {
			confirmButton.setText("确认绑定设备");
			listLayout.setVisibility(View.GONE);
		} else if (this.resultType == 3) {
			confirmButton.setText("立即解绑");
			unbindButton.setVisibility(View.GONE);
		}
		// The device fields stay "" when there is no logged-in user or the user has no device.
		if (AppConstants.currentUser != null && AppConstants.currentUser.getDevice() != null) {
			deviceMajor = AppConstants.currentUser.getDevice().getMajor();
			deviceMinor = AppConstants.currentUser.getDevice().getMinor();
			deviceUuid = AppConstants.currentUser.getDevice().getUuid();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unbind:
			showLoading();
			// BLE is set up only after the feature check, so bluetoothAdapter and leScanCallback
			// stay null on devices without BLE, and the pause/destroy guards skip stopLeScan.
			boolean bleSupported = isBleSupported();
			if (bleSupported) {
				initBluetooth();
				// new Handler() binds to the main looper because onClick runs on the UI thread;
				// the task runs 200 ms after the adapter is enabled and the scan callback is
				// built.
				new Handler().postDelayed(new ScanResultStopScanTask(this), 200);
			} else {
				ToastUtil3.show(ScanResultActivity.this, "Android版本过低,不支持蓝牙");
			}
			break;
		case R.id.confirm:
			// Only mode 2 binds. Every other mode, including 0 and the 3 set by
			// GattConnectListener, opens the registration page in unbind mode with request code 2.
			if (this.resultType == 2) {
				String[] arr = parseResultString(this.resultContent);
				if (arr[0] != null) {
					bindDevice(arr);
				} else {
					ToastUtil3.show(ScanResultActivity.this, "二维码无效");
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("loginMode", LoginMode.codeOf(LoginMode.UNBIND_DEVICE));
				startPageForResult(ScanResultActivity.this, RegisterActivity02.class, bundle, 2);
			}
			break;
		default:
			break;
		}
	}

	// 注册页返回的回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 2: request code 2 is the one the unbind page is started with, and
		// result 2 is passed back to this screen's caller before it closes.
		if (resultCode == 2 && requestCode == 2) {
			setResult(2);
			onBackPressed();
		}
	}

	// 解析绑定二维码内容
	private String[] parseResultString(String result) {
		// Always length 3. On any parse failure the exception is caught and all slots stay null,
		// which the caller detects through arr[0].
		String[] codeArr = new String[3];
		try {
			LogUtil.debug("friendsActivity", "code3: " + result);
			String start = "=";
			String uuid;
			String major;
			String minor;
			String s;
			// Worked example: "x=ABC&major=1&minor=2" gives uuid "ABC" (after the first '=', up to
			// the first '&'). s becomes "major=1&minor=2", so major is "1", and minor is "2"
			// (after the last '='). Missing '&' makes substring(0, -1) throw. A null result throws
			// NullPointerException.
			uuid = result.substring(result.indexOf(start) + 1);
			uuid = uuid.substring(0, uuid.indexOf("&"));
			s = result.substring(result.indexOf(start));
			s = s.substring(s.indexOf("&") + 1);
			major = s.substring(s.indexOf(start) + 1, s.indexOf("&"));
			minor = s.substring(s.lastIndexOf(start) + 1);
			codeArr[0] = uuid;
			codeArr[1] = major;
			codeArr[2] = minor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeArr;
	}

	// 发起绑定用户与蓝牙设备的请求
	private void bindDevice(String[] codeArr) {
		LogUtil.debug("friendsActivity", "size: " + codeArr.length);
		UserBindDeviceRequestQuery query = null;
		try {
			UserBindDeviceRequest bindRequest = new UserBindDeviceRequest();
			query = new UserBindDeviceRequestQuery();
			query.setAction(ActionType.TWO);
			Device device = new Device();
			// The array from parseResultString always has three entries, so this guard only
			// matters for other callers.
			if (codeArr.length >= 3) {
				device.setUuid(codeArr[0]);
				device.setMajor(codeArr[1]);
				device.setMinor(codeArr[2]);
			}
			query.setDevice(device);
			bindRequest.setQuery(query);
			// Tag 0 identifies this request to requestCallback, which routes the reply to
			// handleBindResult.
			asyncApiClient.send(bindRequest, requestCallback, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleBindResultFor(ScanResultActivity activity, String result) {
		activity.handleBindResult(result);
	}

	/**
	 * 绑定结果
	 * @param result json报文
	 */
	private void handleBindResult(String result) {
		LogUtil.debug("friendsActivity", "content: " + result);
		try {
			UserBindDeviceResponse response = new UserBindDeviceResponse();
			// 绑定蓝牙设备成功
			if (response.valueFromDictionary(result, response).getQuery().getStatus() == 0) {
				setResult(1);
				onBackPressed();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void scanLeDeviceFor(ScanResultActivity activity, boolean enable) {
		activity.scanLeDevice(enable);
	}

	/**
	 * 开始或停止 BLE 扫描
	 */
	@SuppressLint("NewApi")
	private void scanLeDevice(boolean enable) {
		if (enable) {
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	/**
	 * Built during field initialization, so it holds this activity from construction onward.
	 */
	private DefaultCallback requestCallback = new ScanResultCallback(this, this);

	private void initBluetooth() {
		// A fresh Handler is made on every call, so handleGattServices must not run before
		// initBluetooth has set it.
		handler = new Handler();
		if (bleManager == null) {
			bleManager = new BleGattHelper(this);
			bleManager.setGattCallback(gattCallback);
			bleManager.setGattStateCallback(gattStateCallback);
			bleManager.setConnectListener(new GattConnectListener());
			bleManager.setDisconnectListener(new GattDisconnectListener());
		}
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (null == bluetoothAdapter) {
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		if (!bleManager.initialize()) {
			Logger2.debug(TAG, "Unable to initialize Bluetooth");
		}
		// 启动蓝牙
		bluetoothAdapter.enable();
		if (null != bluetoothAdapter || !bluetoothAdapter.isEnabled()) {
			// This callback is the one scanLeDevice, onPause and onDestroy pass to the adapter, so
			// starting and stopping refer to the same instance.
			leScanCallback = new ScanResultLeScanCallback(this);
		}
	}

	/**
	 * 连接蓝牙的回调
	 */
	class GattConnectListener implements BleGattHelper.ConnectListener {
		@Override
		public void onConnected(BluetoothGatt gatt) {
			// Later confirm clicks take the registration-page branch, since any value other than 2
			// does.
			resultType = 3;
			Logger2.info(TAG, "Connected");
		}
	}

	/**
	 * 断开蓝牙的回调
	 */
	class GattDisconnectListener implements BleGattHelper.DisconnectListener {

		@Override
		public void onDisconnected(BluetoothGatt gatt) {
			Logger2.info(TAG, "DisConnected");
		}
	}

	/**
	 * GATT 回调
	 */
	private BleGattHelper.GattCallback gattCallback = new ScanResultGattCallback(this);

	private BleGattHelper.GattStateCallback gattStateCallback = new ScanResultCharacteristicCallback(this);

	public static void handleServicesFor(ScanResultActivity activity, List list) {
		activity.handleGattServices(list);
	}

	/**
	 * Only the two listed services are examined; the service match ignores case, while the
	 * characteristic match uses exact equals against lowercase constants. Characteristic and
	 * descriptor details are only logged, except for the two characteristics acted on below.
	 */
	private void handleGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		for (BluetoothGattService gattService : gattServices) {
			int serviceType = gattService.getType();
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
			String serviceUUID = gattService.getUuid().toString();
			Logger2.debug(TAG, "-->service uuid:" + serviceUUID);
			if (BATTERY_SERVICE_UUID.equalsIgnoreCase(serviceUUID)
					|| VENDOR_SERVICE_UUID.equalsIgnoreCase(serviceUUID)) {
				Logger2.debug(TAG, "-->service uuid:" + serviceUUID);
				for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
					Logger2.debug(TAG, "---->char uuid:" + characteristic.getUuid());
					Logger2.debug(TAG, "---->char permission:" + HexUtil.parsePermissions(characteristic.getPermissions()));
					Logger2.debug(TAG, "---->char property:" + HexUtil.parseProperties(characteristic.getProperties()));
					byte[] data = characteristic.getValue();
					if (data != null && data.length > 0) {
						Logger2.debug(TAG, "---->char value:" + new String(data));
					}
					String uuid = characteristic.getUuid().toString();
					if (uuid.equals(BATTERY_LEVEL_CHAR_UUID)) {
						// Runs 500 ms later on the handler from initBluetooth. Notifications are
						// enabled first, then the local value is overwritten and a read is issued,
						// so the value the device returns replaces the local text.
						handler.postDelayed(new ScanResultCharacteristicTask(this, characteristic), 500);
						// 订阅整改特征值
						bleManager.setCharacteristicNotification(characteristic, true);
						characteristic.setValue("send data->");
						// 读取特征值
						bleManager.readCharacteristic(characteristic);
					}
					if (uuid.equals(NOTIFY_CHAR_UUID)) {
						Logger2.debug(TAG, "Notification");
						bleManager.setCharacteristicNotification(characteristic, true);
					}
					List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
					for (BluetoothGattDescriptor descriptor : descriptors) {
						Logger2.debug(TAG, "-------->desc uuid:" + descriptor.getUuid());
						Logger2.debug(TAG, "-------->desc permission:" + HexUtil.parseDescriptorPermissions(descriptor.getPermissions()));
						byte[] desData = descriptor.getValue();
						if (desData != null && desData.length > 0) {
							Logger2.debug(TAG, "-------->desc value:" + new String(desData));
						}
					}
				}
			}
		}
	}

	private boolean isBleSupported() {
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both checks are needed because the adapter and callback exist only after the unbind
		// button ran initBluetooth.
		if (bluetoothAdapter != null && leScanCallback != null) {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bluetoothAdapter != null && leScanCallback != null) {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}
}
