/*
 * Previews a card photo from the path given in the launch bundle and turns it into recognized card
 * data. On confirm, the image is downscaled and uploaded with tag 1. The upload reply, routed by
 * ScanningCardCallback, yields a file id that is sent for recognition with tag 2. The recognized
 * Card then opens the confirm or edit page chosen by cardType. The uploading flag blocks a second
 * upload until the recognition reply arrives or setUploading clears it.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.File;
import com.gartenix.business.packet.CardRecognitionRequest;
import com.gartenix.business.packet.CardRecognitionResponse;
import com.gartenix.business.packet.UploadFilesResponse;
import com.gartenix.business.query.CardRecognitionQuery;
import com.gartenix.shakecard.R;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

import unnamed.ActionType;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.BaseActivity;
import unnamed.ScanningCardCallback;
import unnamed.ImageUtils;
import unnamed.ToastUtil3;

public class ScanningCardActivity extends BaseActivity implements View.OnClickListener {

	public static final int TYPE_PERSONAL = 1;
	public static final int TYPE_BUSINESS = 2;
	public static final int TYPE_MY_CARD = 3;
	public static final String KEY_TYPE = "type";

	/**
	 * Read from KEY_TYPE; a missing key gives 0, which matches none of the TYPE_ constants, so no
	 * follow-up page opens after recognition.
	 */
	private int cardType;
	private ImageView previewImage;
	private String imagePath;
	private Button backButton;
	private Button confirmButton;
	private int fileId;
	private boolean uploading;
	private final int modeFront = 1;
	private final int modeBack = 2;

	public static void setUploading(ScanningCardActivity activity, boolean uploading) {
		activity.uploading = uploading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_card);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			imagePath = bundle.getString("path");
			cardType = bundle.getInt(KEY_TYPE);
		}
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btnCancel);
		previewImage = (ImageView) findViewById(R.id.imagePreview);
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		previewImage.setImageBitmap(bitmap);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	// 上传照片
	private void uploadImage(byte[] imageBytes) {
		showLoading();
		// The loading indicator is shown even when an upload is already running, but a second
		// request is not sent.
		if (uploading == false) {
			LinkedHashMap params = new LinkedHashMap<>();
			params.put("file", imageBytes);
			asyncApiClient.uploadBytes(params, requestCallback, 1);
			uploading = true;
		}
	}

	public static void onUploadResult(ScanningCardActivity activity, String result) {
		activity.handleUploadResponse(result);
	}

	private void handleUploadResponse(String paramString2) {
		try {
			UploadFilesResponse uploadFilesResponse = JsonUtil.fromJson(paramString2, UploadFilesResponse.class);
			if (uploadFilesResponse.getQuery().getStatus() == 0) {
				List<File> files = uploadFilesResponse.getQuery().getFiles();
				if (files != null && files.size() > 0) {
					// Only the first returned file is used; an empty list stops the flow without a
					// recognition request.
					fileId = (int) files.get(0).getId();
					recognizeCard(fileId);
				}
			} else {
				Log.i("info", "upload is failed!");
				Toast.makeText(this, uploadFilesResponse.getQuery().getDesc(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发起名片扫描识别
	private void recognizeCard(long id) {
		CardRecognitionRequest request = new CardRecognitionRequest();
		request.getQuery().setAction(ActionType.ONE);
		// The request carries the fileId field stored by handleUploadResponse.
		request.getQuery().setId(fileId);
		asyncApiClient.send(request, requestCallback, 2);
	}

	public static void onRecognitionResult(ScanningCardActivity activity, String result) {
		activity.handleRecognitionResponse(result);
	}

	private void handleRecognitionResponse(String result) {
		try {
			CardRecognitionResponse response = JsonUtil.fromJson(result, CardRecognitionResponse.class);
			CardRecognitionQuery query = response.getQuery();
			if (query.getStatus() == 0) {
				Card c = query.getCard();
				Bundle bundle = new Bundle();
				bundle.putSerializable("card", c);
				ToastUtil3.show(this, "扫描成功");
				// Every branch uses request code 4, which onActivityResult checks to forward
				// RESULT_OK.
				if (cardType == TYPE_PERSONAL) { // 个人名片
					startPageForResult(ScanningCardActivity.this, ConfirmCardInfoActivity.class, bundle, 4);
				} else if (cardType == TYPE_BUSINESS) { // 公务名片
					bundle.putBoolean("is_create", true);
					bundle.putBoolean("isCamera", true);
					startPageForResult(ScanningCardActivity.this, EditBusinessCardActivity.class, bundle, 4);
				} else if (cardType == TYPE_MY_CARD) { // 我的名片
					bundle.putBoolean("is_create", true);
					bundle.putBoolean("isCamera", true);
					startPageForResult(ScanningCardActivity.this, EditMyCardActivity.class, bundle, 4);
				}
			} else {
				Toast.makeText(ScanningCardActivity.this, response.getQuery().getDesc(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success, failure and exceptions, so the loading indicator goes away and a
			// new confirm can upload again.
			hideLoading();
			uploading = false;
		}
	}

	private DefaultCallback requestCallback = new ScanningCardCallback(this, this);

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnCancel:
			finish();
			break;
		case R.id.btnConfirm: // 确定
			byte[] bytes = compressImage(imagePath);
			uploadImage(bytes);
			break;
		default:
			break;
		}
	}

	/**
	 * 压缩bitmap
	 * 
	 * @param path
	 *            图片地址
	 */
	private byte[] compressImage(String path) {
		Bitmap bitmap;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the size into opts (it returns no bitmap), so the sample
		// size can be chosen before any pixels are loaded.
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;

		float hh = 480f;// 这里设置高度为480f
		float ww = 360f;// 这里设置宽度为360f

		int be = 1;// be=1表示不缩放
		// Example: a 3000x4000 portrait gives be = (int)(4000 / 480) = 8, and a 4000x3000
		// landscape gives (int)(4000 / 360) = 11. A square image or one within 360x480 keeps be =
		// 1. An unreadable file reports -1 sizes, which also keeps 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (opts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (opts.outHeight / hh);
		}
		LogUtil.debug("test", "be: " + be);
		// Guards against 0, which a smaller dimension cannot produce here but would be an invalid
		// sample size.
		opts.inSampleSize = be <= 0 ? 1 : be;// 设置缩放比例
		bitmap = BitmapFactory.decodeFile(path, opts);
		LogUtil.debug("test", "w: " + opts.outWidth + " h: " + opts.outHeight);
		return ImageUtils.compressBitmap(bitmap, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (4 == requestCode && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
		}
		// This screen closes after any returned result; only request 4 with RESULT_OK passes
		// RESULT_OK on to its caller.
		finish();
	}
}
