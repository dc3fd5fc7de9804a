/*
 * Handles the first reply to a bind request. A failed reply whose sub code WnsError.canRetry
 * accepts is sent once more with the same arguments; any other reply goes straight to the caller's
 * bind callback.
 */
package unnamed;

import com.tencent.wns.client.data.WnsError;
import com.tencent.wns.client.inte.IWnsCallback;

import unnamed.RemoteCallback.ResultHandler;
import unnamed.WnsBundleBase.BindArgs;
import unnamed.WnsBundleBase.BindResult;
import unnamed.WnsBundleBase.WnsResultBase;

class BindRetryHandler extends ResultHandler {

    final WnsServiceBase owner;
    final BindArgs args;
    final IWnsCallback.WnsBindCallback callback;

    BindRetryHandler(WnsServiceBase wns, BindResult context, BindArgs args, IWnsCallback.WnsBindCallback callback) {
        super(context);
        this.owner = wns;
        this.args = args;
        this.callback = callback;
    }

    /**
     * A sub code of 0 never retries. The reply to the resend is handled by BindRetryResultHandler,
     * which never resends, so each bind makes at most two requests.
     */
    public void onBindResult(BindResult result) {
        if (result.getWnsSubCode() != 0 && WnsError.canRetry(result.getWnsSubCode())) { // retry()
            owner.sendAsyncRequest(args, new BindRetryResultHandler(this, new BindResult()));
        } else {
            callback.onBindFinished(result);
        }
    }

    @Override
    public void onResult(WnsResultBase result) {
        onBindResult((BindResult) result);
    }

}
