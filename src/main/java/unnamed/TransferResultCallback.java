/*
 * Turns the replies to a TransferTask's Dispatcher.transfer into TransferResult bundles for the
 * task's listener: a final result, an error or an intermediate push. Every path returns early when
 * the listener is null, and a RemoteException thrown by the listener is logged rather than passed
 * on.
 */
package unnamed;

import android.os.RemoteException;

class TransferResultCallback implements ResponseListener {
	final TransferTask owner;

	TransferResultCallback(TransferTask paramTransferTask) {
		this.owner = paramTransferTask;
	}

	@Override
	public void onResult(long paramLong, int paramInt, Object object,
			boolean paramBoolean) {
		IWnsServiceListener localIWnsServiceListener = this.owner.listener;
		if (localIWnsServiceListener == null)
			return;

		PushMessage gotData = (PushMessage) object;
		try {
			// A success without a payload is reported through onError with code 539.
			if (gotData == null) {
				onError(paramLong, 539, "Success But No Data !?");
			} else {
				RemoteData.TransferResult result = new RemoteData.TransferResult();
				result.setWnsCode(gotData.wnsCode);
				result.setBizBuffer(gotData.bizBuffer);
				result.setBizCode(gotData.bizCode);
				result.setErrMsg(gotData.errMsg);
				// Both hasNext and the tlv flag take the more-to-come flag passed with the result.
				result.setHasNext(paramBoolean);
				result.setTlv(paramBoolean);

				TraceLogger.info(owner.biz.logTag, "END Transfer(S) => "
						+ result);
				owner.listener.onResult(result.getBundle());
			}
		}
		catch (RemoteException e) {
			TraceLogger.info(owner.biz.logTag, "透传回调远端异常", e);
		}
 	}

	@Override
	public void onError(long paramLong, int paramInt, String paramString) {
		if (owner.listener == null)
			return;

		try {

			RemoteData.TransferResult result = new RemoteData.TransferResult();
			// Errors carry the code as wnsCode, with bizCode 0, no buffer, and hasNext and tlv
			// false.
			result.setWnsCode(paramInt);
			result.setBizBuffer((byte[]) null);
			result.setBizCode(0);
			result.setErrMsg(paramString);
			result.setHasNext(false);
			result.setTlv(false);

			TraceLogger.warn(owner.biz.logTag, "END Transfer(F) => " + result);
			owner.listener.onResult(result.getBundle());
		} catch (RemoteException e) {
			TraceLogger.info(owner.biz.logTag, "透传回调远端异常", e);
		}
	}

	@Override
	public void onPush(long paramLong, boolean paramBoolean,
			byte[] paramArrayOfByte) {
		if (owner.listener == null)
			return;

		try {

			RemoteData.TransferResult result = new RemoteData.TransferResult();
			// Pushed data always reports wnsCode 0 and tlv true, with hasNext taken from the flag.
			result.setWnsCode(0);
			result.setBizBuffer(paramArrayOfByte);
			result.setBizCode(0);
			result.setErrMsg((String) null);
			result.setHasNext(paramBoolean);
			result.setTlv(true);

			TraceLogger.info(owner.biz.logTag, "END Transfer(V) => " + result);
			owner.listener.onResult(result.getBundle());
		} catch (RemoteException e) {
			TraceLogger.info(owner.biz.logTag, "透传回调远端异常", e);
		}
	}
}
