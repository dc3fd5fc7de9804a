/*
 * Relays the outcome of a bind response to a service listener. It clears the servant's sending
 * flag in a finally block, so the flag is cleared whether the relay returns or throws.
 */
package unnamed;

class BindResponseListener implements ResponseListener {
	final IWnsServiceListener listener;
	final BizServant biz;

	BindResponseListener(BizServant paramBizServant,
			IWnsServiceListener paramServiceListener) {
		this.biz = paramBizServant;
		this.listener = paramServiceListener;
	}

	@Override
	public void onResult(long requestType, int code, Object extraInfo, boolean isFinal) {
		try {
			// Success and error both pass a new BindResult and the code to e.a; only the error
			// path supplies a message.
			com.tencent.wns.service.e.a(new RemoteData.BindResult(), code, 0, "",
					this.listener);
		} finally {
			biz.sending = false;
		}
	}

	@Override
	public void onError(long type, int code, String msg) {
		try {
			com.tencent.wns.service.e.a(new RemoteData.BindResult(), code, 0, msg,
					this.listener);
		} finally {
			biz.sending = false;
		}
	}

	@Override
	public void onPush(long paramLong, boolean paramBoolean,
			byte[] paramArrayOfByte) {
	}
}
