/*
 * Base for publish screens: it keeps a grid of chosen photos and uploads each new photo in the
 * background, one at a time. Photos arrive from the multi-photo picker (only result code 100) or
 * from the camera, whose file is re-saved upright when EXIF reports a rotation. Each new photo is
 * appended to photos and queued in pendingUploads under its grid position. uploadNext then drains
 * the queue in insertion order, shows loadingDialog while work remains and hides it once the queue
 * is empty. Subclasses must call findViews and then setupGrid before any result arrives.
 */
package com.gartenix.shakecard.photo.sumbit;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.gartenix.app.widgets.NoScrollGridView;
import com.gartenix.shakecard.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AddPhotoClickListener;
import unnamed.BaseActivity;
import unnamed.BitmapLoadCallback;
import unnamed.BitmapSaveCallback;
import unnamed.BitmapUtil;
import unnamed.LoadingDialog;
import unnamed.PhotoGridAdapter2;
import unnamed.PhotoInfo;
import unnamed.ImageList;
import unnamed.PhotoLongClickListener;
import unnamed.PublishClickListener;
import unnamed.PublishHandler;
import unnamed.ScreenUtil;
import unnamed.ToastUtil3;

/**
 * Description: 发表基类
 */
public class PublishBaseActivity extends BaseActivity {

	public NoScrollGridView gridView; // 添加图片gridview
	public PhotoGridAdapter2 adapter; // 图片适配器
	public LoadingDialog photoSourceDialog;

	/**
	 * The same list object is given to the grid adapter, so additions show after
	 * notifyDataSetChanged.
	 */
	public ArrayList<PhotoInfo> photos; // 选中的图片信息集合
	public LinkedHashMap<String, byte[]> imageBytes; // 选中的转换成字节的图片字符串
	/**
	 * Insertion order makes uploadNext take the oldest queued photo first. The key is the photo's
	 * index in photos when it was queued.
	 */
	protected LinkedHashMap<Integer, PhotoInfo> pendingUploads; /* 待上传的图片信息集合 */
	public BitmapLoadCallback uploader;
	/**
	 * While true, uploadNext returns at once, so only one upload runs at a time. It must be set
	 * back to false before the next queued photo can start.
	 */
	public boolean uploading; /* 标识当前是够正在上传图片 */ 
	public boolean cancelled = false;
	/**
	 * Raised once per camera result, even when the file turns out missing, and used as the new
	 * photo's id; after two captures where the second is missing, the next id is 3.
	 */
	private int photoIndex; /* 图片张数记录 */
	/**
	 * Must be set before the camera result arrives; it is replaced by the rotated copy's path when
	 * the photo needed rotating.
	 */
	private String capturePath; /* 图片路径 */
	private ContentResolver contentResolver; 
	@SuppressLint("HandlerLeak")
	public Handler handler = new PublishHandler(this); // 发送handler

	/**
	 * Standard MediaStore column names for a file path and its album bucket.
	 */
	String dataColumn = "_data";
	String bucketColumn = "bucket_display_name";

	/**
	 * 
	 * Description: 设置GridView
	 */
	@SuppressLint("UseSparseArrays")
	public void setupGrid() {
		// Needs gridView from findViews. Running it again discards the photos, byte map and
		// pending queue.
		photos = new ArrayList<>();
		imageBytes = new LinkedHashMap<>();
		pendingUploads = new LinkedHashMap<>();
		adapter = new PhotoGridAdapter2(PublishBaseActivity.this, photos);
		adapter.setHandler(handler);
		gridView.setAdapter(adapter);
		gridView.setOnItemLongClickListener(new PhotoLongClickListener(this));
		gridView.setOnItemClickListener(new AddPhotoClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadingDialog comes from BaseActivity; uploadNext shows and hides it.
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 初始化视图
	 */
	public void findViews() {
		gridView = (NoScrollGridView) findViewById(R.id.gridview);
	}

	@Override
	public void onClick_Event(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	public void setCapturePath(String capturePath) {
		this.capturePath = capturePath;
	}

	public String getCapturePath() {
		return capturePath;
	}

	/**
	 * 
	 * Description:创建上传图片等待框
	 */
	public void showUploadDialog() {
		createUploadDialog();
	}

	/**
	 * 
	 * Description: 创建上传图片等待框
	 */
	private void createUploadDialog() {
		// Only builds the dialog and its button listener; nothing here shows it.
		photoSourceDialog = new LoadingDialog(PublishBaseActivity.this, R.style.alert_dialog);
		photoSourceDialog.setCancelable(true);
		photoSourceDialog.setCanceledOnTouchOutside(true);
		photoSourceDialog.setButtonListener(new PublishClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AppConstants.REQUEST_PICK_PHOTOS && resultCode == RESULT_OK) {// 读取相册回来
			// Other codes (such as 101) or a missing code add nothing.
			if (data.getIntExtra("code", -1) != 100) {
				return;
			}
			addPhotosFromIntent(data);
		}
		if (requestCode == AppConstants.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK)// 拍摄照片回来
		{
			// Fetched lazily once and kept for later results.
			if (contentResolver == null) {
				contentResolver = getContentResolver();
			}
			photoIndex++;
			// 获取存储的照片
			File file = new File(capturePath);
			// 处理异常没有照片的情况
			if (!file.exists() || file.length() <= 0)
				return;
			// 照片被旋转了则调整
			int degree = BitmapUtil.readPictureDegree(capturePath);
			// A positive EXIF rotation means the file is decoded, rotated and saved as a new
			// timestamped file under UPLOAD_DIR. The original is deleted only if the new file
			// exists and has content.
			if (degree > 0) {
				// 照片读取到内存
				Bitmap bitmap = BitmapUtil.decodeFile(file, 100);
				Bitmap pictureBitmap = BitmapUtil.rotateBitmap(degree, bitmap);
				// 保存调整后的照片
				capturePath = AppConstants.UPLOAD_DIR + new Date().getTime() + ".jpg";
				saveBitmap(pictureBitmap);
				// 删除旧照片，如果调整后的照片存在的话
				File newFile = new File(capturePath);
				if (newFile.exists() && newFile.length() > 0)
					file.delete();
			}
			// 准备空间图片实体对象给图片添加空间内部的计数器和路径
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.setId(photoIndex);
			// The URI and the plain path are both set, since the pager and uploader read the path.
			photoInfo.setUri("file://" + capturePath);
			photoInfo.setPath(capturePath);

			photos.add(photoInfo);
			adapter.notifyDataSetChanged();

			// 添加一张就上传一张
			ensureUploader();
			// The key is the new photo's position: with 3 photos already in the grid, the capture
			// becomes index 3.
			pendingUploads.put(photos.size() - 1, photoInfo);
			uploadNext();

		}
	}

	/**
	 * 
	 * Description:确保图片上传已正常初始化
	 */
	private void ensureUploader() {

		// Created once, using the screen width for both bounds; ScreenUtil is initialised first.
		if (uploader == null) {
			ScreenUtil.init(this);
			uploader = new BitmapLoadCallback(ScreenUtil.getScreenWidth(this), 
					ScreenUtil.getScreenWidth(this));
		}

	}

	/**
	 * 
	 * Description:上传待上传列表其中一项
	 */
	public static void uploadNextPending(PublishBaseActivity context) {
		// Static entry point so other classes can resume the queue for a given activity.
		context.uploadNext();
	}

	/**
	 * 
	 * Description:上传待上传列表其中一项
	 */
	private void uploadNext() {
		if (uploading)
			return;
		// The queue is empty, so the wait dialog is hidden and nothing starts.
		if (pendingUploads.size() <= 0) {
			uploading = false;
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			return;
		}
		// The dialog is not shown while the activity is finishing.
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
		// The first key is the oldest entry, taken and removed from the queue before its upload
		// starts.
		int index = pendingUploads.keySet().iterator().next();
		PhotoInfo info = pendingUploads.remove(index);

		ensureUploader();
		uploading = true;
		uploader.upload(3, info.getPath(), new BitmapSaveCallback(this, info));

	}

	/**
	 * 保存图片
	 * 
	 * @param arg_Bitmap
	 */
	private void saveBitmap(Bitmap arg_Bitmap) {
		File file = new File(this.capturePath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument 0 has no effect on the output.
			arg_Bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the stream is released even when writing fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 添加选择或预览的图片
	 * 
	 * @param data
	 */
	private void addPhotosFromIntent(Intent data) {
		Bundle bundle = data.getBundleExtra("INTENT_BUNDLE");
		ImageList imageList = (ImageList) bundle.getSerializable("paths");
		List<PhotoInfo> tmpPhotos = imageList.getImages();

		int tmpSize = tmpPhotos.size();
		PhotoInfo photo;
		for (int i = 0; i < tmpSize; i++) {
			// Caps the grid at 9 photos: with 7 present and 4 returned, two are added, then the
			// toast shows and the loop stops.
			if (photos.size() >= 9) {
				ToastUtil3.showToast(PublishBaseActivity.this, "最多可添加9张图片。");
				break;
			}
			photo = tmpPhotos.get(i);
			photos.add(photo);
			pendingUploads.put(photos.size() - 1, photo);

		}
		// Refreshes and uploads only when something is queued, which can include entries still
		// left from earlier additions.
		if (pendingUploads.size() > 0) {
			adapter.notifyDataSetChanged();
			uploadNext();
		}
	}

	@Override
	public void onBackPressed() {
		// In selection mode, back only leaves that mode; a second back dismisses the wait dialog
		// and closes the screen.
		if (gridView != null && adapter.getSelectable()) {
			adapter.setSelectable(false);
			adapter.notifyDataSetChanged();
		} else {
			loadingDialog.dismiss();
			super.onBackPressed();
		}
	}

	@Override
      protected void onDestroy() {
          super.onDestroy();
          // Dismissing on destroy keeps the dialog from outliving its window.
          if(loadingDialog != null)
          {
              loadingDialog.dismiss();
          }
      }
}
