/*
 * Runs one transfer on the BizServant invoker thread, where sendTransfer posts it. It first makes
 * sure of a login. It then either reports error 520 to the listener when no ticket exists, or
 * submits the transfer with a TransferResultCallback.
 */
package unnamed;

import android.os.RemoteException;

/**
 * TransferTask
 * 
 * @see BizServant
 */
class TransferTask implements Runnable {
	final BizServant biz;
	final IWnsServiceListener listener;
	final RemoteData.TransferArgs request;

	TransferTask(BizServant paramBizServant,
			IWnsServiceListener paramServiceListener,
			RemoteData.TransferArgs paramTransferArgs) {
		this.biz = paramBizServant;
		this.listener = paramServiceListener;
		this.request = paramTransferArgs;
	}

	@Override
	public void run() {
		if (!biz.closed) {

			//check login state
			if (!biz.isLoginReady()) {
				// ensureLogin must run on the invoker thread and may block there for up to 90 s.
				biz.ensureLogin();
			}

			// The ticket is checked again instead of relying on ensureLogin's return, which covers
			// both a skipped and a failed login.
			if (!ComponentManager.hasTicket(String.valueOf(biz.getBizId()),
					biz.getBizId())) {
				if (this.listener == null)
					return;
				try {
					RemoteData.TransferResult trsult = new RemoteData.TransferResult();
					trsult.setWnsCode(520);
					trsult.setErrMsg("尚未建立安全通道");
					TraceLogger.info(biz.logTag, "END Transfer(V) => "
							+ trsult);
					this.listener.onResult(trsult.getBundle());
				} catch (RemoteException e1) {
					TraceLogger.info(biz.logTag, "透传回调远端异常", e1);
				}
			} else {
				Dispatcher.getInstance().transfer(biz.getBizId(),
						this.request.getBusiData(),
						this.request.getCommand(),
						this.request.isTlvFlag(),
						this.request.isNeedCompress(),
						1, this.request.getTimeout(),
						this.request.getPriority(),
						new TransferResultCallback(this),
						this.request.getToken());
			}
		}
	}
}
