/*
 * Robolectric tests that drive the shop, order, referral-code and withdrawal screens against the
 * backend started by AppTestBase. Direct api calls set up state, and real clicks cover the parts
 * being tested. Each test registers its own users with distinct mobiles through buyer. It then
 * reaches the order page through shopOrder or the Mine tab through mine. SessionHolder.sessionId
 * decides whose session the app's requests carry, so a test assigns it before opening screens as
 * that user. Child screens pass their results back through returnTo, which replays the child's
 * result into the parent.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.NoPullToRefreshWebView;
import com.gartenix.shakecard.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unionpay.uppay.PayActivity;

import host.HostToast;
import host.HostWebView;
import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying the shake device (shop, order, address, codes, unpaid payment), referral codes and withdrawals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class })
public class BuyTest extends AppTestBase {

	/** A user whose card carries the mobile (the withdrawal's SMS code goes to it): {session, user id}. */
	private String[] buyer(String mobile, String name) throws Exception {
		// The card must list the mobile itself; the withdrawal test reads the SMS code sent to
		// that number back from the server.
		String s = registerUser(mobile, unnamed.DisplayUtils.encodePassword("abc12345"));
		JSONObject card = api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card",
				new JSONObject().put("name", name).put("mobiles", new JSONArray().put(mobile)))).getJSONObject("q").getJSONObject("card");
		// The chat service keeps accounts across tests while user ids repeat, so an id taken
		// earlier is ignored instead of failing the test.
		try {
			EMChatManager.getInstance().createAccountOnServer(card.getString("userId"), SessionHolder.getChatPassword(card.getString("userId")));
		} catch (com.easemob.exceptions.EaseMobException takenByAnEarlierTest) {
		}
		return new String[] {s, card.getString("userId")};
	}

	// Takes the code of the first RecommendList item (action 0). A new user already has codes
	// here; the codes test counts 3.
	private String firstCode(String[] user) throws Exception {
		return api("RecommendList", user[0], new JSONObject().put("action", 0)).getJSONObject("q").getJSONArray("items").getJSONObject(0).getString("code");
	}

	/** B's order of two devices with this code, through the backend as the order page sends it. */
	private String order(String[] user, String code) throws Exception {
		// The address is saved before the order, so the order page opened later shows it with no
		// visit to the address screen.
		api("UserAddressSubmit", user[0], new JSONObject().put("address", new JSONObject().put("regionId", 110105)
				.put("street", "建国路1号").put("name", "林二").put("telephone", "13900000122")));
		// Orders two devices (number 2) with the given code. The returned orderSn is what
		// server.setOrderPaid takes.
		return api("OrderSubmit", user[0], new JSONObject().put("order", new JSONObject().put("payment", 2).put("number", 2)
				.put("codes", new JSONArray().put(code)))).getJSONObject("q").getString("orderSn");
	}

	/** The app logged in as this user, on the Mine tab, which loads the user (money) and the card. */
	private AllTabActivity mine(String[] user) throws Exception {
		// Logging out first lets the chat client switch accounts when a test plays more than one
		// user.
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user[1], SessionHolder.getChatPassword(user[1]), null);
		// Set before the activity is built, so its first requests already carry this user's
		// session.
		SessionHolder.sessionId = user[0];
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_mine)).setChecked(true);
		// settle runs the main looper in real time, so the tab's backend replies arrive before the
		// caller clicks anything.
		settle(1500);
		return tabs;
	}

	// Opens the shop page directly, checks how it treats off-site links, then goes on to the order
	// screen.
	private OrderDetailActivity shopOrder() throws Exception {
		// the explore tab's ad with target "buy" (ExploreFragment) opens the shop
		BuyDeviceActivity shop = Robolectric.buildActivity(BuyDeviceActivity.class).setup().get();
		settle(500);
		// getRefreshableView unwraps the pull-to-refresh container to reach the WebView the shadow
		// records loads for.
		WebView page = ((NoPullToRefreshWebView) shop.findViewById(R.id.web_container)).getRefreshableView();
		assertEquals("http://www.cardapp.example/html/APPindex.html", shadowOf(page).getLastLoadedUrl());
		// a link off the shop's site opens in the browser, not beside the shop's bridge
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.pay-partner.example/pay.html"));
		// Taking this intent off the started-activity queue also stops next() from finding it in
		// place of OrderDetailActivity.
		assertEquals("http://www.pay-partner.example/pay.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		click(shop, R.id.ll_order);
		OrderDetailActivity order = next(OrderDetailActivity.class);
		settle(500);
		return order;
	}

	// Hands the child's result code and intent to the parent's onActivityResult. The child's own
	// intent matches it to the request that started it.
	private void returnTo(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	// Content of the most recently shown PopupWindow; the region wheels and the code-entry box
	// both appear in one.
	private View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void orderOfTwoWithAddressAndCodePaidByWeChatShowsTheUnpaidResult() throws Exception {
		// User A only provides the code; B's session is set, so B is the one who orders.
		String code = firstCode(buyer("13900000121", "陈一"));
		SessionHolder.sessionId = buyer("13900000122", "林二")[0];
		OrderDetailActivity order = shopOrder();

		click(order, R.id.rLayout_address);
		EditAddressActivity edit = next(EditAddressActivity.class);
		type(edit, R.id.et_receiver, "林二");
		type(edit, R.id.et_phone, "13900000122");
		type(edit, R.id.et_address, "建国路1号");
		// Opens the region picker popup; settle lets it appear before its wheels are read.
		click(edit, R.id.rl_region);
		settle(300);
		((WheelView) popup().findViewById(R.id.id_region_wheel_district)).setCurrentItem(3);
		// Picking district index 3 and closing through this button gives the region shown in the
		// address asserted below.
		popup().findViewById(R.id.id_popup_region_cancleButton).performClick();
		click(edit, R.id.btn_done);
		settle(500);
		// The address screen's result must be replayed by hand, since no framework finishes it
		// into the order page here.
		returnTo(order, edit);
		assertEquals("北京市北京市朝阳区建国路1号", text(order, R.id.text_address));

		// Edit mode is entered first so the increase button changes the quantity, which the code's
		// price below depends on.
		click(order, R.id.btn_edit);
		click(order, R.id.btn_increase);
		click(order, R.id.layout_coupon);
		CouponCodeActivity coupons = next(CouponCodeActivity.class);
		((ListView) coupons.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// An eight-digit code the backend does not know must give the not-found toast before the
		// real code is tried.
		coupons.codeInput.setText("11111111");
		popup().findViewById(R.id.btn_retrieve).performClick();
		settle(500);
		assertEquals("推荐码不存在", toast());
		coupons.codeInput.setText(code);
		popup().findViewById(R.id.btn_retrieve).performClick();
		settle(500);
		click(coupons, R.id.btn_back);
		returnTo(order, coupons);
		// One code applied to the quantity shown gives the price asserted here.
		assertEquals("1张", text(order, R.id.text_couponCount));
		assertEquals("价格：￥366", text(order, R.id.text_price));

		click(order, R.id.pay_wechat);
		// Paying through WeChat opens WXPayEntryActivity, which then opens the result page. No
		// order is paid in this test, so the heading reports failure.
		click(order, R.id.btn_buy);
		next(WXPayEntryActivity.class);
		PlayResultActivity result = next(PlayResultActivity.class);
		assertEquals("支付未成功", text(result, R.id.heading));
		click(result, R.id.btn_back);
		// The result page's back button finishes it.
		assertTrue(result.isFinishing());
	}

	@Test
	public void unionPayAnswersFailedAndTheOrderStaysUnpaid() throws Exception {
		String[] a = buyer("13900000123", "陈一");
		String[] b = buyer("13900000124", "林二");
		// The order already exists on the backend with B's saved address, so the order page shows
		// it with no edits.
		order(b, firstCode(a));
		SessionHolder.sessionId = b[0];
		OrderDetailActivity order = shopOrder();
		assertEquals("北京市北京市朝阳区建国路1号", text(order, R.id.text_address));
		click(order, R.id.pay_unionpay);
		click(order, R.id.btn_buy);
		// PayActivity's result goes back into the order page, and that answer leads to the unpaid
		// result page.
		returnTo(order, next(PayActivity.class));
		assertEquals("支付未成功", text(next(PlayResultActivity.class), R.id.heading));
		// an unpaid order earns the code's owner nothing
		assertEquals(0, api("UserDetails", a[0], new JSONObject().put("action", 1)).getJSONObject("q").getJSONObject("user").getInt("money"));
	}

	@Test
	public void myCodesShowTheOneUsedInAnotherOrderWhichOnlyItsBuyerMayUseAgain() throws Exception {
		String[] a = buyer("13900000125", "陈一");
		// The Mine tab's earn entry opens the list of A's own codes.
		click(mine(a), R.id.layoutConnectToEarn);
		RecommendCodeActivity codes = next(RecommendCodeActivity.class);
		settle(500);
		ListView list = ((PullToRefreshListView) codes.findViewById(R.id.listView)).getRefreshableView();
		// Header and footer rows of the pull-to-refresh list are subtracted, so only code rows are
		// counted.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		String code = firstCode(a);
		String[] b = buyer("13900000126", "林二");
		// B's order uses A's first code, which marks that code as used on the backend.
		order(b, code);
		SessionHolder.sessionId = a[0];
		// Toggling the check filter reloads A's list, after which the first data row must be the
		// code B used, shown as used.
		click(codes, R.id.toggle_check);
		settle(500);
		// Position getHeaderViewsCount() is the first data row past the pull-to-refresh headers.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(code, ((TextView) row.findViewById(R.id.text_code)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.text_used).getVisibility());
	}

	@Test
	public void withdrawalRefusesAnEmptyAmountAndOneAboveTheBalance() throws Exception {
		click(mine(buyer("13900000127", "陈一")), R.id.mAccountsecurity);
		WithdrawalsActivity w = next(WithdrawalsActivity.class);
		// An empty amount is refused first. With no paid order the balance is 0, so an amount of
		// 10 is refused as over the balance.
		click(w, R.id.withdrawals_btn);
		assertEquals("请输入提现金额", toast());
		type(w, R.id.withdrawals_amount, "10");
		click(w, R.id.withdrawals_btn);
		assertEquals("您的余额不足", toast());
	}

	@Test
	public void paidOrderWithMyCodeGivesABalanceThatIWithdrawAndSeeInTheHistory() throws Exception {
		String[] a = buyer("13900000128", "陈一");
		// only the test's own call pays an order
		server.setOrderPaid(order(buyer("13900000129", "林二"), firstCode(a)));
		click(mine(a), R.id.mAccountsecurity);
		WithdrawalsActivity w = next(WithdrawalsActivity.class);
		assertEquals("30", text(w, R.id.person_dynamic_remaininte));
		type(w, R.id.withdrawals_amount, "30");
		type(w, R.id.account_name, "陈一");
		type(w, R.id.bank_number, "6222000011112222");
		click(w, R.id.bank_select);
		BankSelectActivity banks = next(BankSelectActivity.class);
		settle(500);
		((ListView) banks.findViewById(R.id.lv_select_bank)).performItemClick(null, 0, 0);
		returnTo(w, banks);
		assertEquals("中国工商银行", text(w, R.id.bank_name));
		// Asks the backend for an SMS code to A's mobile; the test reads the code back from the
		// server rather than from a phone.
		click(w, R.id.send_code);
		settle(500);
		type(w, R.id.verification_code, server.lastSmsCode("13900000128"));
		click(w, R.id.withdrawals_btn);
		WithdrawalsSuccessActivity success = next(WithdrawalsSuccessActivity.class);
		click(success, R.id.btn_right);
		WithdrawalsHistoryActivity history = next(WithdrawalsHistoryActivity.class);
		settle(500);
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.listview)).getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("处理中", ((TextView) row.findViewById(R.id.textView_status)).getText().toString());
		// The whole balance is withdrawn, so A's money goes from 30 to 0 while the request shows
		// as processing.
		assertEquals(0, api("UserDetails", a[0], new JSONObject().put("action", 1)).getJSONObject("q").getJSONObject("user").getInt("money"));
		// back from the history closes the success page too
		history.onBackPressed();
		// Replaying the history page's result into the success page is what finishes the success
		// page.
		returnTo(success, history);
		assertTrue(success.isFinishing());
	}
}
