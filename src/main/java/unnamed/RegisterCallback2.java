/*
 * Handles the reply to BizServant.pushRegister. It reopens the registering guard, stores a push
 * token decoded from a successful enabling registration, updates login and auto-login state, and
 * reports the code to the listener.
 */
package unnamed;

import android.text.TextUtils;

class RegisterCallback2 implements ResponseListener {
	final IWnsServiceListener listener;
	final BizServant biz;
	final boolean pushEnabled;

	RegisterCallback2(BizServant paramBizServant, boolean paramBoolean,
			IWnsServiceListener paramServiceListener) {
		this.biz = paramBizServant;
		this.pushEnabled = paramBoolean;
		this.listener = paramServiceListener;
	}

	@Override
	public void onResult(long type, int code, Object paramObject, boolean paramBoolean) {
		biz.registering = false;
		PushMessage push = (PushMessage) paramObject;
		// With a null payload, registering is cleared but the listener gets no result.
		if (paramObject != null) {
			// Decoding happens only when enabling push and the reply has a non-empty buffer with
			// bizCode 0; an empty or undecodable token leaves BindInfo.pushToken unchanged.
			if ((pushEnabled) && (push.bizBuffer != null)
					&& (push.bizBuffer.length != 0)
					&& (push.bizCode == 0)) {
                PushRegisterRsp pushRsp = (PushRegisterRsp) JceCodec.decode(
						PushRegisterRsp.class, push.bizBuffer);
                if (pushRsp != null && !TextUtils.isEmpty(pushRsp.token)){
                	BindInfo.pushToken = pushRsp.token;
                }
                else {
                	TraceLogger.error(biz.logTag, "decode push register rsp error.");
                }
			}

			biz.loginState = BizServant.LoginState.Success;
			biz.setAutoLogin(pushEnabled, 0);
			biz.service.h();
			com.tencent.wns.service.e.a(new RemoteData.RegPushResult(), code, 0,
					 "", this.listener);
		}
	}

	@Override
	public void onError(long type, int code, String msg) {
		biz.registering = false;
		com.tencent.wns.service.e.a(new RemoteData.RegPushResult(), code, 0,
				 msg, this.listener);
	}

	@Override
	public void onPush(long paramLong, boolean paramBoolean,
			byte[] paramArrayOfByte) {
	}
}
