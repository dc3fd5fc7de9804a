/*
 * Internal variant of the WNS service whose only accepted transfer call carries a uid and a token;
 * the plain four-argument sendRequest is disabled by throwing UnsupportedOperationException.
 */
package unnamed;

import com.tencent.wns.client.inte.IWnsCallback;
import com.tencent.wns.client.inte.InternalWnsService;

import unnamed.WnsBundleBase.TransferArgs;

public class InternalWnsServiceImpl extends WnsServiceBase implements InternalWnsService {

    @Override
    public int sendRequest(String cmd, int timeout_ms, byte[] buff, IWnsCallback.WnsTransferCallback callback) {
        throw new UnsupportedOperationException("please use sendRequest(String uid, String cmd, int timeout_ms, byte[] buff, WnsTransferCallback callback) instead");
    }

    /**
     * Packs uid, command, timeout, payload and token into TransferArgs with no checks of its own
     * and returns whatever sendRequest2 returns; a null callback sends without any reply handler.
     */
    @Override
    public int sendRequest(String uid, String cmd, int timeout_ms, byte[] buff, byte[] token, IWnsCallback.WnsTransferCallback callback) {
        TransferArgs args = new TransferArgs();
        args.setUid(uid);
        args.setCommand(cmd);
        args.setTimeout(timeout_ms);
        args.setBusiData(buff);
        args.setToken(token);
        return sendRequest2(args, callback != null ? new InternalTransferAdapter(this, callback) : null);
    }

}
