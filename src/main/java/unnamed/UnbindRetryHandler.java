/*
 * Mirrors the bind retry logic for unbind. The first reply is resent once through
 * UnbindRetryResultHandler when its sub code is non-zero and WnsError.canRetry accepts it;
 * otherwise it goes straight to the caller's unbind callback.
 */
package unnamed;

import com.tencent.wns.client.data.WnsError;
import com.tencent.wns.client.inte.IWnsCallback;

import unnamed.RemoteCallback.ResultHandler;
import unnamed.WnsBundleBase.BindArgs;
import unnamed.WnsBundleBase.BindResult;
import unnamed.WnsBundleBase.WnsResultBase;

class UnbindRetryHandler extends ResultHandler {

    final WnsServiceBase owner;
    final BindArgs args;
    final IWnsCallback.WnsUnbindCallback callback;

    UnbindRetryHandler(WnsServiceBase wns, BindResult context, BindArgs args, IWnsCallback.WnsUnbindCallback callback) {
        super(context);
        this.owner = wns;
        this.args = args;
        this.callback = callback;
    }

    /**
     * The resend reuses the same BindArgs, so bind stays false, and takes a fresh BindResult; at
     * most two requests are made per unbind.
     */
    public void onUnbindResult(BindResult result) {
        if (result.getWnsSubCode() != 0 && WnsError.canRetry(result.getWnsSubCode())) { // retry()
            owner.sendAsyncRequest(args, new UnbindRetryResultHandler(this, new BindResult()));
        } else {
            callback.onUnbindFinished(result);
        }
    }

    @Override
    public void onResult(WnsResultBase result) {
        onUnbindResult((BindResult) result);
    }

}
