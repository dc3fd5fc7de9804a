/*
 * Drives the explore tab and the contacts circle end to end under Robolectric. Each test seeds
 * users, friendships and posts straight through the base class's api calls, then walks the screens
 * by clicks. It checks both what the screens show and what the backend reports afterwards. A
 * screen that returns a result is passed back to the screen that opened it by calling result by
 * hand. Switching users mid-test is done by calling explore or circle again, and explore logs the
 * chat client out and in each time.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.gartenix.app.ui.ImagePagerActivity;
import com.gartenix.business.model.Region;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.photo.sumbit.MultiPhotoSelectActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import host.HostMedia;
import host.HostToast;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.AppConstants;
import unnamed.LocationCache;
import unnamed.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The explore tab: banner and group page, find business, the contacts circle, posts, comments and likes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class })
public class CircleTest extends AppTestBase {

	/** Logs the app in as this user and opens the explore tab. */
	private ExploreFragment explore(String[] user) throws Exception {
		// Logging out first lets the login below switch the chat session even when an earlier call
		// in the same test logged in another user, as the posting and liking tests do.
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user[1], SessionHolder.getChatPassword(user[1]), null);
		// The app reads this static session, so it must be set before the tab activity is built.
		// Index 0 of a user is the session, and index 1 is the numeric id that is also the chat
		// login name.
		SessionHolder.sessionId = user[0];
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) tabs.findViewById(R.id.rb_circle)).setChecked(true);
		// Gives the explore fragment time to load before it is looked up in the tab_circle
		// container.
		settle(1000);
		return (ExploreFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.tab_circle);
	}

	private ContactCircleActivity circle(String[] user) throws Exception {
		// The contacts entry starts the circle screen, and the pause lets its feed load before
		// rows are read.
		explore(user).getView().findViewById(R.id.ll_contacts_layout).performClick();
		ContactCircleActivity circle = next(ContactCircleActivity.class);
		settle(1500);
		return circle;
	}

	private void befriend(String[] a, String[] b) throws Exception {
		// Called once from each side: b's session names a's id, then a's session names b's. This
		// sets up the friendship in both directions.
		api("UserFriendsSwitch", b[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(a[1])));
		api("UserFriendsSwitch", a[0], new JSONObject().put("action", 1).put("open", 1).put("id", Long.parseLong(b[1])));
	}

	private ListView list(Activity activity, int id) {
		// The pull-to-refresh widget wraps a ListView, and the adapter and header views live on
		// that inner list.
		return (ListView) ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private View row(ListView list, int n) {
		// n counts data rows only, so the position is shifted past the header views. A null
		// convertView builds a fresh row from the adapter's current data, which is why tests call
		// row again after each change instead of keeping an old view.
		return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The finished screen's result, handed to the screen that asked for it. */
	private void result(Activity to, Activity from) {
		// Delivers the intent that started the finished screen, with its result code and data, to
		// the caller's onActivityResult as the system would.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void bannerShowsTheSeedAdsAndTheGroupAdOpensTheGroupPageWhoseQrIsSaved() throws Exception {
		ExploreFragment explore = explore(user("13900000101", "陈一"));
		ViewPager pager = (ViewPager) explore.getView().findViewById(R.id.viewpager);
		// Waits up to 5000 ms for the adapter to exist and to hold all five pages.
		settleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5, 5000);
		assertEquals(5, pager.getAdapter().getCount()); // three ads and the loop's two padding pages
		View ad = null;
		// Only pages the pager currently has attached as children are searched for the ad with
		// this name.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text(pager.getChildAt(i), R.id.tv_ad_name).equals("加入用户体验群")) ad = pager.getChildAt(i);
		}
		ad.performClick();
		QQunActivity group = next(QQunActivity.class);
		group.findViewById(R.id.qrCodeImage).performClick(); // tapped before the code has loaded: nothing to save yet
		assertTrue(!new File(AppConstants.UPLOAD_DIR, "group.jpg").exists());
		// qrBitmap becomes non-null once the group's code image has loaded, so the next tap has a
		// picture to save.
		settleUntil(() -> group.qrBitmap != null, 5000);
		assertEquals("快摇名片用户体验群", text(group.getWindow().getDecorView(), R.id.current_group));
		group.findViewById(R.id.qrCodeImage).performClick();
		assertEquals("保存成功", toast());
		assertTrue(new File(AppConstants.UPLOAD_DIR, "group.jpg").length() > 0);
	}

	@Test
	public void findBusinessByCityAndInterestListsTheMatchingCompanyAndTheCityJoinsTheHistory() throws Exception {
		ExploreFragment explore = explore(user("13900000102", "陈一"));
		explore.getView().findViewById(R.id.ll_business_layout).performClick();
		// The intent the tap started is used to build the screen under a controller, so the test
		// can destroy it at the end.
		ActivityController<FindBusinessActivity> screen = Robolectric.buildActivity(FindBusinessActivity.class, waitForStarted(8000)).setup();
		FindBusinessActivity business = screen.get();
		// Both rounds pick the first hot city. Round 0 also turns on the second tag, which stays
		// selected in round 1. The city history therefore holds 0 entries in round 0 and 1 in
		// round 1.
		for (int round = 0; round < 2; round++) {
			click(business, R.id.layout_attention);
			AttentionActivity attention = next(AttentionActivity.class);
			ViewGroup tags = (ViewGroup) attention.findViewById(R.id.tfl_attention_select);
			// The interest page is ready once its five tags are shown.
			settleUntil(() -> tags.getChildCount() == 5, 5000);
			click(attention, R.id.ll_city);
			CitySelect2Activity city = next(CitySelect2Activity.class);
			AdapterView<?> hot = (AdapterView<?>) city.findViewById(R.id.hotGridView);
			AdapterView<?> history = (AdapterView<?>) city.findViewById(R.id.filterGridView);
			settleUntil(() -> hot.getCount() == 6, 5000);
			// the backend's hot cities come first, six of them
			assertEquals("北京市", ((Region) hot.getItemAtPosition(0)).getName());
			assertEquals("南京市", ((Region) hot.getItemAtPosition(5)).getName());
			assertEquals(round, history.getCount());
			hot.performItemClick(null, 0, 0);
			// Results travel back one step at a time: city to interest page, then, after
			// confirming, interest page to business screen.
			result(attention, city);
			if (round == 0) tags.getChildAt(1).performClick(); // finance, kept for the second round
			click(attention, R.id.tv_attention_confirm);
			result(business, attention);
			settle(1500);
		}
		assertEquals("您的关注: 北京市 | 金融", text(business.getWindow().getDecorView(), R.id.text_attention));
		ListView companies = list(business, R.id.listView_findbusiness);
		// Exactly one data row once the header rows are left out.
		assertEquals(1, companies.getAdapter().getCount() - companies.getHeaderViewsCount());
		assertEquals("恒信投资", text(row(companies, 0), R.id.tv_company_name));

		// paged on to page 2, then another city and interest: that city's companies replace the list
		FindBusinessActivity.setPageIndex(business, 2);
		// The selections from the rounds above carry over, so the finance tag is still on when the
		// page opens.
		click(business, R.id.layout_attention);
		AttentionActivity attention = next(AttentionActivity.class);
		ViewGroup tags = (ViewGroup) attention.findViewById(R.id.tfl_attention_select);
		settleUntil(() -> tags.getChildCount() == 5, 5000);
		tags.getChildAt(1).performClick(); // finance off
		tags.getChildAt(0).performClick(); // internet
		click(attention, R.id.ll_city);
		CitySelect2Activity city = next(CitySelect2Activity.class);
		AdapterView<?> hot = (AdapterView<?>) city.findViewById(R.id.hotGridView);
		settleUntil(() -> hot.getCount() == 6, 5000);
		hot.performItemClick(null, 1, 0); // 上海市
		result(attention, city);
		click(attention, R.id.tv_attention_confirm);
		result(business, attention);
		settle(1500);
		// A single row after paging to 2 shows the list was rebuilt for the new search rather than
		// added to.
		assertEquals(1, companies.getAdapter().getCount() - companies.getHeaderViewsCount());
		assertEquals("您的关注: 上海市 | 互联网", text(business.getWindow().getDecorView(), R.id.text_attention));
		assertEquals("东方云计算", text(row(companies, 0), R.id.tv_company_name));

		// closed, the screen takes no more city broadcasts
		screen.pause().stop().destroy();
		// After destroy, no receiver is registered for the city_refresh action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.gartenix.shakecard.city_refresh")).isEmpty());
	}

	@Test
	public void postWithTwoGalleryPhotosReachesFriendsOnlyAndItsPictureIsSaved() throws Exception {
		String[] a = user("13900000103", "陈一");
		String[] b = user("13900000104", "林二");
		String[] c = user("13900000105", "王三");
		// Only a and b become friends, so c sees the post as a stranger.
		befriend(a, b);
		// Registers the media provider under the "media" authority so the gallery picker finds the
		// two pictures added below. The storage is marked mounted for the same reason.
		Robolectric.setupContentProvider(HostMedia.class, "media");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		for (int i = 0; i < 2; i++) {
			File photo = File.createTempFile("photo", ".jpg");
			// Each photo is a 400 by 300 RGB JPEG written to a temp file.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
			HostMedia.addPicture(photo);
		}

		ContactCircleActivity circle = circle(a);
		click(circle, R.id.ib_title_right);
		PublishCircleActivity publish = next(PublishCircleActivity.class);
		click(publish, R.id.btn_add_home);
		assertEquals("请输入内容", toast()); // neither text nor photos
		// Tapping the first grid cell opens the photo source dialog, and its left button chooses
		// the gallery.
		publish.gridView.performItemClick(null, 0, 0);
		publish.photoSourceDialog.findViewById(R.id.left_btn).performClick();
		MultiPhotoSelectActivity pick = next(MultiPhotoSelectActivity.class);
		AdapterView<?> photos = (AdapterView<?>) pick.findViewById(R.id.gridView);
		// Waits until the picker lists both added pictures before selecting positions 0 and 1.
		settleUntil(() -> photos.getCount() == 2, 5000);
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1);
		click(pick, R.id.btn_confirm);
		result(publish, pick);
		settle(2000); // the photos are read for upload
		type(publish, R.id.edit_share_dec, "今天在展会上认识了很多新朋友");
		click(publish, R.id.btn_add_home);
		settle(3000);

		// circle(b) logs in as the friend, whose feed shows a's post as its first row.
		ListView feed = list(circle(b), R.id.lv_contact_circle);
		assertEquals("今天在展会上认识了很多新朋友", text(row(feed, 0), R.id.tv_content));
		ListView strangers = list(circle(c), R.id.lv_contact_circle);
		assertEquals(0, strangers.getAdapter().getCount() - strangers.getHeaderViewsCount());

		row(feed, 0).findViewById(R.id.rl_item).performClick();
		MessageDetailsActivity post = next(MessageDetailsActivity.class);
		settle(1000);
		AdapterView<?> images = (AdapterView<?>) post.findViewById(R.id.image_grid);
		// Both chosen photos reached the post.
		assertEquals(2, images.getCount());
		images.performItemClick(null, 1, 1);
		ImagePagerActivity pager = next(ImagePagerActivity.class);
		// The second image, tapped just above, must be in the pager's bitmap cache before saving,
		// or there would be nothing to write.
		settleUntil(() -> ImagePagerActivity.getBitmapCache(pager).get(1) != null, 5000);
		click(pager, R.id.btn_save);
		assertEquals("保存成功", toast());
		// The saved picture lands in LocationCache.imageDir.
		assertTrue(new File(LocationCache.imageDir).list().length > 0);
	}

	@Test
	public void likeTogglesItsCountAndTheCommentAndReplyShowOnThePostUntilDeleted() throws Exception {
		String[] a = user("13900000106", "陈一");
		String[] b = user("13900000107", "林二");
		befriend(a, b);
		// The post is created through the backend as a, so the friend's feed has one item to like
		// and comment on.
		api("MessageSubmit", a[0], new JSONObject().put("entity", new JSONObject().put("content", "新品发布")));
		long id = api("MessageList", a[0], new JSONObject().put("action", 3)).getJSONObject("q").getJSONArray("messages")
				.getJSONObject(0).getLong("id");

		ContactCircleActivity circle = circle(b);
		ListView feed = list(circle, R.id.lv_contact_circle);
		// First tap likes the post and the count reads 1. The second tap takes the like back, and
		// the field returns to its label text.
		row(feed, 0).findViewById(R.id.ll_praise).performClick();
		settle(1000);
		assertEquals("1", text(row(feed, 0), R.id.tv_praise_count));
		row(feed, 0).findViewById(R.id.ll_praise).performClick();
		settle(1000);
		assertEquals("点赞", text(row(feed, 0), R.id.tv_praise_count));
		// A third tap likes the post again, so it ends with the one like checked on the details
		// page.
		row(feed, 0).findViewById(R.id.ll_praise).performClick();
		row(feed, 0).findViewById(R.id.ll_comment).performClick(); // no comments yet: the comment page
		CommentActivity comment = next(CommentActivity.class);
		type(comment, R.id.comment, "恭喜");
		click(comment, R.id.text_right_button);
		settle(1000);
		assertEquals("评论成功", toast());

		// Switches the login to the author, whose own circle lists the post.
		ListView mine = list(circle(a), R.id.lv_contact_circle);
		row(mine, 0).findViewById(R.id.rl_item).performClick();
		// Built from the started intent under a controller so the activity can be recreated.
		ActivityController<MessageDetailsActivity> details = Robolectric.buildActivity(MessageDetailsActivity.class, waitForStarted(8000)).setup();
		// made again from its saved state (a system setting changed), the post restores its comment lists
		details.recreate();
		MessageDetailsActivity post = details.get();
		settle(1500);
		// Counts on the two tabs of the post page: one comment and one like.
		assertEquals("评论 1", text(post.getWindow().getDecorView(), R.id.comment_radio));
		assertEquals("点赞 1", text(post.getWindow().getDecorView(), R.id.praise_radio));
		ListView comments = (ListView) post.findViewById(R.id.listview);
		assertEquals("恭喜", text(comments.getAdapter().getView(0, null, comments), R.id.tv_reply));

		click(post, R.id.edit_button);
		// Runs the main looper so the confirm dialog is shown before it is fetched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textview_confirm).performClick();
		settle(1000);
		// After confirming, the friend's message list reports a total of zero.
		assertEquals(0, api("MessageList", b[0], new JSONObject().put("action", 3)).getJSONObject("q").getInt("total"));
	}

	@Test
	public void inviteRowListsPeopleUsingTheAppWhoAreNotFriends() throws Exception {
		String[] a = user("13900000108", "陈一");
		// The second user is registered but never befriended, so they qualify as a recommendation.
		user("13900000109", "林二");
		ContactCircleActivity circle = circle(a);
		// The invite row sits in the circle list's header view.
		ContactCircleActivity.getHeaderView(circle).findViewById(R.id.rl_invite_friends_main).performClick();
		FriendsActivity friends = next(FriendsActivity.class);
		settle(1500);
		assertEquals("推荐人脉", text(friends.getWindow().getDecorView(), R.id.tvTitle));
		ListView people = list(friends, R.id.lv_friends);
		assertEquals("林二", text(row(people, 0), R.id.tv_user_name));
	}
}
