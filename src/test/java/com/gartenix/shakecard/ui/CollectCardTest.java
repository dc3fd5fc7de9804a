/*
 * Covers collecting paper business cards from the contact tab: by hand, from a camera photo or an
 * album picture, and then sorting, searching and deleting them in the card holder. Each test
 * registers a fresh user and gives them their own card (CardSubmit type 1). Where needed it seeds
 * collected cards (type 2), then drives the screens. Results are read back from the backend with
 * CardList action 9 or CardDetails. HostCamera is installed as a shadow, and the photo test places
 * JPEG bytes in its static view field before the camera screen opens.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.customcamera.CameraActivity;

import host.HostCamera;
import java.io.ByteArrayOutputStream;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.DisplayUtils;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collecting someone's paper card, by hand and by photo, from the contact tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCamera.class)
public class CollectCardTest extends AppTestBase {

	/** A logged-in user with a card, on the contact tab; returns the session. */
	private AllTabActivity contactTab(String mobile) throws Exception {
		String s = registerUser(mobile, DisplayUtils.encodePassword("abc12345"));
		// The user gets their own card (type 1) before the tabs open. Collected cards are type 2.
		api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card", new JSONObject().put("name", "陈一")));
		SessionHolder.sessionId = s;
		// Built only after the session is set, so the tabs load this user's data.
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_contact)).setChecked(true);
		// The title's right button opens a popup whose items the tests tap through clickInPopup.
		click(tabs, R.id.ib_title_right);
		return tabs;
	}

	private void clickInPopup(int id) {
		// Taps a view inside the popup window the app showed most recently.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	private JSONArray collectedCards() throws Exception {
		// Action 9 lists the session user's collected cards, under q.cards.
		return api("CardList", SessionHolder.sessionId, new JSONObject().put("action", 9)).getJSONObject("q").getJSONArray("cards");
	}

	@Test
	public void cardCollectedByHandWithRegionAndAddressShowsInTheCardHolder() throws Exception {
		AllTabActivity tabs = contactTab("13900000031");
		clickInPopup(R.id.tv_create_business_card);
		EditBusinessCardActivity edit = next(EditBusinessCardActivity.class);
		click(edit, R.id.btn_edit_card);
		assertEquals("请填写您的真实姓名", toast());

		type(edit, R.id.et_name, "李四");
		type(edit, R.id.et_mobile1, "13600000001");
		type(edit, R.id.et_company, "蓝海贸易");
		click(edit, R.id.layout_company_address);
		settle(300);
		View regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) regions.findViewById(R.id.id_region_wheel_district)).setCurrentItem(3);
		clickInPopup(R.id.id_popup_region_cancleButton);
		assertEquals("北京市 北京市 朝阳区", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());

		click(edit, R.id.layout_company_address1);
		SearchAddressActivity search = next(SearchAddressActivity.class);
		type(search, R.id.input, "国贸");
		((TextView) search.findViewById(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(300);
		ListView tips = (ListView) search.findViewById(R.id.results);
		tips.performItemClick(null, 0, 0);
		click(search, R.id.menu);
		shadowOf(edit).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		click(edit, R.id.btn_edit_card);
		settle(1000);
		// The edit screen finishing shows the save went through.
		assertTrue(edit.isFinishing());

		JSONObject card = collectedCards().getJSONObject(0);
		assertEquals("李四", card.getString("name"));
		assertEquals("国贸", card.getJSONObject("address").getString("street"));
		assertEquals(110105, card.getJSONObject("address").getInt("regionId"));
		// the card holder lists it under its letter
		click(tabs, R.id.rb_businessCard);
		settle(1000);
		// The child fragment tagged "1" is the card holder.
		Fragment holder = ContactFragment.getInstance().getChildFragmentManager().findFragmentByTag("1");
		ListView list = (ListView) holder.getView().findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount()); // the search header and the card
	}

	/** A user who collected these cards (name, company), on the card holder; returns its list. */
	private ListView cardHolder(String mobile, String... cards) throws Exception {
		String s = registerUser(mobile, DisplayUtils.encodePassword("abc12345"));
		api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card", new JSONObject().put("name", "陈一")));
		// cards holds name and company in pairs, so its length must be even. Each pair becomes one
		// collected card whose company carries the second name.
		for (int i = 0; i < cards.length; i += 2) {
			api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 2).put("card", new JSONObject()
					.put("name", cards[i]).put("company", new JSONObject().put("name", cards[i + 1]))));
		}
		SessionHolder.sessionId = s;
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_contact)).setChecked(true);
		click(tabs, R.id.rb_businessCard);
		settle(1000);
		// Returns the card holder's list, whose first row is the search header.
		return (ListView) ContactFragment.getInstance().getChildFragmentManager().findFragmentByTag("1").getView()
				.findViewById(R.id.listView);
	}

	private String names(ListView list, int from, int nameId) {
		StringBuilder names = new StringBuilder();
		// Concatenates the name text of every row from position from to the end. Each row is
		// rebuilt from the adapter with a null convertView.
		for (int i = from; i < list.getAdapter().getCount(); i++) {
			names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(nameId)).getText());
		}
		return names.toString();
	}

	@Test
	public void cardHolderSortsCardsByPinyinLetter() throws Exception {
		ListView list = cardHolder("13900000034", "王五", "", "李四", "", "刘七", "");
		// by the first letter of the pinyin: L, L, W (the header row comes first)
		assertTrue(names(list, 1, R.id.name), names(list, 1, R.id.name).matches("(李四刘七|刘七李四)王五"));
	}

	@Test
	public void cardHolderSearchMatchesPinyinNameAndCompany() throws Exception {
		ListView list = cardHolder("13900000035", "王五", "远山公司", "李四", "蓝海贸易", "刘七", "远山公司");
		list.getAdapter().getView(0, null, list).findViewById(R.id.linearlayout).performClick(); // search header
		SearchContactsActivity search = next(SearchContactsActivity.class);
		ListView results = (ListView) search.findViewById(R.id.lv_pulltorefresh);
		// Cases pair a query with a pattern for the expected names. A pinyin initial, a Chinese
		// character and a company name each match, while the last query expects no rows at all.
		String[][] cases = { {"w", "王五"}, {"李", "李四"}, {"远山", "王五刘七|刘七王五"}, {"赵", ""} };
		for (String[] c : cases) {
			type(search, R.id.et_search, c[0]);
			((TextView) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
			// The failure message shows the query and the names actually listed.
			assertTrue(c[0] + ": " + names(results, 0, R.id.tv_card_name), names(results, 0, R.id.tv_card_name).matches(c[1]));
		}
		// nothing matched: the way on to a search of all users
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search).getVisibility());
		// isShown also requires every ancestor to be visible, unlike the visibility check above.
		assertTrue(search.findViewById(R.id.tv_search).isShown());
	}

	@Test
	public void collectedCardIsDeletedFromItsSettings() throws Exception {
		ListView list = cardHolder("13900000036", "王五", "远山公司");
		// Position 1 is the first card, after the search header.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		click(next(FriendsDetailsActivity.class), R.id.btn_more);
		CardInfoSetActivity settings = next(CardInfoSetActivity.class);
		settle(500);
		click(settings, R.id.iv_delete_btn_cardinfo_set);
		// Confirms the delete in the dialog the delete button opens.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
		settle(1000);

		assertEquals(0, collectedCards().length());
		assertEquals(1, list.getAdapter().getCount()); // only the search header is left
	}

	@Test
	public void cardCollectedByPhotoKeepsThePhotoAsItsImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// An 80 by 50 image compressed to JPEG at quality 90 becomes the camera shadow's picture.
		Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		HostCamera.view = jpeg.toByteArray();
		contactTab("13900000032");
		clickInPopup(R.id.ll_title_right_other_remote_business_card);
		CameraActivity camera = next(CameraActivity.class);
		// Hands the camera preview its surface before capture, as the window system would.
		showSurfaces(camera.getWindow().getDecorView());
		click(camera, R.id.capture_capture_btn);
		ScanningCardActivity scanning = next(ScanningCardActivity.class);
		click(scanning, R.id.btnConfirm);
		EditBusinessCardActivity edit = next(EditBusinessCardActivity.class);
		type(edit, R.id.et_name, "王五");
		type(edit, R.id.et_mobile1, "13600000002");
		// removing the middle of three numbers moves the last one up, and adding shows a row again
		click(edit, R.id.btn_add_mobile);
		click(edit, R.id.btn_add_mobile);
		type(edit, R.id.et_mobile3, "13600000003");
		click(edit, R.id.btn_remove_mobile2);
		click(edit, R.id.btn_add_mobile);
		assertEquals("13600000003", ((TextView) edit.findViewById(R.id.et_mobile2)).getText().toString());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_row_mobile3).getVisibility());
		click(edit, R.id.btn_edit_card);
		settle(1000);

		JSONObject card = collectedCards().getJSONObject(0);
		assertEquals("王五", card.getString("name"));
		// A positive image id shows the photo was stored with the card.
		assertTrue(card.getJSONObject("image").getLong("id") > 0);
	}

	@Test
	public void newUserCompletesTheProfileFromAnAlbumPhotoOfTheirCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The album picture is an 80 by 50 JPEG written to a temp file.
		java.io.File picture = java.io.File.createTempFile("card", ".jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
			Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		SessionHolder.sessionId = registerUser("13900000033", DisplayUtils.encodePassword("abc12345"));
		SelectCompleteDataActivity select = Robolectric.buildActivity(SelectCompleteDataActivity.class).setup().get();
		click(select, R.id.tv_ac_select_get_card);
		CameraActivity camera = next(CameraActivity.class);
		click(camera, R.id.capture_album);
		// The album button starts a pick intent, and the test answers it with the file's Uri as
		// the chosen picture.
		android.content.Intent pick = shadowOf(camera).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
		click(next(ScanningCardActivity.class), R.id.btnConfirm);
		ConfirmCardInfoActivity confirm = next(ConfirmCardInfoActivity.class);
		type(confirm, R.id.nameInput, "赵六");
		type(confirm, R.id.mobileInput, "13900000033");
		click(confirm, R.id.confirmButton);
		// Confirming the card leads on to the main tabs.
		next(AllTabActivity.class);

		// CardDetails returns the session user's own card, now named as typed on the confirm
		// screen.
		assertEquals("赵六", api("CardDetails", SessionHolder.sessionId, new JSONObject()).getJSONObject("q")
				.getJSONObject("card").getString("name"));
	}

	/** The window system gives the shown screen's camera preview its surface. */
	private void showSurfaces(View v) {
		if (v instanceof SurfaceView) {
			org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
			// Iterates over a copy because a callback may change the holder's callback list while
			// it runs. The 320 by 470 size is the surface size reported to each callback.
			for (SurfaceHolder.Callback c : new java.util.ArrayList<>(holder.getCallbacks())) {
				c.surfaceCreated(holder);
				c.surfaceChanged(holder, android.graphics.PixelFormat.OPAQUE, 320, 470);
			}
		}
		// Recurses into every child so surfaces nested anywhere in the screen are found.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			showSurfaces(((ViewGroup) v).getChildAt(i));
		}
	}
}
