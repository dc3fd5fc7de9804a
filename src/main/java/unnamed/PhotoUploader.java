/*
 * Drives picking or shooting a photo, optionally cropping it, then uploading it and showing the
 * result. showPickDialog starts either the gallery or the camera. The host activity must forward
 * its results to onActivityResult, which starts the crop or uploadBitmap. uploadBitmap sends the
 * compressed bytes through the activity's client, and UploadListener calls handleUploadResult back
 * on success. Its package-private fields are shared with the listener classes.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartenix.business.packet.UploadFilesResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PhotoUploader {
	/**
	 * Each instance owns four consecutive request codes, 4*index to 4*index+3, so several
	 * uploaders in one activity do not collide; index 1 gives 4, 5, 6 and 7.
	 */
	final int requestPickCode, requestCameraCode;
	private final int requestCropCode;
	final int requestUploadCode;
	private int fileId = 0;
	private boolean cropEnabled = true;
	private double aspectRatio = 1.0;
	private int outputSize = 320;
	// the activity is still null here; it is handed over via setContext in the constructor
	private DefaultCallback uploadListener = new UploadListener(this, this.activity);
	BaseActivity activity;
	private ImageView imageView;
	Uri imageUri;
	String cameraFilePath;
	File tempFile;
	private DisplayImageOptions displayOptions;
	private Bitmap bitmap;
	private UploadCallback callback;
	private String filePath;

	public boolean isCropEnabled() {
		return cropEnabled;
	}

	public void setCropEnabled(boolean cropEnabled) {
		this.cropEnabled = cropEnabled;
	}

	public PhotoUploader(BaseActivity activity) {
		this(activity, null);
	}

	public PhotoUploader(BaseActivity activity, ImageView imageView) {
		this(activity, imageView, 0);
	}

	public PhotoUploader(BaseActivity activity, ImageView imageView, int default_head) {
		this(activity, imageView, default_head, 0);
	}

	public PhotoUploader(BaseActivity activity, ImageView imageView, int default_head, int index) {
		this.activity = activity;
		this.imageView = imageView;
		requestPickCode = 4 * index + 0;
		requestCameraCode = 4 * index + 1;
		requestCropCode = 4 * index + 2;
		requestUploadCode = 4 * index + 3;
		uploadListener.setContext(activity);

		// A non-negative default_head is shown while loading, for an empty Uri and on failure. A
		// negative value gets no placeholder.
		if (default_head >= 0) {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(default_head)
					.showImageForEmptyUri(default_head)
					.showImageOnFail(default_head)
					.cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		} else {
			displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}

	/**
	 * The bitmap was already recycled by compressBitmap, so the isRecycled check avoids recycling
	 * it again. A server status of 0 takes the first returned file and stores its id and path plus
	 * filename. The image view loads path plus filename, while the callback receives only the
	 * path-based URL. Any other status shows the server's description in a toast. Parse errors are
	 * printed and otherwise ignored.
	 */
	final void handleUploadResult(String response) {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}

		try {
			UploadFilesResponse reponse = JsonUtil.fromJson(response, UploadFilesResponse.class);
			if (reponse.getQuery().getStatus() == 0) {
				List<com.gartenix.business.model.File> fileList = reponse.getQuery().getFiles();
				if (fileList != null && fileList.size() > 0) {
					com.gartenix.business.model.File file = fileList.get(0);
					String path = file.getPath();
					String filename = file.getFilename();
					fileId = (int)file.getId();
					filePath = file.getPath() +filename;
					if (imageView != null) {
						if (TextUtils.isEmpty(filename)) {
							if (!TextUtils.isEmpty(path)) {
								String url = "http://api.uploads.example/uploadfiles/" + path;
								ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
							}
						} else {
							String url = "http://api.uploads.example/uploadfiles/" + path + filename;

							ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
						}
					}

					if (callback != null) {
						String uploadedUrl = TextUtils.isEmpty(path) ? "" : "http://api.uploads.example/uploadfiles/"
								+ path;
						callback.onUploaded(uploadedUrl);
					}
				}
			} else {
				Log.i("info", "upload is failed!");
				Toast.makeText(activity, reponse.getQuery().getDesc(), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery picks return here, since PickPhotoClickListener uses requestCameraCode; the
		// chosen image arrives as data.getData().
		if (requestCode == requestCameraCode) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				if(cropEnabled) {
					startCrop(data.getData());
				} else {
					uploadBitmap(data.getData());
				}
					
			}
		}
		// camera
		else if (requestCode == requestPickCode && data == null) {
			if (resultCode == Activity.RESULT_OK) {
				if (!TextUtils.isEmpty(cameraFilePath)) {
					File file = new File(cameraFilePath);
					if(cropEnabled) {
						startCrop(Uri.fromFile(file));
					} else{
						uploadBitmap(Uri.fromFile(file));
					}
				}
			}
		}
		// crop picture
		else if (requestCode == requestCropCode) {
			if (resultCode == Activity.RESULT_OK) {
				// The crop wrote its result to imageUri, set earlier by startCrop through
				// createCameraUri.
				uploadBitmap(imageUri);
			}
		}
	}

	public void showPickDialog(String title) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setNegativeButton("相册", new PickPhotoClickListener(this))
				.setPositiveButton("拍照", new CameraClickListener(this)).show();
	}

	private Uri createCameraUri() {
		File file = createTempFile();
		imageUri = file != null ? Uri.fromFile(file) : null;
		return imageUri;
	}

	/**
	 * Returns null when storage is unavailable. The name is fixed, so each crop reuses and
	 * overwrites the same temp.jpg. If creation throws, the File is still returned but tempFile is
	 * not set.
	 */
	private File createTempFile() {
		File result = null;
		if (PreferenceUtil.isStorageAvailable()) {
			result = new File(AppConstants.UPLOAD_DIR, "temp.jpg");
			try {
				if (!result.exists()) {
					if(!result.getParentFile().exists()) {
						result.getParentFile().mkdirs();
					}
					result.createNewFile();
				}
				tempFile = result;
			} catch (IOException e) {
			}
		}
		return result;
	}

	public double getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(double aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public int getOutputSize() {
		return outputSize;
	}

	public void setOutputSize(int outputSize) {
		this.outputSize = outputSize;
	}

	public void startCrop(Uri uri) {
		Uri outputUri = createCameraUri();
		if (outputUri == null) {
			return;
		}
		Intent cropIntent = new Intent("com.android.camera.action.CROP");

		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		// The ratio is passed as integers scaled by 10000. The longer side is multiplied out from
		// outputSize: a ratio of 1.5 with size 320 gives 480x320, and 0.5 gives 320x640.
		cropIntent.putExtra("aspectX", (int) (aspectRatio * 10000));
		cropIntent.putExtra("aspectY", 10000);
		cropIntent.putExtra("outputX", aspectRatio > 1 ? (int) (outputSize * aspectRatio) : outputSize);
		cropIntent.putExtra("outputY", aspectRatio > 1 ? outputSize : (int) (outputSize / aspectRatio));
		cropIntent.putExtra("noFaceDetection", true);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra("output", outputUri);
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(cropIntent, requestCropCode);
	}

	/**
	 * A failed decode silently skips the upload. compressBitmap recycles the decoded bitmap, and
	 * the bytes are posted under the key "file" with requestUploadCode so the listener can
	 * recognise the response.
	 */
	private void uploadBitmap(Uri uri) {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
		bitmap = ImageUtils.decodeSampledBitmap(activity, uri, outputSize, outputSize);
		if (bitmap != null) {
			byte[] buffer = ImageUtils.compressBitmap(bitmap, true);
			LinkedHashMap<String, byte[]> params = new LinkedHashMap<String, byte[]>();
			params.put("file", buffer);
			activity.asyncApiClient.uploadBytes(params, uploadListener, requestUploadCode);
			activity.showLoading();
		}

	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public DisplayImageOptions getDisplayOptions() {
		return displayOptions;
	}
	
	public UploadCallback getCallback()
	{
		return callback;
	}

	public void setCallback(UploadCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Receives the uploaded file's path-based URL, or "" when the server returned no path.
	 */
	public static interface UploadCallback
	{
		void onUploaded(String url);
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	
}
