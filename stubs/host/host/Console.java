/*
 * The app's host here: runs the app inside Robolectric from the manifest's launcher activity,
 * with the backend stand-in on 127.0.0.1, follows every started activity, prints the screen and
 * takes typed commands. Start it with ./start (see README).
 */
package host;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.BackendServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostCamera.class, HostToast.class, HostWebView.class, HostBluetooth.class, HostBluetooth.Device.class, HostBluetooth.Gatt.class, HostIntents.class, HostMicrophone.class, HostSpeaker.class })
public class Console {
	static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	String lastToast;
	/** An intent for another app (gallery, camera, crop) that waits for an answer. */
	Intent outside;
	/** The app's services that were started, by class name. */
	final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.LinkedHashMap<>();

	public static void main(String[] args) {
		quietRobolectric();
		BackendServer server = BackendServer.start(0);
		System.setProperty("shakecard.server", "http://127.0.0.1:" + server.port());
		JUnitCore.runClasses(Console.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(0);
	}

	/** Robolectric's own debug lines on standard error (broadcast matching, invalid resource ids) stay off the screen. */
	static void quietRobolectric() {
		java.io.PrintStream err = System.err;
		System.setErr(new java.io.PrintStream(new java.io.OutputStream() {
			final java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();

			@Override
			public void write(int b) {
				line.write(b);
				if (b == '\n') {
					String text = line.toString(java.nio.charset.StandardCharsets.UTF_8);
					if (!text.startsWith("Intent = Intent {") && !text.startsWith("Invalid ID 0x")) {
						err.print(text);
					}
					line.reset();
				}
			}
		}, true, java.nio.charset.StandardCharsets.UTF_8));
	}

	@Test
	public void run() throws Exception {
		// a phone with its shared storage mounted
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// its address book, and the SIM's (empty)
		Robolectric.setupContentProvider(HostContacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(HostContacts.class, "icc");
		// its gallery (the media store's images)
		Robolectric.setupContentProvider(HostMedia.class, "media");
		// its notification sound (the player plays it for 300 ms)
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
				RuntimeEnvironment.getApplication(), android.provider.Settings.System.DEFAULT_NOTIFICATION_URI),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
		// its accelerometer and Bluetooth LE (on)
		HostSensors.setUp();
		HostMicrophone.install();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launch);
		settle(500);
		print();
		System.out.println("commands: click <id|text|outer/inner> | longclick <id|text> | type <id> <text> | enter <id> | pick <id> <n> | swipe <id> [n] | touch <id> <x> <y> | back | wait [s] | print | launch | cleardata | answer <file> | camera <file> | contact <name> <mobile> | install <package> | location <lat>,<lng> | services | clipboard | photo <file> | shake | beacon <uuid> <major> <minor> [rssi] | beacon stop [<major> <minor>] | bluetooth on|off | qr <file> | battery <level> | js <method> [args...] | link <url> | submit <field>=<value>... | hold <id|text> <s> | push <type> <title> <content> | chat <from user id> <to user id> <text> | notification [n] | quit");
		String line;
		while ((line = prompt()) != null) {
			String[] w = line.trim().split("\\s+", 3);
			try {
				switch (w[0]) {
				case "quit": return;
				case "print": break;
				case "launch": open(launch); break;
				case "cleardata": clearData(); break;
				case "answer": answer(new java.io.File(w[1])); break;
				case "camera": HostCamera.view = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(w[1])); break;
				case "contact": addContact(w[1], w[2]); break;
				case "install": {
					// another app on the phone (a share platform, a navigation app): the app finds it installed
					android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
					info.packageName = w[1];
					info.applicationInfo = new android.content.pm.ApplicationInfo();
					info.applicationInfo.packageName = w[1];
					shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
					break;
				}
				case "location": System.setProperty("shakecard.location", w[1]); break; // the phone's position, as the AMap stand-in reads it
				case "clipboard": {
					// what pasting would give
					android.content.ClipData clip = ((android.content.ClipboardManager) RuntimeEnvironment.getApplication()
							.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip();
					System.out.println("-- clipboard: " + (clip == null ? "(empty)" : clip.getItemAt(0).getText()));
					break;
				}
				case "services": {
					for (String name : services.keySet()) {
						java.util.List<org.robolectric.shadows.ShadowLog.LogItem> log = org.robolectric.shadows.ShadowLog.getLogsForTag(name.substring(name.lastIndexOf('.') + 1));
						System.out.println("-- service " + name + " running" + (log.isEmpty() ? "" : ", last log: " + log.get(log.size() - 1).msg));
					}
					break;
				}
				case "photo": System.out.println("-- gallery: " + HostMedia.addPicture(new java.io.File(w[1]))); break;
				case "shake": HostSensors.shake(); break;
				case "recreate": stack.peek().recreate(); break; // a system setting changed: the top screen is made again
				case "beacon": {
					String[] b = line.trim().split("\\s+");
					if (b[1].equals("stop")) {
						HostBluetooth.silence(b.length > 3 ? Integer.parseInt(b[2]) : -1, b.length > 3 ? Integer.parseInt(b[3]) : 0);
					} else {
						HostBluetooth.advertise(b[1], Integer.parseInt(b[2]), Integer.parseInt(b[3]), b.length > 4 ? Integer.parseInt(b[4]) : -60);
					}
					break;
				}
				case "bluetooth": HostBluetooth.adapter().setEnabled(w[1].equals("on")); break;
				case "battery": HostBluetooth.batteryLevel = Integer.parseInt(w[1]); break;
				case "qr": HostCamera.frame(new java.io.File(w[1])); break;
				case "js": js(line.trim().split("\\s+")); break;
				case "link": {
					// a tapped link: the view's client may take it, else the page loads
					android.webkit.WebView view = shownWebView();
					if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, w[1])) {
						view.loadUrl(w[1]);
					}
					break;
				}
				case "submit": {
					java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
					for (String f : line.trim().split("\\s+", 2)[1].split("\\s+(?=[A-Za-z]+=)")) {
						fields.put(f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
					}
					((HostWebView) org.robolectric.shadow.api.Shadow.extract(shownWebView())).submit(fields);
					break;
				}
				case "hold": {
					// a finger held on the view for s seconds (press to talk)
					View v = find(w[1]);
					long t = SystemClock.uptimeMillis();
					v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
					settle((long) (Double.parseDouble(w[2]) * 1000));
					v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
					break;
				}
				case "push": {
					String[] p = line.trim().split("\\s+", 4);
					push(Integer.parseInt(p[1]), p[2], p.length > 3 ? p[3] : "");
					break;
				}
				case "chat": {
					// another account (a second phone) sends a text through the chat service
					String[] p = line.trim().split("\\s+", 4);
					com.easemob.chat.EMMessage m = com.easemob.chat.EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
					m.setReceipt(p[2]);
					m.addBody(new com.easemob.chat.TextMessageBody(p[3]));
					com.easemob.chat.EMChatManager.getInstance().send(p[1], m, null);
					break;
				}
				case "notification": {
					// the shade: lists the posted notifications, or taps the n-th
					java.util.List<android.app.Notification> posted = shadowOf(notifications()).getAllNotifications();
					for (int i = 0; w.length == 1 && i < posted.size(); i++) {
						System.out.println(i + ": " + posted.get(i).extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
								+ posted.get(i).extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
					}
					if (w.length > 1) {
						posted.get(Integer.parseInt(w[1])).contentIntent.send();
					}
					break;
				}
				case "wait": settle((long) (Double.parseDouble(w.length > 1 ? w[1] : "3") * 1000)); break;
				case "back": {
					// the back key goes to the top window: a dialog or popup closes, else the screen handles it
					java.util.List<View> windows = windows();
					if (windows.isEmpty()) {
						top().onBackPressed();
					} else {
						View window = windows.get(windows.size() - 1);
						window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
						window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
					}
					break;
				}
				case "click": find(line.substring(6).trim()).performClick(); break;
				case "longclick": find(line.substring(10).trim()).performLongClick(); break;
				case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
				case "enter": {
					TextView field = (TextView) find(w[1]);
					int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
					field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
					break;
				}
				case "swipe": {
					if (w.length > 2) {
						// row n of a list, swiped from right to left (a swipe menu list opens its menu)
						AdapterView<?> list = list(find(w[1]));
						View row = list.getChildAt(Integer.parseInt(w[2]) - list.getFirstVisiblePosition());
						float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() * 0.9f, to = list.getWidth() * 0.1f;
						long t = SystemClock.uptimeMillis();
						list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
						list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
						list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
						break;
					}
					View v = find(w[1]);
					if (!(v instanceof android.support.v4.view.ViewPager)) {
						// a pull down the view from its top, as to refresh it
						long t = SystemClock.uptimeMillis();
						float x = v.getWidth() / 2f;
						v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
						for (int i = 1; i <= 10; i++) {
							v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 1 + v.getHeight() * 0.08f * i, 0));
						}
						v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, 1 + v.getHeight() * 0.8f, 0));
						// the screen is drawn while the spinner's animation runs (its end starts the refresh)
						android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
						for (int i = 0; i < 20; i++) {
							org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(v, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
							v.draw(canvas);
							shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
						}
						break;
					}
					android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
					pager.setCurrentItem(pager.getCurrentItem() + 1, false);
					break;
				}
				case "pick": {
					if (find(w[1]) instanceof kankan.wheel.widget.WheelView) {
						((kankan.wheel.widget.WheelView) find(w[1])).setCurrentItem(Integer.parseInt(w[2]));
						break;
					}
					AdapterView<?> list = list(find(w[1]));
					int n = Integer.parseInt(w[2]);
					list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
					break;
				}
				case "touch": {
					String[] xy = w[2].split("\\s+");
					View v = find(w[1]);
					long t = SystemClock.uptimeMillis();
					float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
					v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
					v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
					break;
				}
				default: System.out.println("? " + w[0]);
				}
			} catch (Exception e) {
				System.out.println("! " + e + java.util.Arrays.stream(e.getStackTrace())
						.filter(f -> !f.getClassName().matches("(java|jdk)\\..*")).findFirst().map(f -> " at " + f).orElse(""));
			}
			settle(500);
			print();
		}
	}

	android.app.NotificationManager notifications() {
		return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	/** As the XG push service does: shows the notification, tells the app's push receiver, and again on a tap. */
	void push(int type, String title, String content) throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		java.util.function.IntFunction<Intent> feedback = kind -> new Intent(com.tencent.android.tpush.XGPushBaseReceiver.ACTION_FEEDBACK)
				.setPackage(app.getPackageName()).putExtra("feedback", kind).putExtra("title", title).putExtra("content", content)
				.putExtra("custom_content", "{\"type\":" + type + "}");
		int id = 1000 + shadowOf(notifications()).size();
		android.app.PendingIntent tap = android.app.PendingIntent.getBroadcast(app, id, feedback.apply(com.tencent.android.tpush.XGPushBaseReceiver.CLICKED),
				android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT);
		notifications().notify("xg", id, new android.app.Notification.Builder(app).setContentTitle(title).setContentText(content)
				.setSmallIcon(android.R.drawable.stat_notify_chat).setContentIntent(tap).setAutoCancel(true).build());
		app.sendBroadcast(feedback.apply(com.tencent.android.tpush.XGPushBaseReceiver.SHOWED));
	}

	/** As the page's script does: calls a method of the JavaScript interface the app gave the shown web view. */
	void js(String[] w) throws Exception {
		Object bridge = shadowOf(shownWebView()).getJavascriptInterface("Interactive");
		for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(w[1]) || types.length != w.length - 2 || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
				continue;
			}
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String a = w[i + 2];
				args[i] = types[i] == int.class ? Integer.valueOf(a) : types[i] == long.class ? Long.valueOf(a)
						: types[i] == double.class ? Double.valueOf(a) : types[i] == boolean.class ? Boolean.valueOf(a) : a;
			}
			m.invoke(bridge, args);
			return;
		}
		throw new IllegalArgumentException("no method " + w[1] + " with " + (w.length - 2) + " arguments in " + bridge.getClass().getName());
	}

	/** The top screen's web view (a dialog over it doesn't hide it from the page's script). */
	android.webkit.WebView shownWebView() {
		android.webkit.WebView view = webView(top().getWindow().getDecorView());
		if (view == null) {
			throw new IllegalStateException("no web view on " + top().getClass().getSimpleName());
		}
		return view;
	}

	/** The list a view is, or the one a pull-to-refresh view wraps. */
	AdapterView<?> list(View v) {
		return (AdapterView<?>) (v instanceof unnamed.btm ? ((unnamed.btm<?>) v).getRefreshableView() : v);
	}

	/** The first shown web view under v, or null. */
	android.webkit.WebView webView(View v) {
		if (v instanceof android.webkit.WebView) {
			return (android.webkit.WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
			android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Like clearing the app's data in the phone's settings: its preferences and databases go. */
	void clearData() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		String[] prefs = new java.io.File(app.getDataDir(), "shared_prefs").list();
		for (String name : prefs == null ? new String[0] : prefs) {
			app.deleteSharedPreferences(name.replace(".xml", ""));
		}
		for (String name : app.databaseList()) {
			app.deleteDatabase(name);
		}
	}

	/** Like saving a contact in the phone's contacts app: a raw contact with a name row and a mobile row. */
	void addContact(String name, String mobile) {
		android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		long id = android.content.ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		values.clear();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile);
		values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/** Stands in for the gallery, camera or crop app: hands the picture back as they do. */
	void answer(java.io.File picture) throws Exception {
		android.net.Uri output = outside.getParcelableExtra("output");
		Intent data = null;
		if (output != null) {
			java.nio.file.Files.copy(picture.toPath(), new java.io.File(output.getPath()).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} else {
			data = new Intent().setData(android.net.Uri.fromFile(picture));
		}
		shadowOf(top()).receiveResult(outside, Activity.RESULT_OK, data);
		outside = null;
	}

	String prompt() throws Exception {
		System.out.print("> ");
		System.out.flush();
		return in.readLine();
	}

	Activity top() {
		if (stack.isEmpty()) {
			throw new IllegalStateException("the app is closed");
		}
		return stack.peek().get();
	}

	@SuppressWarnings("unchecked")
	void open(Intent intent) throws Exception {
		if (!stack.isEmpty()) {
			surfaces(top().getWindow().getDecorView(), false);
			stack.peek().pause().stop();
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		surfaces(top().getWindow().getDecorView(), true);
	}

	/** The phone's window system: the shown activity's SurfaceViews get their surface, a hidden one's lose it. */
	void surfaces(View v, boolean shown) {
		if (v instanceof SurfaceView) {
			org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback c : new java.util.ArrayList<>(holder.getCallbacks())) {
				if (shown) {
					c.surfaceCreated(holder);
					c.surfaceChanged(holder, android.graphics.PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
				} else {
					c.surfaceDestroyed(holder);
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				surfaces(((ViewGroup) v).getChildAt(i), shown);
			}
		}
	}

	/** What another app is asked: action, address, which app, type, mail recipients; a chooser's offered intent. */
	String describe(Intent i) {
		Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
		String[] to = i.getStringArrayExtra(Intent.EXTRA_EMAIL);
		String subject = i.getStringExtra(Intent.EXTRA_SUBJECT); // a mail app reads the subject as text
		return i.getAction() + (i.getData() != null ? " " + i.getData() : "") + (i.getPackage() != null ? " (app " + i.getPackage() + ")" : "")
				+ (i.getType() != null ? " " + i.getType() : "") + (to != null ? " to " + String.join(",", to) : "")
				+ (subject != null ? " subject " + subject : "")
				+ (inner != null ? " offering " + describe(inner) : "");
	}

	/** Runs the main looper for the given real time, following started services and started and finished activities. */
	@SuppressWarnings("unchecked")
	void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				// a started service is created once; each start gives it a start command
				String name = next.getComponent().getClassName();
				if (!services.containsKey(name)) {
					services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), next).create());
				}
				services.get(name).withIntent(next).startCommand(0, services.size());
			}
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) {
					outside = next;
					System.out.println("[another app asked: " + describe(next) + (String.valueOf(next.getAction()).matches(".*(GET_CONTENT|PICK|IMAGE_CAPTURE|CROP)")
							? "; answer <image file> returns a picture]" : "]"));
				} else {
					open(next);
				}
			}
			java.util.List<ActivityController<? extends Activity>> screens = new java.util.ArrayList<>(stack);
			for (int i = 1; i < screens.size(); i++) {
				// a screen under the top one that finished (a tab host closed at logout) is destroyed too,
				// and one started for a result hands it to the screen under it
				Activity below = screens.get(i).get();
				if (below.isFinishing()) {
					stack.remove(screens.get(i));
					screens.get(i).destroy();
					try {
						shadowOf(screens.get(i + 1).get()).receiveResult(below.getIntent(), shadowOf(below).getResultCode(), shadowOf(below).getResultIntent());
					} catch (RuntimeException notForResult) {
					}
				}
			}
			while (!stack.isEmpty() && top().isFinishing()) {
				surfaces(top().getWindow().getDecorView(), false);
				Activity done = stack.pop().pause().stop().destroy().get();
				if (!stack.isEmpty()) {
					try {
						// a screen started for a result hands it back to the one below
						shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
					} catch (RuntimeException notForResult) {
					}
					stack.peek().restart().resume();
					surfaces(top().getWindow().getDecorView(), true);
				}
			}
		} while (System.currentTimeMillis() < end && !stack.isEmpty());
	}

	View find(String key) {
		return find(visibleRoot(), key);
	}

	/** key "outer/inner": the view inner inside the view outer (when an id shows more than once). */
	View find(View root, String key) {
		if (key.contains("/")) {
			return find(find(root, key.substring(0, key.indexOf('/'))), key.substring(key.indexOf('/') + 1));
		}
		View v = null;
		// the app's id, else android's (android:id/list, an AlertDialog's button1 and the like)
		for (String pkg : new String[] {top().getPackageName(), "android"}) {
			int id = top().getResources().getIdentifier(key, "id", pkg);
			if (v == null && id != 0) {
				v = findId(root, id);
			}
		}
		if (v == null) {
			v = findText(root, key);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + key);
		}
		return v;
	}

	/** The first shown view with this id (hidden tabs and pages hold the same ids). */
	View findId(View v, int id) {
		return find(v, x -> x.getId() == id);
	}

	/** A view showing this text, one on the screen first (a carousel's padding page repeats a page's text off screen). */
	View findText(View v, String text) {
		java.util.function.Predicate<View> shows = x -> x instanceof TextView && text.equals(((TextView) x).getText().toString());
		View t = find(v, shows.and(x -> x.getGlobalVisibleRect(new android.graphics.Rect())));
		t = t != null ? t : find(v, shows);
		return t == null || t.isClickable() || !(t.getParent() instanceof View) ? t : clickableParent(t);
	}

	/** The first shown view under v, v itself first, that match takes. */
	View find(View v, java.util.function.Predicate<View> match) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (match.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	View clickableParent(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.isClickable()) {
				return p;
			}
		}
		return v;
	}

	View visibleRoot() {
		java.util.List<View> windows = windows();
		return windows.isEmpty() ? top().getWindow().getDecorView() : windows.get(windows.size() - 1);
	}

	/** The top activity's other windows (dialogs, popups) that are showing, oldest first. */
	@SuppressWarnings("unchecked")
	java.util.List<View> windows() {
		java.util.List<View> out = new java.util.ArrayList<>();
		try {
			Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
			java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
			views.setAccessible(true);
			for (View v : new java.util.ArrayList<>((java.util.List<View>) views.get(global))) {
				android.content.Context c = v.getContext();
				while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
					c = ((android.content.ContextWrapper) c).getBaseContext();
				}
				if (c == top() && v != top().getWindow().getDecorView() && v.isAttachedToWindow()
						&& v.getVisibility() == View.VISIBLE) {
					out.add(v);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	void print() {
		if (stack.isEmpty()) {
			System.out.println("[app closed: launch starts it again]");
			return;
		}
		Activity a = top();
		System.out.println("== " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
		dump(a.getWindow().getDecorView(), "  ");
		if (HostCamera.live != null) {
			System.out.println("-- camera: previewing, flash " + HostCamera.live.getParameters().getFlashMode()
					+ (HostCamera.view == null ? ", sees nothing (camera <file>)" : ""));
		}
		for (View window : windows()) {
			System.out.println("-- window");
			dump(window, "  ");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("-- toast: " + toast);
		}
		lastToast = toast;
		android.app.NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
		for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
			if (notified.add(n)) {
				System.out.println("-- notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
						+ n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + " (sound " + ((n.defaults & android.app.Notification.DEFAULT_SOUND) != 0 ? "on" : "off")
						+ ", vibration " + ((n.defaults & android.app.Notification.DEFAULT_VIBRATE) != 0 ? "on" : "off") + ")");
			}
		}
	}

	/** Notifications already printed. */
	final java.util.Set<android.app.Notification> notified = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

	void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = v.getId() > 0 ? idName(v) : null;
		String text = null;
		if (v instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) v).isChecked()) {
			text = "\"" + ((TextView) v).getText() + "\" [x]";
		} else if (v instanceof EditText) {
			text = "[" + ((EditText) v).getText() + "] hint:" + ((EditText) v).getHint();
		} else if (v instanceof kankan.wheel.widget.WheelView && ((kankan.wheel.widget.WheelView) v).getViewAdapter() != null) {
			kankan.wheel.widget.WheelView wheel = (kankan.wheel.widget.WheelView) v;
			text = "\"" + wheel.getViewAdapter().a(wheel.getCurrentItem()) + "\" (item " + wheel.getCurrentItem()
					+ " of 0.." + (wheel.getViewAdapter().a() - 1) + ")";
		} else if (v instanceof android.webkit.WebView) {
			text = ("<" + shadowOf((android.webkit.WebView) v).getLastLoadedUrl() + ">\n" + ((HostWebView) org.robolectric.shadow.api.Shadow
					.extract(v)).outline().replaceAll("(?m)^(?=.)", indent + "  | ")).stripTrailing();
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			text = "\"" + ((TextView) v).getText() + "\"";
		}
		if (name != null || text != null) {
			System.out.println(indent + v.getClass().getSimpleName() + (name != null ? " #" + name : "") + (text != null ? " " + text : ""));
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			ListAdapter adapter = (ListAdapter) ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				System.out.println(indent + "  item " + i + ": " + texts(adapter.getView(i, null, (ViewGroup) v)));
			}
			return;
		}
		if (v instanceof android.support.v4.view.ViewPager) {
			android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
			System.out.println(indent + "  page " + (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount()
					+ " size " + v.getWidth() + "x" + v.getHeight());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + " ");
			}
		}
	}

	String idName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					sb.append(sb.length() > 0 ? " | " : "").append(t);
				}
			}
		}
		return sb.toString();
	}
}
