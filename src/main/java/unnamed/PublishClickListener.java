/*
 * Handles the two buttons of the photo-source dialog on the publish screen: one opens the
 * multi-photo picker, the other starts the camera with a file to write into. The activity's
 * capture path is set before the camera starts, so the file is known when the result comes back.
 * The dialog is dismissed after each click, whichever button it came from.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.gartenix.shakecard.photo.sumbit.MultiPhotoSelectActivity;
import com.gartenix.shakecard.photo.sumbit.PublishBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class PublishClickListener implements View.OnClickListener {

    final PublishBaseActivity activity;

    public PublishClickListener(PublishBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.left_btn:
            Bundle bundle = new Bundle();
            // count and total are the keys PhotoPickerFragment reads as photos already chosen and
            // the limit; e.g. with 3 photos already present, the picker allows MAX_POST_PHOTOS
            // minus 3 more.
            bundle.putInt("count", activity.photos.size());
            bundle.putInt("total", AppConstants.MAX_POST_PHOTOS);
            activity.startPageForResult(
                    activity.getApplicationContext(),
                    MultiPhotoSelectActivity.class, bundle, AppConstants.REQUEST_PICK_PHOTOS);
            break;
        case R.id.right_btn:
            try {
                // 判断内存卡是否正常
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 激活相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 创建文件夹存放照片
                    File dir = new File(AppConstants.UPLOAD_DIR);
                    // mkdirs also creates any missing parent folders.
                    if (!dir.exists())
                        dir.mkdirs();
                    // 给新照的照片文件命名

                    activity.setCapturePath(AppConstants.UPLOAD_DIR + (new Date()).getTime() + ".jpg");

                    // 如果该文件不存在则创建一个

                    File file = new File(activity.getCapturePath());
                    // The file is named by the millisecond timestamp above and created empty only
                    // if no file by that name exists yet.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    file.getParentFile().mkdir();
                    // An orientation extra of 0 is sent along, and the output location goes in
                    // EXTRA_OUTPUT.
                    intent.putExtra("orientation", 0);
                    // 指定图片输出地址
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(activity.getCapturePath())));
                    // The camera result returns under REQUEST_TAKE_PHOTO, and the gallery result
                    // under REQUEST_PICK_PHOTOS. The two request codes tell the results apart.
                    activity.startActivityForResult(intent, AppConstants.REQUEST_TAKE_PHOTO);
                } else {
                    // Without mounted external storage no file can be made, so the camera is not
                    // started and the user is told why.
                    Toast.makeText(activity.getApplicationContext(), R.string.sd_noexit,
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Resources.NotFoundException e) {
                // Resource failures are only logged. The dialog is still dismissed after the switch.
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
                // If the file cannot be created, the camera is not started and the user is told.
                Toast.makeText(activity.getApplicationContext(), "创建照片文件失败",
                        Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Runs for each click on this listener, whatever the button, and also after either catch.
        activity.photoSourceDialog.dismiss();
    }
}
