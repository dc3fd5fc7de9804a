/*
 * Takes the reply to the one resent unbind request and passes it unconditionally to the owning
 * UnbindRetryHandler's callback, ending the retry chain.
 */
package unnamed;

import unnamed.RemoteCallback.ResultHandler;
import unnamed.WnsBundleBase.BindResult;
import unnamed.WnsBundleBase.WnsResultBase;

class UnbindRetryResultHandler extends ResultHandler {

    final UnbindRetryHandler owner;

    UnbindRetryResultHandler(UnbindRetryHandler owner, BindResult context) {
        super(context);
        this.owner = owner;
    }

    public void onUnbindResult(BindResult result) { // final call
        owner.callback.onUnbindFinished(result);
    }

    @Override
    public void onResult(WnsResultBase result) {
        onUnbindResult((BindResult) result);
    }

}
