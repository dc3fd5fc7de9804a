/*
 * Drives the company screens end to end under Robolectric, checking both what the UI shows and
 * what the server stores afterwards. Each test registers users and seeds companies through api
 * calls, then logs in and moves through the Mine tab's company pager, its dialogs and the company
 * page's WebView. The helpers build on one another: member registers a user and submits a card,
 * myCompanies logs in and opens the list, card finds a pager page, page opens that company's page,
 * and script takes the page's JavaScript interface so a test can call its methods directly. The
 * session id is always written before a tab activity is built.
 */
package com.gartenix.shakecard.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import host.HostToast;
import host.HostWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CompanyDetailsJsInterface;
import unnamed.DisplayUtils;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company cards from the Mine tab: my companies, the editor, the company page and what its script opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class })
public class CompanyTest extends AppTestBase {

	/** A registered user whose card names this company (or none); returns the session. */
	private String member(String mobile, String company) throws Exception {
		// Registration gets the encoded form of the password; other tests in this package log in
		// with the same plain text.
		String s = registerUser(mobile, DisplayUtils.encodePassword("abc12345"));
		// The card name is built from the mobile's last character: for "13900000086",
		// substring(10) is "6", giving "林6", the name the staff-approval test expects. A mobile
		// shorter than 10 characters would throw here.
		JSONObject card = new JSONObject().put("name", "林" + mobile.substring(10)).put("job", "经理");
		// With a null company the card carries no company object, so the user is tied to none.
		// With a name, the tests below expect this user to appear as an applicant of the company
		// with that name.
		if (company != null) card.put("company", new JSONObject().put("name", company));
		// The card goes in under the new session s, so registration must come first.
		api("CardSubmit", s, new JSONObject().put("action", 1).put("type", 1).put("card", card));
		return s;
	}

	// Returns q.id from the server's answer; tests pass it to later api queries and to the page's
	// script methods.
	private long createCompany(String s, String name) throws Exception {
		return api("CompanySubmit", s, new JSONObject().put("action", 1).put("company", new JSONObject().put("name", name)))
				.getJSONObject("q").getLong("id");
	}

	// The action number picks which list the server returns; the tests read only the q.companys
	// array.
	private JSONArray companies(String s, int action) throws Exception {
		return api("CompanyList", s, new JSONObject().put("action", action)).getJSONObject("q").getJSONArray("companys");
	}

	/** Mine tab → company cards, logged in with this session. */
	private CompanyCardListActivity myCompanies(String s) throws Exception {
		// Written before the tab activity is built, so the screens built next act as this user.
		SessionHolder.sessionId = s;
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_mine)).setChecked(true);
		// Waits for pending work so the Mine tab has loaded before its company row is clicked.
		settle(1000);
		click(tabs, R.id.layout_company_status);
		CompanyCardListActivity list = next(CompanyCardListActivity.class);
		settle(1000);
		return list;
	}

	/** The card page of the pager showing this company name. */
	private View card(CompanyCardListActivity list, String name) {
		// Only the pages the pager has built are its children, so card can find only those, not
		// every adapter position.
		ViewGroup pager = CompanyCardListActivity.getViewPager(list);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView tv = (TextView) pager.getChildAt(i).findViewById(R.id.tvName);
			if (tv != null && tv.getText().toString().equals(name)) return pager.getChildAt(i);
		}
		// A missing page becomes a clear test failure instead of a NullPointerException in the
		// caller.
		throw new AssertionError("no card " + name);
	}

	/** My company's page, opened from its card in my list. */
	private CompanyDetailsActivity page(String s, String name) throws Exception {
		// The click must go to the card's inner layout, which is where the page listens, not to
		// the page root.
		card(myCompanies(s), name).findViewById(R.id.ll_company_card_layout).performClick();
		CompanyDetailsActivity page = next(CompanyDetailsActivity.class);
		settle(1000);
		return page;
	}

	private CompanyDetailsJsInterface script(CompanyDetailsActivity page) {
		// The cast relies on the page's WebView having an interface registered under the name
		// "Interactive".
		return (CompanyDetailsJsInterface) shadowOf((WebView) page.findViewById(R.id.web_company)).getJavascriptInterface("Interactive");
	}

	@Test
	public void companyCreatedWithTagsAfterTheEmptyNameIsRefused() throws Exception {
		String a = member("13900000081", null);
		click(myCompanies(a), R.id.ibtnAdd);
		EditCompanyCardActivity edit = next(EditCompanyCardActivity.class);
		// Clicking save before a name is typed is the case being refused; next is not called
		// because no screen should open.
		click(edit, R.id.btnRight);
		assertEquals("请填写公司名称", toast());
		type(edit, R.id.edit_company_name, "星辰科技");
		for (String tag : new String[] {"软件开发", "系统集成"}) {
			// Each tag takes three steps: the add button opens an input dialog, its text is set,
			// and confirm closes it.
			edit.findViewById(R.id.company_supply_ll).findViewById(R.id.txt_add).performClick();
			// getLatestDialog returns the dialog just opened, so each dialog has to be confirmed
			// before the next add click.
			Dialog input = ShadowDialog.getLatestDialog();
			((TextView) input.findViewById(R.id.input_tag)).setText(tag);
			input.findViewById(R.id.textview_confirm).performClick();
		}
		((ViewGroup) edit.findViewById(R.id.company_supply_ll)).getChildAt(1).performClick(); // the second tag: delete it
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
		click(edit, R.id.btnRight);
		next(CompanyDetailsActivity.class);
		assertEquals("创建名片成功", toast());
		// The user owns only this company, so index 0 is it.
		JSONObject mine = companies(a, 1).getJSONObject(0);
		assertEquals("星辰科技", mine.getString("name"));
		assertEquals("软件开发", mine.getJSONArray("provideTags").getJSONObject(0).getString("name"));
		// A length of 1 shows that the delete removed the second tag and kept the first.
		assertEquals(1, mine.getJSONArray("provideTags").length());
	}

	@Test
	public void ownedCompanyCountsApplicantsAndTheApplicantSeesItAppliedAndLeavesIt() throws Exception {
		// The owner's card names no company. Only the applicant b names the company, and that
		// makes the count on the owner's card read one.
		String a = member("13900000082", null);
		createCompany(a, "星辰科技");
		String b = member("13900000083", "星辰科技");
		assertEquals("1位员工申请加入", ((TextView) card(myCompanies(a), "星辰科技").findViewById(R.id.tvStatus)).getText().toString());
		CompanyCardListActivity list = myCompanies(b);
		((ViewGroup) list.findViewById(R.id.tabBar)).getChildAt(1).performClick(); // the joined tab
		settle(500);
		assertEquals("已申请", ((TextView) card(list, "星辰科技").findViewById(R.id.tvStatus)).getText().toString());
		// The long click opens a sheet. Its negative button leads to a confirm dialog, which is
		// why the latest dialog is taken twice.
		card(list, "星辰科技").findViewById(R.id.ll_company_card_layout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
		settle(1000);
		// This tab has no add page, so leaving the company brings the count to 0. The owned list
		// in the next test shows 2 for a single company.
		assertEquals(0, CompanyCardListActivity.getViewPager(list).getAdapter().getCount());
		// card throws when the page is absent, so this line works as the assertion.
		card(myCompanies(a), "星辰科技"); // the owner's company stays
	}

	@Test
	public void companyDeletedFromItsSheet() throws Exception {
		String a = member("13900000084", null);
		createCompany(a, "星辰科技");
		createCompany(a, "星辰二号");
		CompanyCardListActivity list = myCompanies(a);
		card(list, "星辰二号").findViewById(R.id.ll_company_card_layout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
		settle(1000);
		assertEquals(1, companies(a, 1).length());
		assertEquals(2, CompanyCardListActivity.getViewPager(list).getAdapter().getCount()); // the company and the add page
	}

	@Test
	public void applicantApprovedInTheStaffScreenJoins() throws Exception {
		String a = member("13900000085", null);
		long id = createCompany(a, "星辰科技");
		String b = member("13900000086", "星辰科技");
		script(page(a, "星辰科技")).companyStaff(id);
		CompanyStaffActivity staff = next(CompanyStaffActivity.class);
		settle(1000);
		click(staff, R.id.lay_btn_manage);
		CompanyStaffActivity applicants = next(CompanyStaffActivity.class);
		settle(1000);
		click(applicants, R.id.action);
		settle(1000);
		// CardList action 7, filtered to this company id and card type 1, lists the company's
		// member cards.
		JSONObject where = new JSONObject().put("companyId", id).put("type", 1);
		JSONArray cards = api("CardList", a, new JSONObject().put("action", 7).put("table", new JSONObject().put("where", where)))
				.getJSONObject("q").getJSONArray("cards");
		assertEquals(1, cards.length()); // the approved applicant (the owner's card names no company)
		assertEquals("林6", cards.getJSONObject(0).getString("name"));
		// After the approval, b's own list for action 2 shows companyStatus 3 for the company.
		assertEquals(3, companies(b, 2).getJSONObject(0).getInt("companyStatus"));
	}

	@Test
	public void styleChosenFromTheCompanyPage() throws Exception {
		String a = member("13900000087", null);
		long id = createCompany(a, "星辰科技");
		// company_style takes the id as a String, while companyStaff and visitorStatistics take it
		// as a number.
		script(page(a, "星辰科技")).company_style(String.valueOf(id));
		CompanyCharacterCardActivity style = next(CompanyCharacterCardActivity.class);
		settle(1000);
		// findViewById returns the first matching view, so this uses the first style in the grid.
		style.findViewById(R.id.grid_list).findViewById(R.id.btn_use).performClick();
		settle(1000);
		JSONObject company = api("CompanyDetails", a, new JSONObject().put("id", id)).getJSONObject("q").getJSONObject("company");
		// After the first style is applied, the server reports style id 41 for the company.
		assertEquals(41, company.getJSONObject("style").getInt("id"));
	}

	@Test
	public void statisticsOpenForTheCompany() throws Exception {
		String a = member("13900000088", null);
		long id = createCompany(a, "星辰科技");
		script(page(a, "星辰科技")).visitorStatistics(id);
		StatisticsActivity stats = next(StatisticsActivity.class);
		// The statistics WebView must load a URL that ends with this company's id.
		assertTrue(shadowOf((WebView) stats.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("companyId=" + id));
	}

	@Test
	public void offersOfTheCompanyOpenTheOfferPage() throws Exception {
		String a = member("13900000089", null);
		long id = createCompany(a, "星辰科技"); // the seed's offers belong to this company
		CompanyDetailsActivity page = page(a, "星辰科技");
		WebView web = (WebView) page.findViewById(R.id.web_company);
		// The WebViewClient's shouldOverrideUrlLoading is called directly, as if the page followed
		// a link to this company's offers. The test expects the app to take that link over and
		// open the offers screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.cardapp.example/company/favorable/" + id + ".html");
		CompanyActivitesActivity offers = next(CompanyActivitesActivity.class);
		settle(1000);
		ListView list = (ListView) offers.findViewById(android.R.id.list);
		// Header rows are subtracted so that only offer rows are counted.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// Positions count header rows, so position 1 is the first offer only when there is exactly
		// one header.
		list.performItemClick(null, 1, 0);
		FavorableDetailsActivity offer = next(FavorableDetailsActivity.class);
		String url = shadowOf((WebView) offer.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url.endsWith("/activity/202.html")); // the year-end party, the first row
		assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_statistics).getVisibility()); // my own company's offer
	}
}
