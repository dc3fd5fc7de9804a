/*
 * Drives the app's sharing, map, navigation and location code through Robolectric and checks the
 * links, intents, toasts and results it produces. Both location tests set the system property
 * "shakecard.location" and clear it in a finally block, because a system property is shared by
 * every test in the JVM. Most tests need installed packages, an open dialog or posted work that
 * has run, so the helper methods below must be called in the order each test uses them.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.gartenix.amap.GPSService;
import com.gartenix.business.model.Company;
import com.gartenix.business.model.Group;
import com.gartenix.business.model.Message;
import com.gartenix.shakecard.R;

import host.HostToast;
import host.HostWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CompanyWebBridge;
import unnamed.JsonUtil;
import unnamed.LocationCache;
import unnamed.ShareHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share panel, the map and navigation, background location and the generic web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class })
public class SharedTest extends AppTestBase {

	// Registers the package with Robolectric's package manager so the app sees it as installed;
	// the share and navigation tests use this to make a platform or map app present.
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	// Reads the text of the first item on the primary clip; if nothing has been copied, the clip
	// is null and this throws instead of failing an assertion.
	private String clipboard() {
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Taps a platform in the share panel that shows. */
	private void tapInPanel(int id) throws Exception {
		// Needs the share panel to be the most recent dialog, since the view is looked up in the
		// latest dialog only.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		settle(300);
	}

	/** Settings → FAQ: the generic web page with the FAQ from the backend. */
	private CommonWebViewActivity openFaq() throws Exception {
		// The page is taken from the activity that the FAQ tap starts, and settle gives it time to
		// load before callers read its title and URL.
		Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.tv_ac_set_faq).performClick();
		CommonWebViewActivity page = next(CommonWebViewActivity.class);
		settle(1000);
		return page;
	}

	private CompanyWebBridge bridge(Activity page) {
		// Fetches the object the page exposed to scripts under the name "Interactive"; the cast
		// fails if some other type is registered under that name.
		return (CompanyWebBridge) shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getJavascriptInterface("Interactive");
	}

	@Test
	public void shareMyCardFromMineCopiesItsLinkAndReportsEachPlatform() throws Exception {
		// The third entry of the array from user is the part of the card link that identifies this
		// user, as the expected URL shows.
		String[] a = user("13900000141", "陈一");
		AllTabActivity tabs = logIn(a, R.id.rb_mine);
		tabs.findViewById(R.id.layoutClickShare).performClick();
		tapInPanel(R.id.tv_copy);
		assertEquals("http://www.cardapp.example/card/" + a[2] + ".html", clipboard());
		// no WeChat on the phone: the platform answers with an error
		tapInPanel(R.id.tv_wechat);
		assertEquals("微信 分享失败啦", toast());
		// WeChat is installed only after the failed share, so the same panel first gives "分享失败啦"
		// and then, for moments, "分享成功啦".
		install("com.tencent.mm");
		tapInPanel(R.id.tv_wechat_moments);
		assertEquals("微信朋友圈 分享成功啦", toast());
	}

	@Test
	public void shareLinksPerContentType() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The panel is shown once, and each share call below then sets what is shared; each copy
		// is tapped on the latest dialog right after its share call.
		ShareHelper helper = new ShareHelper(screen, null);
		helper.showSharePanel();
		String[][] cases = {
				{ "{\"id\":7,\"name\":\"星辰科技\"}", "http://www.cardapp.example/company/7.html" },
				{ "{\"id\":8,\"name\":\"新品发布会\"}", "http://www.cardapp.example/activity/8.html" },
				{ "{\"id\":9,\"content\":\"见了客户\",\"images\":[],\"card\":{\"name\":\"陈一\"}}", "http://www.sample.example/user/relationCircle/9.html" },
				{ "{\"title\":\"体验群\",\"imagePath\":\"seed/group-qr.png\"}", "http://api.sample.example/uploadfiles/seed/group-qr.png" } };
		// Company id 7 gives ".../company/7.html". An activity uses "/activity/", a message uses
		// "relationCircle" on a different host, and a group's imagePath is appended to the upload
		// base.
		helper.shareCompany(JsonUtil.fromJson(cases[0][0], Company.class));
		helper.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy));
		assertEquals(cases[0][1], clipboard());
		helper.shareActivity(JsonUtil.fromJson(cases[1][0], com.gartenix.business.model.Activity.class));
		helper.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy));
		assertEquals(cases[1][1], clipboard());
		helper.shareMessage(JsonUtil.fromJson(cases[2][0], Message.class));
		helper.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy));
		assertEquals(cases[2][1], clipboard());
		helper.shareGroup(JsonUtil.fromJson(cases[3][0], Group.class));
		helper.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy));
		assertEquals(cases[3][1], clipboard());
		helper.shareApp();
		helper.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy));
		assertEquals("http://www.sample.example/html/APPindex.html", clipboard());
	}

	@Test
	public void faqPageShowsAndItsScriptDialsWritesAMailAndOpensTheMap() throws Exception {
		CommonWebViewActivity page = openFaq();
		assertEquals("常见问题", ((TextView) page.findViewById(R.id.title)).getText().toString());
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://www.app-help.example/html/faq.html", url);
		// A dial number comes back as ACTION_DIAL with the number behind "tel:".
		bridge(page).call("13800000009");
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000009", dial.getDataString());
		// the script calls in on its own thread, as a web view's bridge does
		Thread script = new Thread(() -> bridge(page).sendEmail("info@cardapp.example"));
		// join makes sure sendEmail has returned before settle, so the mail dialog it causes on
		// the main thread is showing when it is looked up.
		script.start();
		script.join();
		settle(500);
		Dialog mail = ShadowDialog.getLatestDialog();
		((TextView) mail.findViewById(R.id.edt_email_subject)).setText("合作");
		((android.app.AlertDialog) mail).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle(200);
		// The started activity is a chooser; the mail intent with the typed subject is carried
		// inside it as EXTRA_INTENT.
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("合作", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The address passed by the script opens the map screen and is shown in its content text
		// once settled.
		bridge(page).getLocation("北京市东城区天安门");
		LocationSourceActivity map = next(LocationSourceActivity.class);
		settle(1000);
		assertEquals("北京市东城区天安门", ((TextView) map.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void navigationAsksEachAppByItsIntent() throws Exception {
		// Baidu and Gaode are installed, so they are asked by package, while Tencent is not and is
		// asked through a web URL with no package, which is why its expected package is null.
		install("com.baidu.BaiduMap");
		install("com.autonavi.minimap");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationSourceActivity.class)
				.putExtra("isNavigate", true).putExtra("address", "北京市东城区天安门");
		LocationSourceActivity map = Robolectric.buildActivity(LocationSourceActivity.class, intent).setup().get();
		settle(1000);
		String[][] choices = { { "tv_baidu", "com.baidu.BaiduMap", "bdapp://map/direction?" },
				{ "tv_gaode", "com.autonavi.minimap", "androidamap://navi?sourceApplication=快摇名片&lat=39.908823&lon=116.39747" },
				{ "tv_tencent", null, "http://apis.map.qq.com/uri/v1/routeplan?type=drive" } };
		for (String[] choice : choices) {
			// The chooser is opened again on each pass, and the choice's view id is looked up by
			// its resource name.
			map.findViewById(R.id.tv_navigate).performClick();
			ShadowDialog.getLatestDialog().findViewById(map.getResources().getIdentifier(choice[0], "id", map.getPackageName())).performClick();
			Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(choice[1], asked.getPackage());
			assertTrue(asked.getDataString(), asked.getDataString().startsWith(choice[2]));
			// Every choice's URL carries the latitude found for the address, so each app gets the
			// same destination.
			assertTrue(asked.getDataString(), asked.getDataString().contains("39.908823"));
		}
	}

	@Test
	public void sendMyLocationReturnsThePlaceAndItsAddress() throws Exception {
		System.setProperty("shakecard.location", "39.983424,116.316833");
		try {
			LocationSourceActivity map = Robolectric.buildActivity(LocationSourceActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), LocationSourceActivity.class).putExtra("isSend", true)).setup().get();
			settle(1500);
			map.findViewById(R.id.btn_confirm).performClick();
			Intent result = shadowOf(map).getResultIntent();
			// The delta of 1e-6 matches the six decimals of the configured latitude.
			assertEquals(39.983424, result.getDoubleExtra("latitude", 0), 1e-6);
			assertEquals("北京市海淀区中关村大街中关村", result.getStringExtra("address"));
		} finally {
			System.clearProperty("shakecard.location");
		}
	}

	@Test
	public void theAppStartsGpsServiceWhichKeepsTheSetPosition() throws Exception {
		System.setProperty("shakecard.location", "31.230416,121.473701");
		try {
			// The app started GPSService on its own; Robolectric only records the intent, so the
			// test runs the service itself with that intent.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(GPSService.class.getName(), started.getComponent().getClassName());
			// Flags 0 and start id 1 stand for a first, plain start.
			Robolectric.buildService(GPSService.class, started).create().startCommand(0, 1);
			settle(500);
			// The service leaves the fix in LocationCache's static fields, which is where the
			// position is read back.
			assertEquals(31.230416, LocationCache.latitude, 1e-6);
			assertEquals(121.473701, LocationCache.longitude, 1e-6);
		} finally {
			System.clearProperty("shakecard.location");
		}
	}
}
