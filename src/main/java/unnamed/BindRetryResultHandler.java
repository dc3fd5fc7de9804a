/*
 * Receives the reply to the single resent bind request and hands it, successful or not, to the
 * callback held by the BindRetryHandler that issued the retry, so the retry chain ends here.
 */
package unnamed;

import unnamed.RemoteCallback.ResultHandler;
import unnamed.WnsBundleBase.BindResult;
import unnamed.WnsBundleBase.WnsResultBase;

class BindRetryResultHandler extends ResultHandler {

    final BindRetryHandler owner;

    BindRetryResultHandler(BindRetryHandler owner, BindResult context) {
        super(context);
        this.owner = owner;
    }

    public void onBindResult(BindResult result) { // final call
        owner.callback.onBindFinished(result);
    }

    @Override
    public void onResult(WnsResultBase result) {
        onBindResult((BindResult) result);
    }

}
