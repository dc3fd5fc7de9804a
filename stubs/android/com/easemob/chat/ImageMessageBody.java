// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the EaseMob SDK: an image message's payload, a picture file; its thumbnail is the
 * picture itself.
 */
public class ImageMessageBody extends FileMessageBody {

	ImageMessageBody() {
	}

	public ImageMessageBody(File imageFile) {
		this.fileName = imageFile.getName();
		this.localUrl = imageFile.getAbsolutePath();
	}

	public String getThumbnailUrl() {
		return remoteUrl;
	}

	@Override
	FileMessageBody copy() {
		return copyTo(new ImageMessageBody());
	}
}
