// Stands in for the XG (Tencent) push SDK, which can't be had here.
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for the XG push SDK: a notification the push service showed.
 */
public class XGPushShowedResult {
	final String title, content, customContent;

	XGPushShowedResult(Intent intent) {
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		customContent = intent.getStringExtra("custom_content");
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
