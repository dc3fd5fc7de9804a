/*
 * Tracks requests awaiting replies by sequence number and matches incoming bytes to them.
 * encodeRequest serializes a request and, if it expects a reply, files it in requestMap. onRecv
 * feeds bytes to one PacketDecoder, and each decoded message goes through handleResponse. That
 * method routes unmatched or push messages to a push receiver by command and hands matched replies
 * to the Dispatcher. onTlvRecv handles chunk payloads for the decoder's current sequence number.
 * The timeout, failure and resend paths drain requestMap together with pendingMap, which holds
 * requests filed through putPending.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.wns.client.data.WnsError;
import com.tencent.wns.data.Client;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RequestManager {
    /**
     * Integer sequence number to request. Entries are added only in encodeRequest, and only when
     * needResponse is true. They leave on the final reply, a timeout, a failure or a drain.
     */
    private ConcurrentHashMap requestMap = new ConcurrentHashMap();
    /**
     * Requests parked through putPending, keyed by sequence number. They are failed or resent
     * together with requestMap by failAllRequests and handleRemainRequests.
     */
    private ConcurrentHashMap pendingMap = new ConcurrentHashMap();
    /**
     * Push command name to receiver. The two built-in receivers are registered in the constructor,
     * and handleResponse falls back to PushHandler for a push whose command is not listed here.
     */
    private ConcurrentHashMap pushHandlers = new ConcurrentHashMap();
    private SessionListener listener = null;
    /**
     * Buffers bytes across onRecv calls. onTlvRecv also reads its sequence number and cryptor, so
     * that method always refers to the packet this decoder parsed most recently.
     */
    private PacketDecoder decoder = new PacketDecoder();
    private boolean sessionIdEnabled = false;
    /**
     * The last request hash sent while session ids are enabled, with zero meaning none. Replies
     * 1053 and 1065 reset it, and so does turning the feature off.
     */
    private long sessionId = 0;
    private final String pushAttachKey = "PUSH_ATTACH";
    private final String appDlUrlKey = "app_dl_url";
    
    public RequestManager(SessionListener listener) {
        this.pushHandlers.put("wns.logupload", LogUploadPushHandler.getInstance());
        this.pushHandlers.put("wns.push", PushHandler.getInstance());
        this.listener = listener;
    }
    
    /**
     * Decodes the push's extra bytes to pick up an optional PUSH_ATTACH string. It then reports
     * the push with the receive time in whole seconds, so 5500 ms after the epoch becomes 5.
     */
    private void reportPush(PushMessage msg) {
        ExtraBundle bundle = new ExtraBundle();
        bundle.decode(msg.extra);
        String pushAttach = null;
        if(false == bundle.isEmpty() && bundle.containsKey(pushAttachKey))
        	pushAttach = (String)bundle.get(pushAttachKey);
        Dispatcher.getInstance().onPushReceived(msg.uin, msg.serviceCmd, msg.seqNo, System.currentTimeMillis() / 1000, pushAttach);
    }
    
    /**
     * Concatenates the hex body, device id, token and four client fields, then widens
     * String.hashCode to long, so the result always lies within int range. Identical inputs give
     * the same value, which is how encodeRequest spots an unchanged request. With no client, that
     * part is the empty string.
     */
    private long computeRequestHash(AppUtil request) {
        long hash = 0;
        byte[] body = request.getBusiData();
        String imei = ClientInfo.getInstance().getDeviceId(false);
        String token = AppUtil.getToken();
        Client client = com.tencent.wns.service.l.a();
        StringBuilder str = new StringBuilder();
        hash = str.append(ByteCodec.toHexString(body)).append(imei).append(token)
                .append(client == null ? "" : client.a() + client.d() + client.e() + client.c()).toString().hashCode();
        return hash;
    }
    
    public int getRequestCount() {
        return this.requestMap.size();
    }
    
    /**
     * The request is removed before it is failed, so a late reply with the same sequence number
     * finds no request and takes the unmatched-message path.
     */
    public void timeOutRequest(int seqNo) {
        AppUtil request = (AppUtil) this.requestMap.remove(seqNo);
        if (request != null) {
            request.onFailure(515, "read time out");
        }
    }
    
    /**
     * Collects requests from both maps first and calls onFailure only after both sweeps, so
     * callbacks never run inside the iteration.
     */
    public void failAllRequests(int errCode, String errMsg) {
        ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
        Iterator iter = requestMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Integer seqno = (Integer) key;
            if (seqno != null) {
                AppUtil request = (AppUtil) requestMap.remove(seqno);
                if (request != null) {
                    queue.add(request);
                    // Taking the request out of pendingMap here stops the second loop from queuing
                    // it a second time.
                    removePending(request);
                }
            }
        }
        // The second pass catches requests that were only pending and were never registered in
        // requestMap. Removing entries during this loop is allowed because ConcurrentHashMap
        // iterators are weakly consistent.
        Set set = pendingMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry me = (Map.Entry) iterator.next();
            AppUtil request = (AppUtil) me.getValue();
            if (request != null) {
                removePending(request);
                queue.add(request);
            }
        }
        
        Iterator iterator2 = queue.iterator();
        while (iterator2.hasNext()) {
            AppUtil request = (AppUtil) iterator2.next();
            if (request != null) {
                TraceLogger.error("RequestManager", "forceAllTimeout requestMap request = " + request.getCommand() + " error code = "
                        + errCode);
                request.onFailure(errCode, errMsg);
            }
        }
        queue.clear();
    }
    
    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
    
    /**
     * The message is treated as unsolicited in three cases: no request waits on its sequence
     * number, the request's command differs from a non-empty reply command (ignoring case), or the
     * decoder flagged it as a push. Example: seqNo 7 is registered for "a.b". A reply on 7 with
     * command "c.d" goes to push routing, while a reply on 7 with an empty command matches the
     * request.
     */
    public void handleResponse(long currentTime, boolean bFin, boolean isCryptKey, PushMessage rsp, long receiveTime,
            boolean isPush) {
        if (rsp != null) {
            TraceLogger.info("RequestManager", String.format("[Session No:%d] ",
                    (null != listener) ? listener.getSessionNo() : 0)
                    + String.format("[S:%d] ", rsp.seqNo) + String.format("[C:%s] ", rsp.serviceCmd) + "handleResponse [WnsCode = "
                    + rsp.wnsCode + "]");
            AppUtil request = (AppUtil) requestMap.get(rsp.seqNo);
            if ((request == null || (!request.getCommand().equalsIgnoreCase(rsp.serviceCmd) && !TextUtils.isEmpty(rsp.serviceCmd))) || isPush) {
                String cmd = rsp.serviceCmd;
                if (cmd != null && cmd.length() > 0) {
                    PushReceiver pushClient = (PushReceiver) pushHandlers.get(cmd);
                    if ((null == pushClient) && isPush)
                        pushClient = PushHandler.getInstance();
                    if (null != pushClient) {
                        TraceLogger.warn("RequestManager", "is push message coming");
                        // The push is reported only when the receiver accepts it and the packet
                        // carried the crypt-key flag.
                        if (pushClient.handlePush(rsp) && isCryptKey)
                            reportPush(rsp);
                    } else {
                        TraceLogger.error("RequestManager", " got a unknown message1: cmd=" + rsp.serviceCmd + ", seqNo="
                                + rsp.seqNo);
                    }
                } else
                    TraceLogger.error("RequestManager", " got a unknown message2: cmd=" + rsp.serviceCmd + ", seqNo=" + rsp.seqNo);
                return;
            }
            // bFin is stored as hasMore, so true means further parts follow and the request stays
            // registered. Only the last part (bFin false) unregisters it and stamps the finish
            // time.
            if (!bFin) {
                requestMap.remove(rsp.seqNo);
            }
            request.setHasMore(bFin);
            request.setReceiveTime(receiveTime);
            request.setHandleTime(System.currentTimeMillis());
            if (!bFin) {
                request.setFinishTime(System.currentTimeMillis());
            }
            
            // On code 1915, an optional download URL is read from the extra bundle. The server's
            // errMsg is used when present, otherwise a built-in message. The response is still
            // dispatched below, because this check is separate from the chain that follows.
            if(1915 == rsp.wnsCode) {
            	ExtraBundle bundle = new ExtraBundle();
                bundle.decode(rsp.extra);
                String url = null;
                if(false == bundle.isEmpty() && bundle.containsKey(appDlUrlKey))
                	url = (String)bundle.get(appDlUrlKey);
                
                String msg = "对不起，您的QQ号码没有获得内测资格，请下载外网正式版使用。";
                if(null != rsp.errMsg)  //服务器下发的错误信息
                	msg = rsp.errMsg;
                
            	Dispatcher.getInstance().onAppAuthFailed(rsp.wnsCode, msg, url);
            }
            
            // On 1053 the session hash is cleared and the listener decides what happens to the
            // request. The response itself is not dispatched in this branch.
            if (rsp.wnsCode == 1053) {
                TraceLogger.error("RequestManager", "handleResponse WnsCode == Error.WNS_CODE_ACC_INVALID_SESSIONHASH");
                setSessionId(0L);
                if (listener != null) {
                    listener.onInvalidSession(request);
                }
                
            } else {
                // 1062 asks the listener to reconnect, and 1065 clears the session hash and the
                // stored ticket. In both cases the response still reaches the dispatch step below.
                if (rsp.wnsCode == 1062) {
                    TraceLogger.warn("RequestManager", "handleResponse WnsCode == " + rsp.wnsCode + ", reconnect");
                    if (listener != null) {
                        listener.onReconnect(rsp.wnsCode);
                    }
                } else if (rsp.wnsCode == 1065) {
                    setSessionId(0L);
                    ComponentManager.clearTicket(currentTime);
                }
                
                if (request.needResponse()) {
                    request.setCurrentTime(currentTime);
                    request.setResponse(rsp);
                    Dispatcher.getInstance().dispatchResponse(request, 0);
                }
            }
        } else
            TraceLogger.warn("RequestManager", "handleResponse : null QmfDownstream.");
    }

    /**
     * The argument takes effect only when the config value EnableSessionId is exactly 1; otherwise
     * the feature is forced off. Whenever it is off, sessionId is reset to zero, so encodeRequest
     * then sends zero.
     */
    public void setSessionIdEnabled(boolean isEnabled) {
        long val = ConfigHub.getInstance().getConfig().getLong("EnableSessionId", 0L);
        if (val == 1L)
            sessionIdEnabled = isEnabled;
        else
            sessionIdEnabled = false;
        if (sessionIdEnabled == false)
            setSessionId(0L);
    }
    
    /**
     * Works on the request for the decoder's last parsed sequence number. It returns false when no
     * request waits, when no cryptor is available, when decryption or decompression fails, or when
     * the decompressed length differs from orginLen. A request with needResponse false returns
     * true and its data is dropped.
     */
    public boolean onTlvRecv(boolean isCryptKey, boolean isCompleted, int orginLen, byte[] data) {
        boolean result = true;
        AppUtil request = (AppUtil) requestMap.get(decoder.getSeqNo());
        if (request == null) {
            TraceLogger.error("RequestManager", "onTlvRecv request == null");
            return false;
        } else {
            // On the final chunk the request is unregistered first, so a failure further down
            // still leaves it out of the map.
            if (isCompleted) {
                requestMap.remove(decoder.getSeqNo());
                request.setFinishTime(System.currentTimeMillis());

            }
            if (request.needResponse()) {
                // The recorded size is the payload plus a fixed 9, so a 100-byte payload records
                // 109.
                request.setResponseSize((data.length + 9));
                byte[] uncompressBuf = null;
                ResponseTask task = null;
                if (decoder != null) {
                    Cryptor cryptor = decoder.getCryptor();
                    if (null == cryptor) {
                        TraceLogger.error("RequestManager", "onTlvRecv createCryptor fail");
                        return false;
                    }
                    uncompressBuf = cryptor.decrypt(data);
                    // A failed decrypt unregisters the request, stores 554 as its message data and
                    // fails it with the same code.
                    if (uncompressBuf == null) {
                        requestMap.remove(decoder.getSeqNo());
                        request.setMsgData(Integer.valueOf(554));
                        request.failRequest(554, "onTlvRecv decrypt fail!");
                        result = false;
                        return result;
                    }
                }
                // Decompression runs only for crypt-key packets, and the output must match
                // orginLen exactly. For example, orginLen 2048 with 2040 bytes out fails the
                // request with 556.
                if ((uncompressBuf != null) && isCryptKey) {
                    Compressor compressor = CompressorFactory.create(CompressorFactory.CompressionType.ZIP);
                    if (null == compressor) {
                        TraceLogger.error("RequestManager", "onTlvRecv createCompression fail");
                        return false;
                    }
                    uncompressBuf = compressor.decompress(uncompressBuf);
                    if (uncompressBuf == null) {
                        requestMap.remove(decoder.getSeqNo());
                        request.setMsgData(Integer.valueOf(555));
                        request.failRequest(555, "onTlvRecv decompress fail uncompressBuf = null!");
                        return false;
                    }
                    if (orginLen != uncompressBuf.length) {
                        requestMap.remove(decoder.getSeqNo());
                        request.setMsgData(Integer.valueOf(556));
                        request.failRequest(556, "onTlvRecv decompress fail uncompressLen["
                                + orginLen + "]  != uncompressBuf.length[" + uncompressBuf.length + "]");
                        return false;
                    }
                    task = new ResponseTask(request, isCompleted, uncompressBuf);
                } else
                    task = new ResponseTask(request, isCompleted, uncompressBuf != null ? uncompressBuf : data);
                request.onTlvReceived();
                Dispatcher.getInstance().dispatchTask(task, 1);
            }
            return result;
        }
    }
    
    /**
     * Appends the bytes to the decoder and parses one message. Returns false for null input, for a
     * parse error, or when no complete message is available. Returns true once a message has been
     * handled.
     */
    public boolean onRecv(byte[] data) {
        if (data == null)
            return false;
        decoder.append(data);
        try {
            long packetReceiveTime = System.currentTimeMillis();
            PushMessage pushMsg = decoder.readResponse();
            if (pushMsg == null) {
                if (decoder.isPingResponse()) {
                    // drop the first pending ping request
                    Iterator iter = requestMap.keySet().iterator();
                    while (iter.hasNext()) {
                        Integer key = (Integer) iter.next();
                        AppUtil request = (AppUtil) requestMap.get(key);
                        if (request == null)
                            continue;
                        if ("wnscloud.ping".equals(request.getCommand())) {
                            requestMap.remove(key);
                            break;
                        }
                    }
                } else {
                    // A synthetic reply with code 601 for the decoder's sequence number, so the
                    // waiting request receives an error instead of waiting for its timeout.
                    PushMessage pushRsp = new PushMessage();
                    pushRsp.seqNo = decoder.getSeqNo();
                    pushRsp.wnsCode = 601;
                    pushRsp.errMsg = WnsError.getErrorMessage(601);
                    handleResponse(decoder.getCurrentTime(), decoder.isFin(), decoder.isCryptKey(), pushRsp, packetReceiveTime,
                            decoder.isPush());
                }
                return false;
            } else {
                // The header values are copied before the recursive call because that call
                // reparses and overwrites the decoder's state. As a result, when two messages
                // share one buffer, the second is handled before the first, and recursion depth
                // grows with the number of messages.
                long currentTime = decoder.getCurrentTime();
                boolean isFin = decoder.isFin();
                boolean isCryptKey = decoder.isCryptKey();
                boolean isPush = decoder.isPush();
                boolean needNotify = decoder.needNotify();
                onRecv(decoder.getRemainingData());
                if (needNotify)
                    Dispatcher.getInstance().onCommand(pushMsg.serviceCmd);
                handleResponse(currentTime, isFin, isCryptKey, pushMsg, packetReceiveTime,
                        isPush);
            }
        } catch (IOException ex) {
            TraceLogger.debug("RequestManager", "OnRecv IOException");
            return false;
        }
        return true;
    }
    
    /**
     * Returns null for a null request or a failed encode. When session ids are enabled, a request
     * whose hash equals the last one is encoded with isRequestChanged false; any other hash
     * replaces sessionId before encoding, even if encode then returns null. When the feature is
     * off, isRequestChanged is always true.
     */
    public byte[] encodeRequest(AppUtil request) {
        byte[] sendBuf = null;
        if (null == request)
            return null;
        else {
            boolean isRequestChanged = true;
            if (sessionIdEnabled) {
                long hashVal = computeRequestHash(request);
                if (hashVal == sessionId)
                    isRequestChanged = false;
                else
                    sessionId = hashVal;
            }
            
            sendBuf = request.encode(sessionId, isRequestChanged);
            if (sendBuf != null) {
                if (request.needResponse())
                    requestMap.put(request.getSeqNo(), request);
            } else {
                TraceLogger.error("RequestManager", "sendBuf is NULL handle Request fail");
            }

        }
        return sendBuf;
    }
    
    /**
     * Collects expired requests first, then fails each with 515 outside the map iteration. Returns
     * how many were failed, which is zero when nothing expired.
     */
    public int removeTimedOut() {
        ConcurrentLinkedQueue timeOutQueue = new ConcurrentLinkedQueue();
        Iterator iter = requestMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Integer seqno = (Integer) key;
            AppUtil request = (AppUtil) requestMap.get(seqno);
            if (request != null && request.isTimeout()) {
                requestMap.remove(seqno);
                timeOutQueue.add(request);
            }
        }
        int number = 0;
        Iterator iterator2 = timeOutQueue.iterator();
        while (iterator2.hasNext()) {
            AppUtil request = (AppUtil) iterator2.next();
            TraceLogger.error("RequestManager",
                    "Request read time out command = " + request.getCommand() + " seqNo = " + request.getSeqNo());
            if (request != null) {
                request.setMsgData(Integer.valueOf(515));
                request.failRequest(515, "read time out");
                number++;
            }
        }
        timeOutQueue.clear();
        return number;
    }
    
    /**
     * Example: timeout 30000 and sent 25000 ms ago gives remain 5000. With RequestTimeout at 60000
     * the threshold is 30000, so the request is extended by 25000 and marked as showing waiting.
     * This applies only while isSent is false; a remain of 30000 or more leaves the request
     * unchanged.
     */
    public void extendTimeout(int seqNo) {
        AppUtil request = (AppUtil) this.requestMap.get(seqNo);
        if (request != null) {
            if (request.isSent() == false) {
                long currentTime = System.currentTimeMillis();
                long startTime = request.getSendTime();
                int interval = request.getTimeout();
                int realInterval = (int) (currentTime - startTime);
                int remain = interval - realInterval;
                long showWaitingTimeout = ConfigHub.getInstance().getConfig().getLong("RequestTimeout") / 2;
                if (remain < showWaitingTimeout) {
                    request.extendTimeout(showWaitingTimeout - remain);
                    request.setShowWaiting(true);
                }
            }
        }
    }
    /**
     * Keyed by sequence number, so a second request with the same number replaces the first.
     */
    public void putPending(AppUtil request) {
        if (request != null) {
            this.pendingMap.put(request.getSeqNo(), request);
        }
    }

    public AppUtil removePending(AppUtil request) {
        return request == null ? null : (AppUtil) this.pendingMap.remove(request.getSeqNo());
    }
    
    /**
     * Only requestMap counts; requests in pendingMap do not make the manager busy.
     */
    public boolean isIdle() {
        return this.requestMap.isEmpty();
    }
    
    /**
     * Returns whether the sequence number is registered, and records the touch time when it is.
     */
    public boolean touchRequest(int seqNo) {
        if (requestMap.containsKey(seqNo)) {
            AppUtil request = (AppUtil) requestMap.get(seqNo);
            if (request != null) {
                request.setTouchTime(System.currentTimeMillis());
            }
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Each registered request is removed and either failed with 532 or resent. It is failed when
     * there is no listener or when the listener reports a pending request for its number;
     * otherwise it is resent. It is also taken out of pendingMap, so the final loop, which resends
     * every remaining pending request, does not send it again.
     */
    public void handleRemainRequests() {
        Iterator iter = requestMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Integer seqno = (Integer) key;
            AppUtil request = (AppUtil) requestMap.remove(seqno);
            if (request != null) {
                if (listener == null || listener.hasPendingRequest(seqno.intValue())) {
                    TraceLogger.error("RequestManager", "remainRequest timeout  request = " + request.getCommand() + ",seqNo = "
                            + request.getSeqNo() );
                    request.onFailure(532, "send done but network broken");
                } else {
                    TraceLogger.error("RequestManager", "remainRequest remain  request = " + request.getCommand() + ",seqNo = "
                            + request.getSeqNo());
                    Dispatcher.getInstance().resend(request);
                }
                removePending(request);
            }
        }
        
        Set set = this.pendingMap.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            removePending((AppUtil) me.getValue());
            Dispatcher.getInstance().resend((AppUtil) me.getValue());
        }
    }
    
    /**
     * Returns whether the sequence number is registered. When it is, the request is marked alive
     * and its alive time is stamped.
     */
    public boolean keepRequestAlive(int seqNo) {
        if (requestMap.containsKey(seqNo)) {
            AppUtil request = (AppUtil) requestMap.get(seqNo);
            if (request != null) {
                request.setAliveTime(System.currentTimeMillis());
                request.setAlive(true);
            }
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns true when every registered request is finished, including when none are registered.
     */
    public boolean allRequestsDone() {
        Iterator iter = requestMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Integer seqno = (Integer) key;
            AppUtil request = (AppUtil) requestMap.get(seqno);
            if (request != null && request.isFinished() == false) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Removes only the first handshake request found in iteration order, then stops.
     */
    public void removeHandshake() {
        Iterator iter = requestMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Integer seqno = (Integer) key;
            AppUtil request = (AppUtil) requestMap.get(seqno);
            if (request != null) {
                if ("wnscloud.handshake".equals(request.getCommand())) {
                    requestMap.remove(seqno);
                    return;
                }
            }
        }
    }
}
