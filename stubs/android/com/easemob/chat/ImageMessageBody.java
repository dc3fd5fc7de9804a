// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the EaseMob SDK: an image message's payload, a picture file on this device.
 */
public class ImageMessageBody extends MessageBody {

	private final String fileName;

	public ImageMessageBody(File imageFile) {
		this.fileName = imageFile.getName();
	}

	public String getFileName() {
		return fileName;
	}
}
