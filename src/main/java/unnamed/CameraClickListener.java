/*
 * Handles the camera button of the pick dialog: it creates a time-stamped JPEG path in the upload
 * directory and saves it on the owner. It then asks the camera to write there. The result returns
 * under the owner's requestPickCode, where onActivityResult reads cameraFilePath back.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;

class CameraClickListener implements DialogInterface.OnClickListener {
	final PhotoUploader owner;

	CameraClickListener(PhotoUploader owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Milliseconds since the epoch make each capture's file name distinct, so an earlier shot
		// is not overwritten.
		owner.cameraFilePath = AppConstants.UPLOAD_DIR + new Date().getTime() + ".jpg";
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(owner.cameraFilePath)));
		owner.activity.startActivityForResult(imageCaptureIntent, owner.requestPickCode);
	
	}
}
