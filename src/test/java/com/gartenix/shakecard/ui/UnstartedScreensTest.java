/*
 * Starts screens directly with the extras a caller would pass and checks their results, their
 * toasts and which views they show. The offer search test sets SessionHolder.sessionId itself,
 * because no login runs here.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gartenix.business.model.Company;
import com.gartenix.shakecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DisplayUtils;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screens the app has and never starts: started as a caller would, they do what their code says. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends AppTestBase {

	@Test
	public void searchCompanyReturnsTheTypedNameAndRefusesAnEmptyOne() throws Exception {
		// An empty Intent is enough, so the screen needs no extras.
		SearchCompanyActivity screen = Robolectric.buildActivity(SearchCompanyActivity.class, new Intent()).setup().get();
		settle(500);
		// With nothing typed, the confirm button is refused with a toast and no result is set.
		click(screen, R.id.btn_right);
		assertEquals("输入不能为空", toast());

		type(screen, R.id.et_company_search, "星辰科技");
		click(screen, R.id.btn_right);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The typed name comes back as a Company inside the result, under COMPANY_KEY.
		Company company = (Company) shadowOf(screen).getResultIntent().getSerializableExtra(SearchCompanyActivity.COMPANY_KEY);
		assertEquals("星辰科技", company.getName());
	}

	@Test
	public void offerSearchOpenedAsTheOffersPageDoesListsTheMatchingOffer() throws Exception {
		// The screen needs a logged-in session to search offers, so a user is registered with an
		// encoded password and its session id is stored.
		SessionHolder.sessionId = registerUser("13900000148", DisplayUtils.encodePassword("abc12345"));
		Bundle args = new Bundle();
		// The page position is passed as the string "2" inside a bundle under "INTENT_BUNDLE", the
		// way the offers page opens it.
		args.putString("position", "2");
		SearchViewText screen = Robolectric.buildActivity(SearchViewText.class, new Intent().putExtra("INTENT_BUNDLE", args)).setup().get();
		type(screen, R.id.search_input, "年终");
		settle(1500);
		ListView offers = (ListView) screen.findViewById(R.id.search_companyListView);
		// Exactly one seeded offer matches "年终".
		assertEquals(1, offers.getAdapter().getCount());
	}

	@Test
	public void contextMenuOffersDeleteOnlyForMyOwnItemAndCopyHandsBackTheContent() {
		// Without "isMine", the delete entry stays hidden.
		Intent intent = new Intent().putExtra("position", 3).putExtra("type", 1).putExtra("content", "你好");
		ContextMenu other = Robolectric.buildActivity(ContextMenu.class, intent).setup().get();
		assertEquals(View.GONE, other.findViewById(R.id.tv_view_best).getVisibility());
		other.copy(null);
		// The result code is 1, not RESULT_OK (-1), and the intent returns both the content and
		// the position it was opened with.
		assertEquals(1, shadowOf(other).getResultCode());
		assertEquals("你好", shadowOf(other).getResultIntent().getStringExtra("content"));
		assertEquals(3, shadowOf(other).getResultIntent().getIntExtra("position", -1));

		// The same extras plus isMine show the delete entry.
		ContextMenu mine = Robolectric.buildActivity(ContextMenu.class, new Intent(intent).putExtra("isMine", true)).setup().get();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_view_best).getVisibility());
	}
}
