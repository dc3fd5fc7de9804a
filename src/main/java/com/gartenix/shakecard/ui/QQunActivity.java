/*
 * Shows a user group page. onCreate prepares the image display options, requests the group
 * settings and binds the views. handleGroupResponse stores the returned Group and fills the title,
 * update time, description and image. Tapping the share button hands that group to ShareHelper and
 * opens its panel. Tapping the QR image writes qrBitmap to group.jpg under the upload directory
 * and asks the media scanner to index it. Activity results are forwarded to UMShareAPI so that
 * share flows can finish.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Group;
import com.gartenix.business.packet.SettingRequest;
import com.gartenix.business.packet.SettingResponse;
import com.gartenix.shakecard.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.DefaultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.LogUtil;
import unnamed.QQunCallback;
import unnamed.QQunImageLoadListener;
import unnamed.QQunShareListener;
import unnamed.ShareHelper;
import unnamed.ToastUtil3;

/**
 * 二维码页面
 * 
 */
public class QQunActivity extends BaseActivity {
	private TextView updateTimeText, // 时间
			contentText;
	private TextView titleText;
	/**
	 * Public so code outside the class can set it. Until it is non-null, tapping the QR image
	 * saves nothing.
	 */
	public Bitmap qrBitmap;

	private BaseDialog loadingDialog5;

	private ImageView groupImage;
	private Group group;
	
	/**
	 * Tag sent with the settings request.
	 */
	private final static int REQUEST_SETTING = 0;
	private ShareHelper shareHelper;
	/**
	 * Built in onCreate. One placeholder serves loading, empty and failed loads, and images are
	 * stretched exactly, decoded as RGB_565 and cached in memory and on disk.
	 */
	DisplayImageOptions displayOptions;
	
	private DefaultCallback callback = new QQunCallback(this, this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_community);
		initCommonViews();

		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading_zan)
				.showImageForEmptyUri(R.drawable.image_loading_zan)
				.showImageOnFail(R.drawable.image_loading_zan)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true).build();

		// The request goes out before initViews. handleGroupResponse writes into views that
		// initViews assigns, so it must not run before initViews.
		requestGroupInfo();
		initViews();
	}

	private UMShareListener shareListener = new QQunShareListener(this);

	private void initViews() {
		TextView t_title = (TextView) findViewById(R.id.heading);
		loadingDialog5 = new BaseDialog(this);
		groupImage = (ImageView) findViewById(R.id.groupImage);
		contentText = (TextView) findViewById(R.id.groupDescription);
		titleText = (TextView) findViewById(R.id.current_group);
		updateTimeText = (TextView) findViewById(R.id.group_update_time);

		t_title.setText("用户体验群");

		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setText("返回");

		loadingDialog5.setCancelable(true);
		loadingDialog5.setCanceledOnTouchOutside(true);

		shareHelper = new ShareHelper(this, shareListener);
	}


	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {

		case R.id.btn_share:
			// group stays null until a status-0 settings response arrives.
			shareHelper.shareGroup(group);
			shareHelper.showSharePanel();
			break;
		case R.id.qrCodeImage: // 点击二维码图片保存
			this.saveQrCode(qrBitmap);
			break;
		}
	}

	/**
	 * Does nothing while no bitmap has loaded. A file is written only when group.jpg does not
	 * exist yet. An existing file is kept, and the scan broadcast and toast still run.
	 */
	private void saveQrCode(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		String dirString = AppConstants.UPLOAD_DIR;
		File dir = new File(dirString);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dirString, "group.jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				try {
					// Writes the bitmap as JPEG at quality 80.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
				} finally {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// The partial file is deleted because an existing group.jpg is never rewritten, so
				// a broken one would be kept by later taps.
				file.delete();
				ToastUtil3.show(this, "保存失败");
				return;
			}
		}
		// 最后通知图库更新
		this.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(AppConstants.UPLOAD_DIR + "group.jpg"))));
		ToastUtil3.show(this, "保存成功");
	}

	private void requestGroupInfo() {
		try {
			SettingRequest request = new SettingRequest();

			asyncApiClient.send(request, callback, REQUEST_SETTING);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void dispatchGroupResponse(QQunActivity activity, String content) {
		activity.handleGroupResponse(content);
	}

	private void handleGroupResponse(String content) {
		try {
			SettingResponse response = new SettingResponse();
			// valueFromDictionary parses the content into the response. Status 0 means success;
			// any other status is only logged.
			response = response.valueFromDictionary(content, response);
			int status = response.getQuery().getStatus();
			LogUtil.log("friendsActivity", "status: " + status);
			if (status == 0) {
				this.group = response.getQuery().getGroup();
				LogUtil.log("friendsActivity", "group: " + this.group);

				titleText.setText(this.group.getTitle());
				updateTimeText.setText(this.group.getTimestampUpdate());

				contentText.setText(this.group.getContent());

				// The image URL is a fixed upload base followed by the group's image path, and the
				// load listener is given this activity.
				ImageLoader.getInstance().displayImage(
						"http://api.service.example/uploadfiles/"
								+ this.group.getImagePath(), groupImage,
						this.displayOptions,
						new QQunImageLoadListener(this));
			} else {
				LogUtil.log("friendsActivity", "响应失败: ");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * @方法说明：将结果交给友盟分享处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share flows that start another activity report back here, so the result is passed to
		// UMShareAPI after super.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
