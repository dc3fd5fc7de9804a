/*
 * Covers my cards from the Mine tab: creating one by hand or from a photo, deleting one, the
 * details view, the preview, and choosing a style. mineTab registers a user who always has one
 * card named "陈一" plus any extra names, sets the session and opens Mine. myCards reads the stored
 * cards through the same session, so it works only after mineTab has run. The photo test feeds a
 * prepared JPEG to HostCamera and drives the camera's surface callbacks by hand with showSurfaces.
 */
package com.gartenix.shakecard.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.customcamera.CameraActivity;

import host.HostCamera;
import host.HostWebView;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.DisplayUtils;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cards from the Mine tab: the list, creating, deleting, previewing and styling a card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostWebView.class, HostCamera.class })
public class MyCardsTest extends AppTestBase {

	/** A logged-in user with a card (and these more cards), on the Mine tab; returns the tabs. */
	private AllTabActivity mineTab(String mobile, String... more) throws Exception {
		String s = registerUser(mobile, DisplayUtils.encodePassword("abc12345"));
		// Every user starts with this card, so a test that adds one expects 2 cards.
		api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card", new JSONObject().put("name", "陈一")));
		for (String name : more) {
			api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card", new JSONObject().put("name", name)));
		}
		SessionHolder.sessionId = s;
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_mine)).setChecked(true);
		settle(1000);
		return tabs;
	}

	private JSONArray myCards() throws Exception {
		// Uses whatever session mineTab last wrote.
		return api("CardList", SessionHolder.sessionId, new JSONObject().put("action", 1)).getJSONObject("q").getJSONArray("cards");
	}

	@Test
	public void cardCreatedByHandIsStoredAfterTheEmptyNameIsRefused() throws Exception {
		AllTabActivity tabs = mineTab("13900000071");
		click(tabs, R.id.layoutbusinessCardManger);
		MyCardListActivity list = next(MyCardListActivity.class);
		settle(1000);
		click(list, R.id.head_my_card_add);
		// The add button opens a popup window; its create row leads to the editor.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_create).performClick();
		EditMyCardActivity edit = next(EditMyCardActivity.class);
		click(edit, R.id.btn_right);
		assertEquals("请填写您的真实姓名", toast());
		type(edit, R.id.et_name, "陈二");
		type(edit, R.id.et_job, "总监");
		click(edit, R.id.rl_category);
		// The category dialog loads its list, so this waits until the latest dialog has the list
		// view.
		settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_items) != null, 5000);
		((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.list_items)).performItemClick(null, 1, 1); // 金融
		click(edit, R.id.btn_right);
		settleUntil(() -> toast().equals("创建名片成功"), 5000);
		assertEquals("创建名片成功", toast());
		// Index 1 is taken as the new card, after the one mineTab made.
		assertEquals(2, myCards().length());
		assertEquals("金融", myCards().getJSONObject(1).getString("categoryName"));
		// saved again without touching the category, the card keeps it
		Bundle extras = new Bundle();
		// The editor is reopened directly with the card's id in the "INTENT_BUNDLE" extras. Saving
		// it untouched must keep the category chosen before.
		extras.putLong("cardId", myCards().getJSONObject(1).getLong("id"));
		EditMyCardActivity again = Robolectric.buildActivity(EditMyCardActivity.class, new Intent().putExtra("INTENT_BUNDLE", extras)).setup().get();
		settle(1000);
		click(again, R.id.btn_right);
		settle(1000);
		assertEquals("金融", myCards().getJSONObject(1).getString("categoryName"));
	}

	@Test
	public void secondCardDeletedFromItsSheet() throws Exception {
		AllTabActivity tabs = mineTab("13900000072", "陈二");
		click(tabs, R.id.layoutbusinessCardManger);
		MyCardListActivity list = next(MyCardListActivity.class);
		settle(1000);
		ViewGroup pager = MyCardListActivity.getViewPager(list);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.name_text);
			if (name != null && name.getText().toString().equals("陈二")) {
				pager.getChildAt(i).findViewById(R.id.mycard_item_layout).performLongClick();
			}
		}
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button_negative).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.textview_confirm).performClick();
		settle(1000);
		assertEquals(1, myCards().length());
		// Server and pager are checked separately: one card is left, and the pager shows it plus
		// the add page.
		assertEquals(2, MyCardListActivity.getViewPager(list).getAdapter().getCount()); // the card and the add page
	}

	@Test
	public void detailsShowTheCardOnTheCurrentPage() throws Exception {
		AllTabActivity tabs = mineTab("13900000077", "陈二");
		click(tabs, R.id.layoutbusinessCardManger);
		MyCardListActivity list = next(MyCardListActivity.class);
		settle(1000);
		// Two cards give pages 0 and 1. For each page, the details view must show the name on that
		// page, not the first one.
		for (int page = 0; page < 2; page++) {
			MyCardListActivity.getViewPager(list).setCurrentItem(page);
			click(list, R.id.button_detail);
			TextView name = (TextView) list.findViewById(R.id.name);
			assertEquals(name.getText().toString(), ((TextView) list.findViewById(R.id.name_text)).getText().toString());
		}
	}

	@Test
	public void previewShowsTheCardAndGoesOnToTheTabs() throws Exception {
		mineTab("13900000073");
		Bundle b = new Bundle();
		// The user has one card, so index 0 is it.
		b.putLong("id", myCards().getJSONObject(0).getLong("id"));
		CardPreviewActivity preview = Robolectric.buildActivity(CardPreviewActivity.class,
				new Intent().putExtra("INTENT_BUNDLE", b)).setup().get();
		settle(1000);
		assertEquals("陈一", ((TextView) preview.findViewById(R.id.nameTextView)).getText().toString());
		click(preview, R.id.firstBottomButton);
		next(AllTabActivity.class);
	}

	@Test
	public void styleChosenOnTheCardPageIsStored() throws Exception {
		AllTabActivity tabs = mineTab("13900000074");
		click(tabs, R.id.layoutbusinessCardManger);
		MyCardListActivity list = next(MyCardListActivity.class);
		settle(1000);
		list.findViewById(R.id.mycard_item_layout).performClick();
		FriendsDetailsActivity page = next(FriendsDetailsActivity.class);
		settleUntil(() -> FriendsDetailsActivity.getCard(page) != null, 5000);
		click(page, R.id.btn_personal_info_card);
		// The Intent started by the style button builds the style screen, so it keeps whatever
		// extras the app put in it.
		ActivityController<CharacterCardActivity> screen = Robolectric.buildActivity(CharacterCardActivity.class, waitForStarted(8000)).setup();
		// made again from its saved state (a system setting changed), the screen restores its pages
		screen.recreate();
		// After recreation, the screen is expected to start WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), waitForStarted(3000).getComponent().getClassName());
		CharacterCardActivity style = screen.get();
		settle(1000);
		GridView grid = (GridView) style.findViewById(R.id.grid_list);
		// Position 1 of the grid is used; its btn_use must store the style and finish the screen.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.btn_use).performClick(); // business
		settle(1000);
		assertTrue(style.isFinishing());
		// The stored card then reports style id 32.
		assertEquals(32, myCards().getJSONObject(0).getJSONObject("style").getLong("id"));
	}

	@Test
	public void cardFromAPhotoKeepsThePhotoAsItsImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// An 80x50 bitmap compressed as a JPEG at quality 90 gives the bytes handed to
		// HostCamera.view before the camera opens.
		Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		HostCamera.view = jpeg.toByteArray();
		AllTabActivity tabs = mineTab("13900000075");
		click(tabs, R.id.layoutbusinessCardManger);
		MyCardListActivity list = next(MyCardListActivity.class);
		click(list, R.id.head_my_card_add);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_camera).performClick();
		CameraActivity camera = next(CameraActivity.class);
		// The surface callbacks are called by hand so the camera screen gets a ready surface
		// before capture.
		showSurfaces(camera.getWindow().getDecorView());
		click(camera, R.id.capture_capture_btn);
		click(next(ScanningCardActivity.class), R.id.btnConfirm);
		EditMyCardActivity edit = next(EditMyCardActivity.class);
		type(edit, R.id.et_name, "陈三");
		type(edit, R.id.et_mobile, "13900000076");
		click(edit, R.id.btn_right);
		settleUntil(() -> "创建名片成功".equals(toast()), 5000);
		JSONArray cards = myCards();
		assertEquals(2, cards.length());
		// The order of the two cards is not assumed; the new one is picked by name.
		JSONObject made = cards.getJSONObject(0).getString("name").equals("陈三") ? cards.getJSONObject(0) : cards.getJSONObject(1);
		// A non-empty image path shows that the captured photo was stored with the card.
		assertTrue(made.getJSONObject("image").getString("path").length() > 0);
	}

	private void showSurfaces(View v) {
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
			// The callbacks are copied first, so a callback that adds or removes callbacks cannot
			// disturb the loop.
			for (SurfaceHolder.Callback c : new java.util.ArrayList<>(holder.getCallbacks())) {
				c.surfaceCreated(holder);
				// Each surface is reported as a 320x470 opaque surface right after creation.
				c.surfaceChanged(holder, PixelFormat.OPAQUE, 320, 470);
			}
		}
		// Recursion walks every ViewGroup so that SurfaceViews nested anywhere in the layout are
		// found.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			showSurfaces(((ViewGroup) v).getChildAt(i));
		}
	}
}
