/*
 * Tests finding cards by shaking near Bluetooth beacons, the shake history, the radar screen, and
 * binding, reading and unbinding a user's beacon device. Host shadows stand in for the camera,
 * Bluetooth and sensors. advertise makes a beacon visible with a uuid, major, minor and signal
 * strength, and HostSensors.shake sends a shake. owner() registers a user and binds a beacon to
 * them on the server, so a scan that sees that beacon can be matched to their card. Results are
 * read from screen text, static accessors on the activities, and the API.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.R;
import com.gartenix.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import host.HostBluetooth;
import host.HostCamera;
import host.HostIntents;
import host.HostSensors;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.PreferenceUtil;
import unnamed.SessionHolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shaking to exchange cards, the shake history, the radar, and binding, reading and unbinding my shake device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostCamera.class, HostBluetooth.class, HostBluetooth.Device.class, HostBluetooth.Gatt.class, HostIntents.class })
public class ShakeTest extends AppTestBase {
	// The uuid that bound devices carry; a beacon advertising another uuid counts as nobody nearby
	// in these tests.
	static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

	@Before
	public void phone() {
		// Prepares the sensor host before each test, ahead of any screen that listens for motion.
		HostSensors.setUp();
	}

	/** A user with a card and a bound device (major 10001, this minor); its session. */
	private String owner(String mobile, String name, int minor) throws Exception {
		// user() returns the session first. Action 2 of UserBindDevice binds a device with major
		// 10001 and the given minor, both sent as strings.
		String s = user(mobile, name)[0];
		api("UserBindDevice", s, new JSONObject().put("action", 2).put("device",
				new JSONObject().put("uuid", UUID).put("major", "10001").put("minor", String.valueOf(minor))));
		return s;
	}

	private AllTabActivity tabs(String session) {
		// AllTabActivity is built directly, so the session it uses must be set beforehand.
		SessionHolder.sessionId = session;
		return Robolectric.buildActivity(AllTabActivity.class).setup().get();
	}

	/** User A on the shake screen, opened from the tab bar. */
	private ShakeActivity shakeScreen() throws Exception {
		click(tabs(user("13900000110", "陈一")[0]), R.id.btn_shake);
		return next(ShakeActivity.class);
	}

	private String shake(ShakeActivity screen) throws Exception {
		HostSensors.shake();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // the 4 s scan, on the looper's clock
		// Then waits for the server lookup and the result title.
		settle(3000);
		// The title holds the found card's name, or a message when nothing matched.
		return ((TextView) screen.findViewById(R.id.text_title)).getText().toString();
	}

	private ScanResultActivity devicePanel(AllTabActivity tabs) throws Exception {
		click(tabs, R.id.rb_mine);
		settle(1500);
		// For a user who already has a bound device, this row leads to ScanResultActivity; without
		// one, as in the QR test, it opens the scanner.
		click(tabs, R.id.layoutDeviceInformation);
		return next(ScanResultActivity.class);
	}

	private Object device(String session) throws Exception {
		// opt keeps JSONObject.NULL as it is, and the unbinding test compares against that.
		return api("UserDetails", session, new JSONObject().put("action", 1)).getJSONObject("q").getJSONObject("user").opt("device");
	}

	@Test
	public void shakeNearOneBeaconShowsItsOwnersCardWhosePageOpens() throws Exception {
		owner("13900000111", "林二", 1);
		HostBluetooth.advertise(UUID, 10001, 1, -60);
		ShakeActivity screen = shakeScreen();
		assertEquals("林二", shake(screen));
		// Vibration timings in milliseconds, checked exactly.
		assertArrayEquals(new long[] { 500, 200, 500, 200 }, shadowOf(screen.getSystemService(android.os.Vibrator.class)).getPattern());
		click(screen, R.id.layout_card_panel);
		next(FriendsDetailsActivity.class);
	}

	@Test
	public void severalCardsFoundOpenTheirList() throws Exception {
		owner("13900000111", "林二", 1);
		owner("13900000112", "王三", 2);
		HostBluetooth.advertise(UUID, 10001, 1, -60);
		HostBluetooth.advertise(UUID, 10001, 2, -70);
		shake(shakeScreen());
		// Two matched beacons open ShakeListActivity instead of a single card, with one row for
		// each.
		assertEquals(2, next(ShakeListActivity.class).<AdapterView<?>>findViewById(R.id.listview).getAdapter().getCount());
	}

	@Test
	public void beaconOfNoCardShowsNoCardAndOtherAdvertisementsNobody() throws Exception {
		ShakeActivity screen = shakeScreen();
		// A beacon with another uuid counts as nobody nearby. The known uuid with major 20000,
		// which no user has bound, finds no card.
		HostBluetooth.advertise("11111111-2222-3333-4444-555555555555", 1, 1, -60);
		assertEquals("附近没有开启快摇的人", shake(screen));
		HostBluetooth.advertise(UUID, 20000, 9, -60);
		assertEquals("没有找到名片", shake(screen));
	}

	@Test
	public void gentleMovementIsNoShake() throws Exception {
		ShakeActivity screen = shakeScreen();
		android.hardware.SensorManager sensors = screen.getSystemService(android.hardware.SensorManager.class);
		android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
		// A single accelerometer reading of 9, 9, 9.8 (magnitude about 16) must not start a BLE
		// scan, while the host's shake must start exactly one.
		shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 9, 9, 9.8f }).setTimestamp(1).build(), accelerometer);
		assertTrue(HostBluetooth.adapter().getLeScanCallbacks().isEmpty());
		HostSensors.shake();
		assertEquals(1, HostBluetooth.adapter().getLeScanCallbacks().size());
	}

	@Test
	public void shakeWithBluetoothOffAsksToTurnItOn() throws Exception {
		ShakeActivity screen = shakeScreen();
		// Bluetooth is switched off after the screen opens, so the shake itself has to notice it.
		HostBluetooth.adapter().setEnabled(false);
		shake(screen);
		assertEquals("打开蓝牙后再摇一摇", ((TextView) screen.findViewById(R.id.text_retry)).getText().toString());
		Dialog prompt = ShakeActivity.getTipDialog(screen);
		assertTrue(prompt.isShowing());
		// Confirming the prompt must switch the adapter back on.
		prompt.findViewById(R.id.textview_confirm).performClick();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void historyListsTheCardsShakenAndClears() throws Exception {
		owner("13900000111", "林二", 1);
		HostBluetooth.advertise(UUID, 10001, 1, -60);
		ShakeActivity screen = shakeScreen();
		shake(screen);
		click(screen, R.id.top_bar_right_btn);
		ShakeHistoryActivity history = next(ShakeHistoryActivity.class);
		settle(1000);
		// The history holds the card found by the shake above.
		assertEquals("林二", ((Card) ShakeHistoryActivity.getCards(history).get(0)).getName());
		click(history, R.id.top_bar_right_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
		settle(1500);
		assertEquals(0, ShakeHistoryActivity.getCards(history).size());
		// Clearing must also empty the server's list for action 5.
		assertEquals(0, api("CardList", SessionHolder.sessionId, new JSONObject().put("action", 5)).getJSONObject("q").getInt("total"));
	}

	/** The radar's way in (ll_radar_layout) is on the explore tab; this starts at the radar screen. */
	@Test
	public void radarPlacesTheCardsNearbyInItsGrid() throws Exception {
		owner("13900000111", "林二", 1);
		owner("13900000112", "王三", 2);
		HostBluetooth.advertise(UUID, 10001, 1, -60);
		HostBluetooth.advertise(UUID, 10001, 2, -70);
		SessionHolder.sessionId = user("13900000110", "陈一")[0];
		PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirstRadar", true);
		RadarScanActivity radar = Robolectric.buildActivity(RadarScanActivity.class).setup().get();
		// Waits for the scan and the server lookup to fill the grid.
		settle(2000);
		List<String> names = new ArrayList<>();
		for (Object card : RadarScanActivity.getCards(radar)) {
			names.add(((Card) card).getName());
		}
		// Both owners must be placed, and the entry at index 4 must have no name. The list is the
		// failure message, so a miss shows the layout that was found.
		assertTrue(names.toString(), names.contains("林二") && names.contains("王三") && names.get(4) == null);
		assertEquals("10米内发现了2个小伙伴", ((TextView) radar.findViewById(R.id.textView)).getText().toString());
	}

	@Test
	public void scannedQrCodeBindsMyDevice() throws Exception {
		String s = user("13900000111", "林二")[0];
		File qr = File.createTempFile("device", ".png");
		// The payload carries the uuid in a, the major in b and the minor in c; c=0007 must end up
		// stored as minor 7.
		BitMatrix m = new QRCodeWriter().encode("a=" + UUID + "&b=10001&c=0007", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				// Set modules become black pixels and the rest white, giving a plain image the
				// camera host can feed as a frame.
				image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		javax.imageio.ImageIO.write(image, "png", qr);
		AllTabActivity tabs = tabs(s);
		click(tabs, R.id.rb_mine);
		settle(1500);
		click(tabs, R.id.layoutDeviceInformation);
		CaptureActivity capture = next(CaptureActivity.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Loops over a copy, so a callback that changes the holder's list does not disturb the
		// loop. Created then changed is the order a real surface reports.
		for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.OPAQUE, 320, 470);
		}
		// Feeds the PNG as a camera frame. The decoded code leads to ScanResultActivity, whose
		// confirm binds the device.
		HostCamera.frame(qr);
		click(next(ScanResultActivity.class), R.id.confirm);
		settle(1500);
		assertEquals("7", ((JSONObject) device(s)).getString("minor"));
	}

	@Test
	public void myDevicesBatteryLevelShowsOnMine() throws Exception {
		AllTabActivity tabs = tabs(owner("13900000111", "林二", 1));
		HostBluetooth.advertise(UUID, 10001, 1, -50);
		// The device reports battery level 64, which Mine must show as the remaining time checked
		// below.
		HostBluetooth.batteryLevel = 64;
		ScanResultActivity scan = devicePanel(tabs);
		click(scan, R.id.unbind);
		settleUntil(scan::isFinishing, 5000);
		// The finished panel's result is handed to the tabs by hand; delivering it is what
		// refreshes the power text.
		shadowOf(tabs).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("38天9小时", ((TextView) tabs.findViewById(R.id.txtRemainPower)).getText().toString());
	}

	@Test
	public void unbindingTakesTheSmsCode() throws Exception {
		String s = owner("13900000111", "林二", 1);
		// For an owner, the panel's confirm starts the SMS check on RegisterActivity02.
		click(devicePanel(tabs(s)), R.id.confirm);
		Activity register = next(RegisterActivity02.class);
		click(register, R.id.btn_submit);
		settle(1000);
		// A code that was not sent must be refused.
		type(register, R.id.et_code, "000000");
		click(register, R.id.btn_submit02);
		settle(1000);
		assertEquals("验证码错误", toast());
		type(register, R.id.et_code, server.lastSmsCode("13900000111"));
		click(register, R.id.btn_submit02);
		settle(1500);
		// After the right code, the server must hold the device as JSON null.
		assertEquals(JSONObject.NULL, device(s));
	}
}
