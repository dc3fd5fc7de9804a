/*
 * Exposes methods to a page's script through a WebView JavaScript interface and turns each call
 * into an Android action. Most of them build an Intent with a Bundle under the key INTENT_BUNDLE,
 * start the target screen from the held context and apply a slide transition. Phone numbers go to
 * the system dialer. Email opens an in-app dialog whose buttons are handled by the two email click
 * listeners. Addresses go to the location screen along with the stored company name. The methods
 * that set a transition cast the context to Activity, so they need an Activity context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;

import com.gartenix.app.ui.ImagePagerActivity;
import com.gartenix.shakecard.ui.CommonWebViewActivity;
import com.gartenix.shakecard.ui.CompanyActivitesActivity;
import com.gartenix.shakecard.ui.CompanyDetailsActivity;
import com.gartenix.shakecard.ui.EditCompanyCardActivity;
import com.gartenix.shakecard.ui.FriendListActivity;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.ui.LeaveMessageListActivity;
import com.gartenix.shakecard.ui.LocationSourceActivity;
import com.gartenix.shakecard.ui.MyDynamicsActivity;

import java.util.ArrayList;

/**
 * 公司页面动作
 */
public class CompanyWebBridge extends BaseAbstract {

	/**
	 * Used to start each screen; the transition calls cast it to Activity, so a non-Activity
	 * context makes those methods throw ClassCastException.
	 */
	protected Context context;
	protected long id;
	/**
	 * Starts as empty rather than null and is copied into the companyName extra by both
	 * getLocation overloads.
	 */
	protected String companyName = "";

	/**
	 * Holds the most recently shown email dialog; each showEmailDialog call replaces it.
	 */
	private AlertDialog dialog;

	public CompanyWebBridge(Context d) {
		this.context = d;
	}

	public CompanyWebBridge(Context d, long id) {
		this.context = d;
		this.id = id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@JavascriptInterface()
	public void companyStaff(long id) {
	}

	@JavascriptInterface()
	public void visitorStatistics(long id) {
	}

	@JavascriptInterface()
	public void common() {

	}
	
	@JavascriptInterface()
	public void common(long userId) {
		Intent intent = new Intent(context, FriendListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "共同好友");
		bundle.putInt("type", 4);
		bundle.putLong("userId", userId);
		intent.putExtra("INTENT_BUNDLE", bundle);

		// The transition is set right after startActivity so it applies to this launch; this is
		// why context has to be an Activity.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 完善公司名片资料
	 */
	@JavascriptInterface()
	public void complete_company(int id, String companyName) {
		Intent intent = new Intent(context, EditCompanyCardActivity.class);
		Bundle bundle = new Bundle();
		// The int id is widened to long for the editor; is_complete is set to true and the company
		// name from the page is passed through unchanged.
		bundle.putLong("id", id);
		bundle.putBoolean("is_complete", true);
		bundle.putString("companyName", companyName);
		intent.putExtra("INTENT_BUNDLE", bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * 图片放大功能
	 * @param imgUrl 图片路径
	 */
	@JavascriptInterface()
	public void magnify(String imgUrl) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		// The page sends a path relative to the upload directory, and the full URL is built by
		// prefixing that base; for example, a/b.jpg becomes the base followed by a/b.jpg.
		imgUrl = "http://api.cardapp.example/uploadfiles/" + imgUrl;
		imageUrls.add(imgUrl);
		
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// A one-image list is opened at position 0.
		intent.putExtra("position", 0);
		intent.putStringArrayListExtra("images", imageUrls);
		// NEW_TASK lets this start from a non-Activity context; unlike the slide-transition
		// methods, this one never casts context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 查看名片详情
	 * @param cardId 名片id
	 */
	@JavascriptInterface()
	public void managerDetail(int cardId) {
		LogUtil.log("test", "cardId: " + cardId);
		Intent intent = new Intent(context, FriendsDetailsActivity.class);
		
		Bundle bundle = new Bundle();
		// cardId is widened to long for the details screen.
		bundle.putLong("id", cardId);
		
		intent.putExtra("INTENT_BUNDLE", bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@JavascriptInterface()
	public void dynamic() {
	}
	
	/**
	 * 查看名片动态
	 */
	@JavascriptInterface
	public void dynamic(long companyId) {

		Intent intent = new Intent(context, MyDynamicsActivity.class);
		Bundle bundle = new Bundle();
		// The long id is cast to int, so only its low 32 bits reach the dynamics screen; for
		// example, 4294967297 arrives as 1.
		bundle.putInt("id", (int) companyId);
		intent.putExtra("INTENT_BUNDLE", bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 打开公司主页
	 * @param url 任意url地址
	 */
	@JavascriptInterface()
	public void company_home(String url) {
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		
		Bundle bundle = new Bundle();
		// Whatever URL the page supplies is loaded as is in the common web view under a fixed
		// title.
		bundle.putString("url", url);
		bundle.putString("title", "公司主页");
		intent.putExtra("INTENT_BUNDLE", bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * 留言列表
	 * @param companyId 公司id
	 */
	@JavascriptInterface
	public void message_list(long companyId) {
		Intent intent = new Intent(context, LeaveMessageListActivity.class);
		Bundle bundle = new Bundle();
		// Unlike the other detail screens, this one reads the id under company_id.
		bundle.putLong("company_id", companyId);
		intent.putExtra("INTENT_BUNDLE", bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@JavascriptInterface
	public void company_style(String company_id) {
		
	}
	
	/**
	 * 公司详情
	 * @param company_id 公司id
	 */
	@JavascriptInterface
	public void company(long company_id) {
		Intent intent = new Intent(context, CompanyDetailsActivity.class);
		Bundle bundle = new Bundle();
		// Same target and key as switchToCompany, which takes an int id instead of a long.
		bundle.putLong("id", company_id);
		intent.putExtra("INTENT_BUNDLE", bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@JavascriptInterface
	public void activitys(long company_id) {
		Intent intent = new Intent(context, CompanyActivitesActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("id", company_id);
		intent.putExtra("INTENT_BUNDLE", bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * 切换到公司名片
	 */
	@JavascriptInterface
	public void switchToCompany(int companyId) {
		Intent intent = new Intent(context, CompanyDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("id", companyId);
		intent.putExtra("INTENT_BUNDLE", bundle);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * 拨打电话
	 * @param phone 手机号
	 */
	@JavascriptInterface
	public void call_company(String phone) {
		// Both phone entry points go through openCall, so a change to dialer behaviour is made in
		// one place.
		openCall(phone);
	}
	
	/**
	 * 拨打电话
	 * @param phone 手机号
	 */
	@JavascriptInterface
	public void call(String phone) {
		openCall(phone);
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed and no
	 * call permission is needed. The number is appended to tel: without encoding, and NEW_TASK
	 * allows starting from any context.
	 */
	public void openCall(String phone) {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	
	/**
	 * 发送邮件
	 * @param email 邮箱地址
	 */
	@JavascriptInterface
	public void sendEmail(final String email) {
		// The page's script calls in on its own thread, so the dialog is made on the UI thread.
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showEmailDialog(email);
			}
		});
	}
	
	@JavascriptInterface
	public void getLocation(String address) {
		LogUtil.log("SearchAddressActivity", "getLocation(" + address + ")");
		
		// An empty or null address makes the call do nothing.
		if (!TextUtils.isEmpty(address)) {
			// This launch carries the address, company name and flags, but no coordinates.
			Intent intent = new Intent(context, LocationSourceActivity.class);
			intent.putExtra("isSend", false);
			intent.putExtra("address", address);
			intent.putExtra("companyName", companyName);
			intent.putExtra("isNavigate", true);
			
			context.startActivity(intent);
			((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
	}
	
	@JavascriptInterface
	public void getLocation(String address, String nameTag, String latitude, String longitude) {
		LogUtil.log("SearchAddressActivity", "getLocation(" + address + ")  latitude: " + latitude + "  longitude: " + longitude);
		
		// Coordinates fall back to 0.0 when parsing fails. They are parsed one after the other, so
		// a valid latitude with a bad longitude keeps the latitude and leaves longitude at 0.0; a
		// null string throws NullPointerException, which is also caught.
		double mapLatitude = 0.0d;
		double mapLongitude = 0.0d;
		
		try {
			mapLatitude = Double.parseDouble(latitude);
			mapLongitude = Double.parseDouble(longitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The coordinates are parsed before this check, but nothing is launched without an
		// address.
		if (!TextUtils.isEmpty(address)) {
			Intent intent = new Intent(context, LocationSourceActivity.class);
			intent.putExtra("isSend", false);
			
			intent.putExtra("address", address);
			intent.putExtra("longitude", mapLongitude);
			intent.putExtra("latitude", mapLatitude);
			
			intent.putExtra("companyName", companyName);
			intent.putExtra("isNavigate", true);
			
			context.startActivity(intent);
			((Activity) context).overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
	}
	
	//发送邮件
	public int sendMailByIntent(String receives, String subject,String text) { 	
		// The single recipient is wrapped in an array because EXTRA_EMAIL takes a String array.
		String[] reciver = new String[] { receives };	
		
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);	
		myIntent.setType("plain/text");   
		myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);   
		myIntent.putExtra(android.content.Intent.EXTRA_CC, "cc");   
		myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);   
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);   
		
		try {
			// The chooser lets the user pick a mail app; a failure to start it is printed and
			// otherwise ignored.
			context.startActivity(Intent.createChooser(myIntent, "请选择发送方式"));	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 1 whether or not the chooser started.
		return 1;	
	}

	/**
	 * 弹出发送邮件页面
	 */
	@SuppressLint("InflateParams")
	protected void showEmailDialog(String recipient) {
		// Inflated with no parent because the dialog supplies its own. The two fields are handed
		// to the confirm listener, which reads their text only when the button is pressed.
		View content = LayoutInflater.from(context).inflate(R.layout.dialog_send_email, null);
		EditText emailSubject = (EditText) content.findViewById(R.id.edt_email_subject);
		EditText emailBody = (EditText) content.findViewById(R.id.edt_email_body);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发送邮件");
		builder.setView(content);

		// Confirming sends through sendMailByIntent to the recipient that the page supplied.
		builder.setPositiveButton("确认", new EmailSendClickListener(this, recipient, emailSubject, emailBody));
		builder.setNegativeButton("取消", new EmailCancelClickListener(this));
		
		dialog = builder.create();
		
		dialog.show();
	}

	/**
	 * Set this before the page calls getLocation, because both overloads copy the current name
	 * into their intent.
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
