/*
 * Handles the gallery button of the pick dialog. If external storage is not mounted, it shows a
 * toast and starts nothing. Otherwise it launches an image picker over external media under the
 * owner's requestCameraCode, and onActivityResult reads the chosen image's Uri from the returned
 * data.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

class PickPhotoClickListener implements DialogInterface.OnClickListener {
	final PhotoUploader owner;

	PickPhotoClickListener(PhotoUploader owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		
		boolean isSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!isSDCardExist) {
			Toast.makeText(owner.activity.getApplicationContext(), R.string.sdcard_not_exits,
					Toast.LENGTH_SHORT).show();
		} else{ 
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			owner.activity.startActivityForResult(intent, owner.requestCameraCode);
		}
	}
}
