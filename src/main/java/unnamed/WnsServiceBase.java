/*
 * Public WNS service facade built on WnsServiceHost: it checks arguments, packs them into the
 * bundle wrappers and hands them to the host's send methods. When a call has a callback, bad
 * input, or getClient().f() being true, is reported through that callback with a filled result;
 * without a callback the same cases throw IllegalArgumentException. Bind and unbind replies pass
 * through retry handlers that may resend once. Transfer replies and status changes reach the
 * caller through small adapter classes. initWnsWithAppInfo builds the client object and passes it
 * to init.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.wns.client.data.WnsError;
import com.tencent.wns.client.inte.IWnsCallback;
import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.client.log.WnsClientLog;
import com.tencent.wns.data.Client;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.SocketFactory;

import unnamed.WnsBundleBase.AccountArgs;
import unnamed.WnsBundleBase.BindArgs;
import unnamed.WnsBundleBase.BindResult;
import unnamed.WnsBundleBase.ReportLogArgs;
import unnamed.WnsBundleBase.TransferArgs;
import unnamed.WnsBundleBase.TransferResult;

public class WnsServiceBase extends WnsServiceHost implements WnsService {

    /**
     * this means connection status map
     *
     * @param event
     *      1 => Connecting,
     *      2 => Connected,
     *      0 => Disconnected
     *
     * this method translate event to status internal
     */
    WnsSDKStatus timeoutPendingRequests(int event) {
        // Any event other than 1 or 2 falls back to Disconnected, e.g. 5 gives Disconnected, so a
        // status is always returned.
        switch (event) {
            case 1:
                return WnsSDKStatus.Connecting;
            case 2:
                return WnsSDKStatus.Connected;
            case 0:
                return WnsSDKStatus.Disconnected;
            default:
                return WnsSDKStatus.Disconnected;
        }

    }

    /**
     * Rejects a null client with NullPointerException, and values returned by d() or c() longer
     * than 256 characters with IllegalArgumentException; null values pass.
     */
    private void checkClient(Client client) {
        if (client == null) {
            throw new NullPointerException("Client is null");
        }
        if (client.d() != null && client.d().length() > 256) {
            throw new IllegalArgumentException("app channelId len > 256 bytes");
        }
        if (client.c() != null && client.c().length() > 256) {
            throw new IllegalArgumentException("app version len > 256 bytes");
        }
    }

    @Override
    public void bind(String uid, IWnsCallback.WnsBindCallback callback) {

        // While getClient().f() is true, bind never sends: the callback gets a BindResult with sub
        // code 901, and with no callback the call throws.
        if (getClient().f()) { // quick verification mode not support bind
            if (callback == null) {
                throw new IllegalArgumentException("quick verification mode does not support the operation[bind]");
            }
            BindResult result = new BindResult();
            result.setWnsCode(901);
            // getWnsSubCode reads back the code just stored, so the looked-up message matches it.
            result.setErrMsg(WnsError.getErrorMessage(result.getWnsSubCode()));
            callback.onBindFinished(result);
        }
        else if (!TextUtils.isEmpty(uid) && uid.length() <= 256) {
            BindArgs args = new BindArgs();
            args.setBind(true);
            args.setUid(uid);
            sendAsyncRequest(args, callback != null ? new BindRetryHandler(this, new BindResult(), args, callback)  : null);
        }
        else {

            // Empty, null or over-long uids, e.g. 257 characters, end here with sub code 536 on
            // the callback, or an exception when there is no callback.
            if (callback == null) {
                throw new IllegalArgumentException("args illegal, uid=" + uid);
            }

            BindResult result = new BindResult();
            result.setWnsCode(536);
            result.setErrMsg(WnsError.getErrorMessage(result.getWnsSubCode()));
            callback.onBindFinished(result);
        }

    }

    @Override
    public void cancelRequest(int requestId) {
        cancelRequestById(requestId);
    }

    @Override
    public WnsAsyncHttpRequest createWnsAsyncHttpRequest(int method, String uri) throws MalformedURLException {
        return WnsHttpSupport.createAsyncHttpRequest(method, uri);
    }

    @Override
    public void enableDebugMode(boolean enabled) {
        // no useful yet
    }

    @Override
    public String getStatus() {
        return super.getStatus();
    }

    @Override
    public long getWid() {
        return super.getWid();
    }

    @Override
    public HttpClient getWnsHttpClient() {
        return WnsHttpSupport.getHttpClient();
    }

    @Override
    public URL getWnsHttpUrl(String orig) throws MalformedURLException {
        return WnsHttpSupport.getHttpUrl(orig);
    }

    @Override
    public int getWnsServicePid() {
        return getPid();
    }

    @Override
    public SocketFactory getWnsSocketFactory() {
        return WnsHttpSupport.getSocketFactory();
    }

    @Override
    public void initWnsWithAppInfo(int appId, String appVersion, String ChannelId, boolean isQuickVerification) {
        // Delegates with 0 for whichDns.
        initWnsWithAppInfo(appId, appVersion, ChannelId, isQuickVerification, 0);
    }

    @Override
    public void initWnsWithAppInfo(int appId, String appVersion, String platformChannelId, boolean isQuickVerification, int whichDns) {
        
        TraceLogger.debug("WnsClient", new StringBuilder()
            .append("appid=").append(appId)
            .append(",appVersion=").append(appVersion)
            .append(",channelId=").append(platformChannelId)
            .append(",isQuickVerification=").append(isQuickVerification)
            .append(",whichDns=").append(whichDns).toString());

        // The client is built from the arguments plus the fixed value 7 and checked by
        // checkClient, so bad lengths throw before init runs.
        Client client = new Client();
        client.a(appId);
        client.b(appVersion);
        client.c(platformChannelId);
        client.b(7);
        client.a(isQuickVerification);
        client.c(whichDns);
        checkClient(client);
        init(client);
    }

    @Override
    public void reportDebugLog(String detail, long startTime, HashMap objectMap) {
        
        // A detail longer than 256 characters throws; a null detail is accepted.
        if (detail != null && detail.length() > 256) {
            throw new IllegalArgumentException("arg detail is illegal, detail=" + detail);
        }

        ReportLogArgs args = new ReportLogArgs();
        args.setStartTime(startTime);
        args.setExternMap(objectMap);
        args.setEndTime(startTime - 24 * 60 * 60 * 1000);

        // The report goes through sendDataRequest with a null callback, so no result comes back to
        // the caller.
        sendDataRequest(args, null);
    }

    @Override
    public void reset() {
        // reset logs out with tellServer set to true and no callback; uin and the other account
        // fields stay unset.
        AccountArgs args = new AccountArgs();
        args.setTellServer(true);

        sendLogout(args, null);
    }

    @Override
    public int sendRequest(String cmd, int timeout_ms, byte[] buff, IWnsCallback.WnsTransferCallback callback) {
        
        // Same path as bind when getClient().f() is true: with a callback it reports sub code 901
        // and returns -1; without one it throws.
        if (getClient().f()) { // qv mode not support sendRequest
            if (callback == null) {
                throw new IllegalArgumentException("quick verification mode does not support the operation" + ", cmd=" + cmd
                        + ",timeout=" + timeout_ms + ",buff.len=" + (buff != null ? buff.length : null));
            }
            TransferResult result = new TransferResult();
            result.setWnsCode(901);
            result.setErrMsg(WnsError.getErrorMessage(result.getWnsSubCode()));
            callback.onTransferFinished(result);
            return -1;
        }
        
        // Rejects any of the following: an empty command; one starting with "wnscloud" or
        // "wnstest" after trimming; a command over 256 characters; a negative timeout; a payload
        // over 512 * 1024 = 524288 bytes. For example, a 524289-byte buffer fails here with sub
        // code 536 and a return of -1. A null buffer is allowed.
        if (TextUtils.isEmpty(cmd)
                || cmd.trim().startsWith("wnscloud")
                || cmd.trim().startsWith("wnstest")
                || cmd.length() > 256 || timeout_ms < 0 || (buff != null && buff.length > 512 * 1024)) {

            if (callback == null) {
                throw new IllegalArgumentException("args illegal, cmd=" + cmd + ",timeout=" + timeout_ms + ",buff.len="
                        + (buff != null ? buff.length : null));
            }
            TransferResult result = new TransferResult();
            result.setWnsCode(536);
            result.setErrMsg(WnsError.getErrorMessage(result.getWnsSubCode()));
            callback.onTransferFinished(result);
            return -1;
        }

        // Valid input returns whatever sendRequest2 returns; a null callback sends without a reply
        // handler.
        TransferArgs args = new TransferArgs();
        args.setCommand(cmd);
        args.setTimeout(timeout_ms);
        args.setBusiData(buff);
        return sendRequest2(args, callback != null ? new TransferCallbackAdapter(this, callback) : null);
    }

    @Override
    public void setBackgroundMode(boolean isInBackground) {
        // Stores the flag in the host's background field and also passes it as the string "true"
        // or "false" under the extra parameter key.
        background = isInBackground;
        setExtraParam("idle.timespan", String.valueOf(isInBackground));
    }

    @Override
    public void setDebugIp(String ip, int port) {

        // A host of up to 256 characters and a port from 0 to 65535 are accepted; a null host
        // passes the length check.
        if ((ip != null && ip.length() > 256) || port < 0 || port > 65535) {
            throw new IllegalArgumentException("host  or port is illegal , host = " + ip + ", port=" + port);
        }

        // An empty or null host gives null; otherwise host "h" with port 8080 becomes "h:8080".
        // The value is always stored with setDebugIp2 but pushed with setExtraParam only while
        // isConnected() is true.
        String dbServer = TextUtils.isEmpty(ip) ? null : (ip + ":" + port);

        WnsClientLog.i("WnsClient", "Set Debug Server => " + dbServer);
        setDebugIp2(dbServer);
        if (isConnected()) {
            setExtraParam("wns.debug.ip", dbServer);
        }
    }

    @Override
    public void setStatusCallback(WnsSDKStatusListener listener) {
        // A null listener is ignored; each non-null call adds another adapter as an observer.
        if (listener != null) {
            addObserver(new WnsStatusObserverAdapter(this, listener));
        }
    }

    @Override
    public void startWnsService() {
        start();
    }

    @Override
    public void stopWnsService() {
        logout();
    }

    @Override
    public void unbind(String uid, IWnsCallback.WnsUnbindCallback callback) {

        // Unbind gives the same 901 result, or throws without a callback, when getClient().f() is
        // true.
        if (getClient().f()) { // quick verification mode not support unbind
            if (callback == null) {
                throw new IllegalArgumentException("quick verification mode does not support the operation[unbind]");
            }
            BindResult result = new BindResult();
            result.setWnsCode(901);
            result.setErrMsg(WnsError.getErrorMessage(result.getWnsSubCode()));
            callback.onUnbindFinished(result);
        }
        else if (!TextUtils.isEmpty(uid) && uid.length() > 256) {

            if (callback == null) {
                throw new IllegalArgumentException("args illegal, uid=" + uid);
            }

            BindResult result = new BindResult();
            result.setWnsCode(536);
            result.setErrMsg(WnsError.getErrorMessage(result.getWnsSubCode()));
            callback.onUnbindFinished(result);
        }
        else {
            // The request carries bind set to false, and with a callback the reply goes through
            // UnbindRetryHandler for one possible retry.
            BindArgs args = new BindArgs();
            args.setBind(false);
            args.setUid(uid);
            sendAsyncRequest(args, callback != null ? new UnbindRetryHandler(this, new BindResult(), args, callback) : null);
        }

    }

}
