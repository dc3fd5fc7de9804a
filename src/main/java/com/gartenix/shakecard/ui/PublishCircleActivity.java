/*
 * Publishes a circle post made of text and optional images. The send button checks the input, then
 * either uploads the image bytes held by the base class first or submits the text at once. A
 * successful upload returns file ids, which become Image entries on the submitted message. The
 * publishing and uploading flags block repeat requests while one is in flight and are cleared when
 * a response ends the chain. The static setters and dispatch methods give code outside the class
 * access to those flags and to the private handlers.
 */
package com.gartenix.shakecard.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.gartenix.business.model.File;
import com.gartenix.business.model.Image;
import com.gartenix.business.model.Message;
import com.gartenix.business.packet.MessageSubmitRequest;
import com.gartenix.business.packet.MessageSubmitResponse;
import com.gartenix.business.packet.UploadFilesRequest;
import com.gartenix.business.packet.UploadFilesResponse;
import com.gartenix.business.query.MessageRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.photo.sumbit.PublishBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionType;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.AppConstants;
import unnamed.PublishCircleCallback;
import unnamed.PublishCircleTouchListener;
import unnamed.ImageUtils;
import unnamed.ToastUtil3;

/**
 * @类说明：发表圈子动态
 * 
 ***/
public class PublishCircleActivity extends PublishBaseActivity {
	private EditText contentEdit;
	private boolean publishing;
	private boolean uploading;
	/** 图片上传成功后的id */
	ArrayList<Integer> uploadedImageIds = new ArrayList<Integer>();
	/**
	 * Tells submitMessage whether uploadImages has already shown the progress dialog.
	 */
	private boolean hasImages;
	/**
	 * Passed to both the submit and the upload request, which are sent with TAG_SUBMIT and
	 * TAG_UPLOAD respectively.
	 */
	private DefaultCallback submitCallback = new PublishCircleCallback(this, this);
	/** 发表动态 */
	private final static int TAG_SUBMIT = 1;
	/** 上传图片 */
	private final static int TAG_UPLOAD = 2;

	public static void setPublishing(PublishCircleActivity activity,
			boolean publishing) {
		activity.publishing = publishing;
	}

	public static void setUploading(PublishCircleActivity activity,
			boolean uploading) {
		activity.uploading = uploading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_send_info);
		initCommonViews();
		loadingDialog.setCanceledOnTouchOutside(false);
		findViews();
		setupGrid();
	}

	@Override
	public void findViews() {
		super.findViews();
		setTitleText("");
		Button leftButton = ((Button) findViewById(R.id.btn_back));
		leftButton.setText(getResources().getString(R.string.cancel_sec));
		leftButton.setTextColor(getResources().getColor(R.color.red1));

		Button reuseButton = (Button) findViewById(R.id.btn_add_home);
		reuseButton.setText(getResources().getString(R.string.send_share));
		reuseButton.setTextColor(getResources().getColor(R.color.red1));

		contentEdit = (EditText) findViewById(R.id.edit_share_dec);
		contentEdit.setOnTouchListener(new PublishCircleTouchListener(this));
	}

	@Override
	public void setupGrid() {
		super.setupGrid();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_add_home:
			// Text made only of spaces passes this check and is trimmed to empty on the next line.
			if (TextUtils.isEmpty(contentEdit.getText().toString())
					&& imageBytes.size() == 0) {
				ToastUtil3.show(getApplicationContext(), "请输入内容");
				return;
			}
			contentEdit.setText(contentEdit.getText().toString().trim());
			if (isKeyboardShown()) {
				ImageUtils.hideKeyboard(this);
			} else {
				ImageUtils.showKeyboard(contentEdit, this);
			}
			// With images, the chain is upload and then submit. Without images, the message is
			// submitted directly with no image ids.
			if (imageBytes != null && imageBytes.size() > 0) {
				hasImages = true;
				uploadImages();
			} else {
				hasImages = false;
				submitMessage((ArrayList<Integer>) null);
			}
			break;
		}
	}

	/**
	 * @方法说明：软键盘是否显示
	 */
	private boolean isKeyboardShown() {
		InputMethodManager m = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (m.isActive()) {
			return true;
		}
		return false;
	}

	private void submitMessage(ArrayList<Integer> ids) {
		// The dialog is shown here only for text-only posts, because uploadImages has already
		// shown it when images exist.
		if (!hasImages) {
			showProgressDialog();
		}
		LogUtil.log("test", "isPublishing: " + publishing);
		// A second tap while a submit is pending returns here. The flag is cleared in
		// handleSubmitResponse.
		if (publishing) {
			return;
		}
		try {
			publishing = true;
			MessageSubmitRequest request = new MessageSubmitRequest();
			MessageRequestQuery query = request.getQuery();
			Message message = new Message();
			// Each id becomes an Image that carries only that id; for example, ids [12, 15] give
			// two Image entries with ids 12 and 15.
			if (ids != null && ids.size() > 0) {
				ArrayList<Image> files = new ArrayList<Image>();
				for (int i = 0; i < ids.size(); i++) {
					Image file = new Image();
					file.setId(ids.get(i));
					files.add(file);
				}
				message.setImages(files);
			}
			message.setContent(contentEdit.getText().toString());

			query.setEntity(message);
			asyncApiClient.send(request, submitCallback, TAG_SUBMIT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void dispatchSubmitResponse(PublishCircleActivity activity,
			String response) {
		activity.handleSubmitResponse(response);
	}

	/**
	 * The finally block clears both flags and closes the dialog on success, server error or parse
	 * failure alike, so the user can send again.
	 */
	private void handleSubmitResponse(String response) {
		try {
			MessageSubmitResponse response2 = JsonUtil.parse(response,
					MessageSubmitResponse.class);
			if (response2.getQuery().getStatus() == 0) {

				setResult(AppConstants.RESULT_DONE);
				// Selection mode is switched off before leaving on success.
				if(adapter.getSelectable()) {
					adapter.setSelectable(false);
				}
				onBackPressed();
			} else {
				ToastUtil3
				.show(this, response2.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			publishing = false;
			uploading = false;
			dismissProgressDialog();
		}
	}

	private void uploadImages() {
		LogUtil.log("test", "isUpload: " + uploading);
		if (uploading) {
			return;
		}
		showProgressDialog();
		try {
			uploading = true;
			UploadFilesRequest request = new UploadFilesRequest();
			request.getQuery().setAction(ActionType.ONE);
			LinkedHashMap<String, byte[]> map = new LinkedHashMap<String, byte[]>();

			Iterator<? extends Map.Entry<?, ?>> iterator = imageBytes.entrySet()
					.iterator();
			// index counts every entry, including the null values that are skipped, so keys can
			// have gaps: entries A, null, C become "file1" and "file3".
			int index = 0;
			while (iterator.hasNext()) {
				index += 1;
				Map.Entry<?, ?> entry = iterator.next();
				byte[] b = (byte[]) entry.getValue();
				if (b != null) {
					map.put("file" + index, b);
				}
			}
			asyncApiClient.uploadBytes(request, map, submitCallback, TAG_UPLOAD);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void dispatchUploadResponse(PublishCircleActivity activity,
			String response) {
		activity.handleUploadResponse(response);
	}

	/**
	 * On status 0 the returned ids are submitted, and the upload flag stays set until the submit
	 * response clears it. On a server error or an exception, the flag and the dialog are reset
	 * here.
	 */
	private void handleUploadResponse(String response) {
		try {
			UploadFilesResponse response2 = JsonUtil.parse(response,
					UploadFilesResponse.class);
			if (response2.getQuery().getStatus() == 0) {
				List<File> files = response2.getQuery().getFiles();
				uploadedImageIds.clear();
				for (int i = 0; i < files.size(); i++) {
					uploadedImageIds.add((int)files.get(i).getId());
				}
				submitMessage(uploadedImageIds);
			} else {
				uploading = false;
				dismissProgressDialog();
				ToastUtil3
				.show(this, response2.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
			uploading = false;
			dismissProgressDialog();
		}
	}
}
