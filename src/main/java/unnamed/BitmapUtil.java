package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 拍照后的照片处理：读 EXIF 旋转角度、按比例读入内存、旋转。
 */
public class BitmapUtil {

	/**
	 * 照片 EXIF 里记录的旋转角度：0、90、180 或 270
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 读入图片文件，percent 为相对原图的边长百分比（100 为原尺寸）；读不出时返回 null
	 */
	public static Bitmap decodeFile(File file, int percent) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sampleSize = 1;
		while (percent > 0 && sampleSize * 2 * percent <= 100) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * 把图片顺时针转 degree 度，返回新图；原图为 null 时返回 null
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
