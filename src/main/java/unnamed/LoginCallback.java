/*
 * Completes the B2 login started by BizServant.requestB2Login and wakes the thread waiting in
 * ensureLogin.
 */
package unnamed;

import com.tencent.wns.data.B2Ticket;

class LoginCallback implements ResponseListener {
	final BizServant biz;

	LoginCallback(BizServant paramBizServant) {
		this.biz = paramBizServant;
	}

	@Override
	public void onResult(long paramLong, int paramInt, Object paramObject,
			boolean paramBoolean) {
		try {
			biz.setBizId(paramLong);
			// The ticket is saved before onLoginResult because ensureLogin checks hasTicket right
			// after waking.
			ComponentManager.saveTicket(paramLong,
					(B2Ticket) paramObject, true);
			biz.onLoginResult(paramInt);
			biz.service.h();

		} finally {
		}
	}

	@Override
	public void onError(long paramLong, int paramInt, String paramString) {
		try {
			// Only error 2103 records the failure time, which makes the next requestB2Login wait
			// out 60 s.
			if (paramInt == 2103){
				this.biz.lastLoginFailTime = System.currentTimeMillis();
				TraceLogger.error(this.biz.logTag, "set " + this.biz.lastLoginFailTime);
			}
			this.biz.onLoginResult(paramInt);
		} finally {
		}
	}

	@Override
	public void onPush(long paramLong, boolean paramBoolean,
			byte[] paramArrayOfByte) {
	}
}
