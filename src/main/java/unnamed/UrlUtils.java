package unnamed;

import java.io.File;

import com.gartenix.shakecard.common.MApplication;

/**
 * 聊天图片的本地路径：收到的文件下载在应用目录 chat/ 下，按远程文件名存放；缩略图即原图。
 */
public class UrlUtils {

	/**
	 * 远程路径对应的本地原图路径。
	 */
	public static String getImagePath(String remoteUrl) {
		String name = remoteUrl == null ? "" : remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
		return new File(new File(MApplication.getInstance().getFilesDir(), "chat"), name).getAbsolutePath();
	}

	/**
	 * 缩略图路径（本地路径或远程路径）；这里不另存缩略图，本地原图即缩略图。
	 */
	public static String getThumbnailPath(String path) {
		if (path == null || new File(path).exists()) {
			return path;
		}
		return getImagePath(path);
	}
}
