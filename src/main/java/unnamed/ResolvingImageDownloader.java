package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片下载器：取图前先经 HttpConstants.resolve 把代码里写死的后端图片地址指向设置的本机地址。
 */
public class ResolvingImageDownloader extends BaseImageDownloader {

	public ResolvingImageDownloader(Context context) {
		super(context);
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		return super.getStream(HttpConstants.resolve(imageUri), extra);
	}
}
