// Stands in for the XG (Tencent) push SDK, which can't be had here.
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for the XG push SDK: a shown notification the user acted on (action type 0 opened,
 * 2 cleared).
 */
public class XGPushClickedResult extends XGPushShowedResult {
	private final long actionType;

	XGPushClickedResult(Intent intent) {
		super(intent);
		actionType = intent.getLongExtra("action_type", 0);
	}

	public long getActionType() {
		return actionType;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [title=" + title + ", content=" + content + ", customContent=" + customContent + ", actionType=" + actionType + "]";
	}
}
