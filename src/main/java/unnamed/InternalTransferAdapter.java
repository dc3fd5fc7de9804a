/*
 * Bridges a transfer reply from InternalWnsServiceImpl.sendRequest to the caller's
 * WnsTransferCallback; only the result is forwarded, and the request arguments that arrive with it
 * are ignored.
 */
package unnamed;

import com.tencent.wns.client.inte.IWnsCallback;

import unnamed.RemoteCallback.TransferHandler;
import unnamed.WnsBundleBase.TransferArgs;
import unnamed.WnsBundleBase.TransferResult;

class InternalTransferAdapter extends TransferHandler {

    final InternalWnsServiceImpl owner;
    final IWnsCallback.WnsTransferCallback callback;

    InternalTransferAdapter(InternalWnsServiceImpl wns, IWnsCallback.WnsTransferCallback callback) {
        this.owner = wns;
        this.callback = callback;
    }

    @Override
    public void onTransferResult(TransferArgs input, TransferResult output) {
        callback.onTransferFinished(output);
    }

}
