/*
 * Shows one image full screen in a zoomable PhotoView and picks its source from the launching
 * intent. When a "uri" extra is present, that local file is decoded directly. Otherwise a server
 * path is loaded asynchronously through the shared ImageLoader.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/** Full-screen zoomable chat image: uri is the local file, else remotepath on the server; tap to close. */
public class ShowBigImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		setTitle("图片");
		PhotoView image = (PhotoView) findViewById(R.id.image);
		Uri uri = getIntent().getParcelableExtra("uri");
		if (uri != null) {
			// decodeFile reads the whole file at full size and returns null when it cannot decode,
			// which leaves the view empty.
			image.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
		} else {
			// The remotepath extra is appended to the fixed upload base URL. ImageLoader fills the
			// view later, so it stays blank until the download arrives.
			ImageLoader.getInstance().displayImage("http://api.app.example/uploadfiles/" + getIntent().getStringExtra("remotepath"), image);
		}
		image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
