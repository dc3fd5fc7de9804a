/*
 * Receives the WeChat Pay response for the intent that started this activity, turns its error code
 * into a status number and broadcasts it. The activity finishes in onCreate and shows nothing of
 * its own.
 */
package com.gartenix.shakecard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** WeChat Pay result: sent as broadcast com.gartenix.shakecard.wxpay.callback (status 1 ok, 2 failed, 3 cancelled) for the order screen. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any code other than ERR_OK (status 1) or ERR_USER_CANCEL (status 3) maps to 2, so each
		// response sends one broadcast.
		int status = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1
				: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 3 : 2;
		Intent intent = new Intent("com.gartenix.shakecard.wxpay.callback");
		intent.putExtra("status", status);
		sendBroadcast(intent);
	}
}
