// Stands in for the EaseMob (Huanxin) chat SDK 2.x, which can't be had here.
package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the EaseMob SDK: a voice message's payload, a recorded sound file and its length in
 * seconds.
 */
public class VoiceMessageBody extends FileMessageBody {
	private int length;

	VoiceMessageBody() {
	}

	public VoiceMessageBody(File voiceFile, int length) {
		this.fileName = voiceFile.getName();
		this.localUrl = voiceFile.getAbsolutePath();
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	@Override
	FileMessageBody copy() {
		VoiceMessageBody body = copyTo(new VoiceMessageBody());
		body.length = length;
		return body;
	}
}
