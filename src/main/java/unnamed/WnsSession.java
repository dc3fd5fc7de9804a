/*
 * Drives one client session to a server. connect() picks a connection object by server type, sets
 * state 1 and posts message 1, whose handler calls connection.connect. The connection's callbacks
 * (the a, b and c overrides) then start a handshake, and HandshakeCallback moves the state to 2
 * or, on failure, back to 0. Requests enter through handleRequest, are held as pending in
 * RequestManager, and are encoded and sent on message 2. Inbound bytes flow through RecvBuffer and
 * SessionInboundHandler into the codec, while timeouts counted in readTimeoutCount force a stop at
 * a configured threshold; outcomes go to Dispatcher and ReportManager.
 */
package unnamed;

import com.tencent.base.Global;

import java.util.regex.PatternSyntaxException;

public class WnsSession implements com.tencent.wns.network.d, EventCallback {

    /**
     * Created in connect() from the server type; set to null by close() and closeWithReason(),
     * after which postMessage only logs and returns false.
     */
    com.tencent.wns.network.c connection = null;

    private ServerProfile serverProfile = null;

    /**
     * Set only when a handshake names a different host than serverProfile; callers read it through
     * getRedirectProfile().
     */
    private ServerProfile redirectProfile = null;

    /**
     * Passed into every handshake request; connect() forces it false for profile kinds 7 and 8.
     */
    private boolean allowRetry = true;

    RequestManager packetCodec = null;

    private DataValidator connListener;

    private SessionListener sessionHandler;

    private RecvBuffer recvBuffer = null;

    /**
     * Key supplied by connect(); carried in handshakes and in every report entry.
     */
    private long sessionKey = 0L;

    /**
     * Raised by timed-out requests and reset to zero whenever any inbound data is accepted;
     * checkReadTimeout() stops the connection once it reaches TimeoutRetryThreshold.
     */
    int readTimeoutCount = 0;

    private long connectStartTime = 0L;

    /**
     * 0 = not connected, 1 = connecting or handshaking (set by connect()), 2 = handshake succeeded
     * (set by onConnectSuccess()); failures return it to 0.
     */
    private int state = 0;

    int sessionNo = 0;

    /**
     * Stamped when a connect attempt succeeds or fails; getConnectCost() subtracts
     * connectStartTime from it.
     */
    private long endTime = 0L;

    /**
     * Time spent in message 1 before the socket connect starts, mostly the host lookup.
     */
    private long connectDuration = 0L;

    private boolean crossOperator = false;

    private boolean pushEnabled;

    private long lastRequestTime;

    public WnsSession()
    {
        // Both handlers are built first because RequestManager takes the request handler and
        // RecvBuffer takes the inbound one.
        connListener = new SessionInboundHandler(this);
        sessionHandler = new SessionRequestHandler(this);
        this.connection = null;
        this.serverProfile = null;
        this.readTimeoutCount = 0;
        this.sessionNo = SessionUtil.nextSessionNo();
        this.packetCodec = new RequestManager(this.sessionHandler);
        this.recvBuffer = new RecvBuffer(this.connListener, 65536);
        this.state = 0;
    }

    /**
     * Maps the three recognised carrier types to 1, 2 and 3; null or any other type yields 0,
     * which reportNetMatch compares against route operator values.
     */
    private int carrierCode(CarrierType type)
    {
        int result = 0;
        if (type != null)
        {
            if (type == CarrierType.CHINA_MOBILE) {
                result = 1;
            }
            else if (type == CarrierType.CHINA_UNICOM) {
                result = 2;
            }
            else if (type == CarrierType.CHINA_TELECOM) {
                result = 3;
            }
        }
        return result;
    }

    /**
     * Reads a route of the form host/.../port: the first segment becomes the report route host and
     * the last is parsed as the port, e.g. "h/8" sets port 8 and reports net-match code 8. Returns
     * before anything is set when Hosts is missing; a non-numeric last segment leaves only the
     * route host set. A route with no slash uses the same text for both host and port.
     */
    private void applyRoute(String route)
    {
        Hosts hosts = AppContext.getInstance().getHosts();
        if (hosts == null) {
            return;
        }
        String[] parts;
        try {
            parts = route.split("/");
            // split never returns null, but a route made only of slashes yields an empty array, on
            // which parts[0] would fail.
            if ((parts == null) || (parts.length < 1)) {
                return;
            }
        } catch (PatternSyntaxException e) {
            return;
        }

        int port = 0;
        ReportManager.getInstance().setRouteHost(parts[0]);
        String portText = parts[(parts.length - 1)];
        try {
            port = Integer.parseInt(portText);
        } catch (NumberFormatException e) {
            return;
        }
        hosts.setPort(port);
        reportNetMatch(port);
    }

    /**
     * Queues a message for a(int,Object,int) through the connection; returns false when there is
     * no connection, when PostMessage refuses it (logged as a full queue) or when the call throws
     * NullPointerException.
     */
    private boolean postMessage(int uMsgID, Object param, int uParam)
    {
        boolean result = false;
        if (this.connection == null) {
            TraceLogger.error("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "postMessage " + uMsgID + " mConn == null!!!!");
        }
        else {
            try {
                result = this.connection.PostMessage(uMsgID, param, uParam, this);
                if (result) {
                    return result;
                }
            } catch (NullPointerException e) {
                return result;
            }
            TraceLogger.error("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "mMessage must be full!!!!uMsg = " + uMsgID);
        }

        return result;

    }

    /**
     * Skips reporting when no network is available and for failed connects on type-2 profiles. A
     * success code 0 is replaced by a code chosen from the profile kind (kind 3 gives 543,
     * unlisted kinds stay 0). A failure code is replaced by one chosen from the process state, or
     * kept as is for any other state. On the first connect the entry is reported a second time
     * under a separate name.
     */
    private void reportConnectResult(int uResult)
    {
        if (!NetworkState.isNetworkAvailable()) {
            return;
        }
        if ((this.serverProfile != null) && (this.serverProfile.getType() == 2) && (uResult != 0)) {
            return;
        }
        String strrssi = "";
        if (NetworkState.isMobile())
            strrssi = "signalStrength = " + NetworkState.getSignalStrength();
        else {
            strrssi = "signalStrength = " + WifiInfo.getRssi();
        }
        String info = "connect result:[" + this.serverProfile + ", " + strrssi;

        // Measured from connectStartTime, which message 1 sets just before calling connect.
        long lDuration = System.currentTimeMillis() - this.connectStartTime;

        if (uResult == 0) {
            switch (this.serverProfile.getKind()) {
                case 1:
                    uResult = 541;
                    break;
                case 2:
                    uResult = 542;
                    break;
                case 3:
                    uResult = 543;
                    break;
                case 4:
                    uResult = 544;
                    break;
                case 5:
                    uResult = 545;
                    break;
                case 6:
                    uResult = 546;
                    break;
                case 8:
                    uResult = 572;
                    break;
                default:
                    uResult = 0;
                    break;
            }
        }
        else {
            com.tencent.wns.service.l.a processState = com.tencent.wns.service.l.h();

            if (processState == com.tencent.wns.service.l.a.Foreground)
                uResult = 564;
            else if (processState == com.tencent.wns.service.l.a.Background)
                uResult = 565;
            else if (processState == com.tencent.wns.service.l.a.PowerSaving) {
                uResult = 566;
            }
        }

        String ip = "";
        if (this.connection != null)
            ip = this.connection.getServerIP();
        int port = 0;
        if (this.connection != null) {
            port = this.connection.getServerPort();
        }
        ReportEntry entry = ReportManager.getInstance().createEntry();
        entry.set(10, "wnscloud.internal.connect");
        entry.set(15, ip);
        entry.set(16, Integer.valueOf(port));
        entry.set(9, Long.valueOf(this.sessionKey));
        entry.set(12, Long.valueOf(lDuration));
        entry.set(11, Integer.valueOf(uResult));
        entry.set(17, info);
        ReportManager.getInstance().report(entry);

        if (SessionUtil.isFirstConnect()) {
            entry = ReportManager.getInstance().createEntry();
            entry.set(10, "wnscloud.internal.connect.first");
            entry.set(15, ip);
            entry.set(16, Integer.valueOf(port));
            entry.set(9, Long.valueOf(this.sessionKey));
            entry.set(12, Long.valueOf(lDuration));
            entry.set(11, Integer.valueOf(uResult));
            entry.set(17, info);
            ReportManager.getInstance().report(entry);
        }
        TraceLogger.warn("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + info + "," + "timecost = " + lDuration + "ms,errorCode = " + uResult + "]");
    }

    /**
     * Skipped on Wi-Fi. Route codes 3, 5 and 8 pick an operator value; any other code leaves
     * reserve at 0. Example: current carrier 1, default carrier 2 and reserve equal to 1 set bits
     * 0 and 1, giving result 3.
     */
    private void reportNetMatch(int code) {
        byte reserve = 0;
        if (NetworkState.isWifi())
            return;
        if (code == 3) {
            reserve = OperatorCode.CMCT.getValue();
        } else if (code == 5) {
            reserve = OperatorCode.Unicom.getValue();
        }
        else if (code == 8) {
            reserve = OperatorCode.CMCC.getValue();
        }

        int sdCarrier = carrierCode(NetworkState.getCarrier());
        int defaultCarrier = carrierCode(NetworkState.getCarrier(true));
        boolean isDefaultValid = (reserve == defaultCarrier) ? false : true;
        boolean isCurrentValid = (reserve == sdCarrier) ? false : true;
        boolean isSdDualCard = (sdCarrier == defaultCarrier) ? false : true;
        // bit 0: carriers differ, bit 1: route vs default carrier, bit 2: route vs current carrier
        int result = 0;
        if (isSdDualCard) {
            result |= 1;
        }
        if (isDefaultValid) {
            result |= 2;
        }
        if (isCurrentValid) {
            result |= 4;
        }
        String apnInfo = NetworkState.getApnInfo();
        ReportEntry entry = ReportManager.getInstance().createEntry();
        entry.set(10, "wnscloud.internal.netmatchinfo");
        entry.set(11, Integer.valueOf(result));
        entry.set(17, ((int)reserve) + "|" + NetworkState.getNetworkName() + "|" + apnInfo);
        entry.set(9, Long.valueOf(this.sessionKey));
        ReportManager.getInstance().report(entry);
    }

    /**
     * Builds the handshake from sessionKey, allowRetry, the profile kind and the current operator
     * (Unknown when neither mobile nor Wi-Fi), then queues it like any request through
     * handleRequest, so message 2 sends it. Its result arrives at HandshakeCallback.
     */
    private boolean sendHandShake()
    {
        TraceLogger.debug("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "sendHandShake");

        int timeOut = (int)AppContext.getInstance().getConfig().getLong("HandshakeTimeout");
        byte operator = OperatorCode.Unknown.getValue();

        if (NetworkState.isMobile())
            operator = OperatorCode.fromValue(NetworkState.getActiveNetwork().getInfo().getCode());
        else if (NetworkState.isWifi()) {
            operator = OperatorCode.WIFI.getValue();
        }
        HandShakeRequest request = new HandShakeRequest(this.sessionKey, this.allowRetry, new HandshakeCallback(), (byte)this.serverProfile.getKind(), operator, (byte)0);

        request.setTimeout(timeOut);
        request.setIpPrinciple((byte)1);
        if (this.packetCodec != null) {
            this.packetCodec.setSessionId(0L);
        }
        NetworkLogCollector.getInstance().logRequest("[会话][握手][" + this.serverProfile.getDisplayName() + "]");
        return handleRequest(request);
    }

    /**
     * Once the count reaches TimeoutRetryThreshold, the connection is asked to stop, remaining
     * requests are handed back to the codec, the count restarts at 0 and error 515 goes to the
     * Dispatcher.
     */
    private void checkReadTimeout() {
        if (this.readTimeoutCount >= AppContext.getInstance().getConfig().getLong("TimeoutRetryThreshold")) {
            TraceLogger.error("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "checkIsReadTimeOutTooMany mReadTimeoutCount = " + this.readTimeoutCount + ",force reconnect");

            requestStop();
            this.packetCodec.handleRemainRequests();
            this.readTimeoutCount = 0;
            Dispatcher.getInstance().reportError(this, 515);
        }
    }

    // Message ids: 1 = connect, 2 = send request, 3 = check timeouts, 4 = disconnect
    @Override
    public void a(int uMsg, Object param1, int param2)
    {
        long copyTime;
        int uCopyLength;
        switch (uMsg) {
            case 1:
                if (this.serverProfile == null) {
                    TraceLogger.error("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "OnMsgProc mServerProfile == null!!!");
                    onConnectFailed(1);
                } else {
                    String domain_ip = "";
                    copyTime = System.currentTimeMillis();

                    // Only the default and backup hosts are looked up through network.a; a null
                    // result fails the connect with reason 1 before any socket work. Other hosts
                    // are passed to connect() as given.
                    if ((Hosts.getDefaultHost().equals(this.serverProfile.getHost())) || (Hosts.getBackupHost().equals(this.serverProfile.getHost()))) {
                        domain_ip = com.tencent.wns.network.a.a().b(this.serverProfile.getHost());
                        NetworkLogCollector.getInstance().logRequest("[会话][开始][" + this.serverProfile.getDisplayName() + "]" + " [域名解析:" + domain_ip + "]");
                        if (domain_ip == null) {
                            onConnectFailed(1);
                            return;
                        }
                    }
                    else {
                        domain_ip = this.serverProfile.getHost();
                        NetworkLogCollector.getInstance().logRequest("[会话][开始][" + this.serverProfile.getDisplayName() + "]");
                    }

                    TraceLogger.info("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "connect " + this.serverProfile);
                    this.connectStartTime = System.currentTimeMillis();
                    // connectDuration thus holds the lookup time, and connectStartTime marks where
                    // connect cost is measured from.
                    this.connectDuration = (this.connectStartTime - copyTime);

                    uCopyLength = (int)AppContext.getInstance().getConfig().getLong("ConnectTimeout");
                    if (this.connection != null) {
                        this.connection.connect(domain_ip, this.serverProfile.getPort(), this.serverProfile.getNetFlag(), this.serverProfile.getSubFlag(), uCopyLength, 0);
                    }
                }
                break;
            case 3:
                // Expired requests from the codec add to the read-timeout count, which may force a
                // reconnect.
                int timeoutCount = this.packetCodec.removeTimedOut();
                this.readTimeoutCount += timeoutCount;
                checkReadTimeout();
                break;
            case 2:
                DataSink request = (DataSink)param1;
                // Only a request that removePending still finds is encoded and sent; any other is
                // skipped.
                if ((request != null) && (this.packetCodec.removePending(request) != null)) {
                    // Type-2 profiles encode requests without a session id.
                    if ((this.serverProfile != null) && (this.serverProfile.getType() == 2)) {
                        this.packetCodec.setSessionIdEnabled(false);
                    }

                    byte[] packBuf = this.packetCodec.encodeRequest(request);

                    // When encoding fails, an ordinary request fails with 526. A handshake is
                    // instead rebuilt with a zero session id and encoded once more, and the
                    // handshake request fails only if that also fails.
                    if (packBuf == null) {
                        if (!"wnscloud.handshake".equals(request.getCommand())) {
                            request.fail(526, "wns package error");
                        }
                        else {
                            int timeoutVal = (int)AppContext.getInstance().getConfig().getLong("HandshakeTimeout");

                            byte operator = OperatorCode.Unknown.getValue();

                            if (NetworkState.isMobile())
                                operator = OperatorCode.fromValue(NetworkState.getActiveNetwork().getInfo().getCode());
                            else if (NetworkState.isWifi()) {
                                operator = OperatorCode.WIFI.getValue();
                            }
                            HandShakeRequest hsReq = new HandShakeRequest(this.sessionKey, this.allowRetry, new HandshakeCallback(), (byte)this.serverProfile.getKind(), operator, (byte)0);

                            hsReq.setTimeout(timeoutVal);
                            if (this.packetCodec != null) {
                                this.packetCodec.setSessionId(0L);
                            }

                            packBuf = this.packetCodec.encodeRequest(hsReq);
                            if (packBuf == null)
                                request.fail(526, "wns package error");
                        }
                    }
                    // Server address, send time and connection type are recorded on the request
                    // before SendData queues the bytes under its sequence number, priority and
                    // retry values.
                    if (packBuf != null) {
                        request.setServerIp(this.connection.getServerIP());
                        request.setServerPort(this.connection.getServerPort());
                        request.setSendTime(System.currentTimeMillis());
                        request.setConnectionType(this.connection.getConnectionType());
                        this.connection.SendData(packBuf, request.getSeqNo(), request.getPriority(), request.getRetry());
                    }
                }
                break;
            case 4:
                // Disconnects but keeps the connection object, so a same-type connect() can use it
                // again.
                if (this.connection != null)
                    this.connection.disconnect();
                break;
            default:
                TraceLogger.error("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "OnMsgProc unknow uMsgID = " + uMsg);
        }
    }

    public void setPushEnabled(boolean enabled) {
        this.pushEnabled = enabled;
    }

    /**
     * Names the current thread from the profile type; other types leave the name unchanged. Always
     * returns true.
     */
    @Override
    public boolean a()
    {
        if ((this.serverProfile != null) && (this.serverProfile.getType() == 1))
            Thread.currentThread().setName("TcpSession");
        else if ((this.serverProfile != null) && (this.serverProfile.getType() == 2)) {
            Thread.currentThread().setName("HttpSession");
        }
        return true;
    }

    /**
     * Error callback from the connection. While connecting (state 1), the handshake is dropped and
     * the connect fails with reason 3 for socket state 526, reason 2 otherwise. While connected
     * (state 2), the session drops to state 0, pending requests go back to the codec and the
     * socket state is reported to the Dispatcher. In state 0 the error is only logged.
     */
    @Override
    public boolean a(int uSocketState)
    {
        TraceLogger.error("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "onError socketStatus " + uSocketState);
        switch (this.state) {
            case 1:
                this.packetCodec.removeHandshake();
                if (uSocketState == 526)
                    onConnectFailed(3);
                else {
                    onConnectFailed(2);
                }
                break;
            case 2:
                this.state = 0;

                this.packetCodec.handleRemainRequests();
                Dispatcher.getInstance().reportError(this, uSocketState);
                break;
            default:
                TraceLogger.error("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "onError wrong state = " + this.state);
        }

        return true;
    }

    /**
     * Timeout callback keyed by sequence number. Reason 514 stops the session and reports 514; 527
     * and 515 expire that one request and add one to the read-timeout count; 530 extends that
     * request's time instead. Other reasons are only logged.
     */
    @Override
    public boolean a(int uSeqNo, int uReason)
    {
        TraceLogger.debug("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "OnTimeOut seqNo = " + uSeqNo + ",reason = " + uReason);

        if (uReason == 514)
        {
            this.state = 0;
            requestStop();
            Dispatcher.getInstance().reportError(this, 514);
        }
        else if ((uReason == 527) || (uReason == 515)) {
            this.packetCodec.timeOutRequest(uSeqNo);
            this.readTimeoutCount += 1;
            checkReadTimeout();
        }
        else if (uReason == 530) {
            this.packetCodec.extendTimeout(uSeqNo);
        }

        return true;
    }

    /**
     * Returns false only for a null or type-0 profile; otherwise it returns true whatever the
     * start result. A new connection object is created on the first call, or when the server type
     * changes, with the old one stopped first (type 1 builds network.e, type 2 network.b); a
     * same-type call keeps the existing connection. A failed start is reported as 562 only on the
     * first call. Kinds 7 and 8 turn off retries, the state becomes 1, and message 1 performs the
     * actual connect.
     */
    public boolean connect(long sessionKey, ServerProfile server, boolean allowRetry)
    {
        boolean result = true;
        if ((server == null) || (server.getType() == 0)) return false;

        this.sessionKey = sessionKey;
        this.allowRetry = allowRetry;
        this.readTimeoutCount = 0;

        if (this.serverProfile != null) {
            if (this.serverProfile.getType() != server.getType()) {
                if (this.connection != null)
                    this.connection.stop();
                if (server.getType() == 1)
                    this.connection = new com.tencent.wns.network.e(this);
                else if (server.getType() == 2) {
                    this.connection = new com.tencent.wns.network.b(this);
                }
                this.serverProfile = server;

                try {
                    this.connection.start();
                } catch (Throwable e) {
                    TraceLogger.info("Session", "connection start failed", e);
                }
            }
        }
        else {
            if (server.getType() == 1)
                this.connection = new com.tencent.wns.network.e(this);
            else if (server.getType() == 2) {
                this.connection = new com.tencent.wns.network.b(this);
            }
            this.serverProfile = server;

            boolean startBool = false;
            try {
                startBool = this.connection.start();
            } catch (Throwable e) {
                TraceLogger.info("Session", "connection start failed", e);
            }

            if (!startBool) {
                Dispatcher.getInstance().reportError(this, 562);
            }

        }

        this.serverProfile = server;
        if ((this.serverProfile.getKind() == 7) || (this.serverProfile.getKind() == 8)) {
            this.allowRetry = false;
        }
        this.state = 1;

        postMessage(1, null, 0);
        return result;
    }

    /**
     * Every request, the handshake included, is stored as pending before message 2 is posted,
     * because message 2 sends only what removePending can still find. If posting fails the request
     * fails with 520; the connection is woken either way.
     */
    public boolean handleRequest(DataSink request)
    {
        boolean result = false;
        if (request == null) {
            TraceLogger.error("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "handleRequest request == null");
        }
        else
        {
            TraceLogger.debug("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + String.format("[S:%d] ", new Object[] { Integer.valueOf(request.getSeqNo()) }) + String.format("[C:%s] ", new Object[] { request.getCommand() }) + "handleRequest");

            this.lastRequestTime = System.currentTimeMillis();
            this.packetCodec.putPending(request);
            request.setSessionNo(this.sessionNo);
            result = postMessage(2, request, 0);
            if (!result) {
                request.fail(520, "wns not ready");
            }
            if (this.connection != null) {
                this.connection.wakeUp();
            }
        }
        return result;

    }

    /**
     * Connect-result callback: the result is reported either way, then a successful socket connect
     * starts the handshake and a failed one ends the attempt with reason 1.
     */
    @Override
    public boolean a(boolean isSuccess, int uResult)
    {
        if (isSuccess) {
            reportConnectResult(uResult);
            sendHandShake();
        }
        else {
            reportConnectResult(uResult);
            onConnectFailed(1);
        }
        return true;
    }

    /**
     * Receive callback. Unless service.l.d() is true, a handle is taken from service.a with a
     * lifetime from WakeLockOnRecvLife (1000 by default) and handed back in finally, even when
     * feeding throws; the handle stays -1 when none was taken. A PacketException stops the
     * connection and applies the route it carries, while any other exception is only logged.
     * Returns false on an exception and true otherwise, including when there is no receive buffer.
     */
    @Override
    public boolean a(byte[] data)
    {
        boolean result = false;
        if (this.recvBuffer != null) {
            int handle = -1;
            try {
                if (!com.tencent.wns.service.l.d()) {
                    handle = com.tencent.wns.service.a.a().a(Global.getContext(), AppContext.getInstance().getConfig().getLong("WakeLockOnRecvLife", 1000L));
                }
                this.recvBuffer.feed(data);
            }
            catch (PacketException e) {
                TraceLogger.info("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "OnRecv", e);
                requestStop();
                applyRoute(e.route);
                return result;
            } catch (Exception e) {
                TraceLogger.info("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "OnRecv", e);
                return result;
            }
            finally {
                com.tencent.wns.service.a.a().a(handle);
            }
        }
        return true;
    }

    /**
     * Disconnect callback: clears buffered receive data so bytes from this connection are not
     * joined to a later one's, drops any handshake and returns the remaining requests to the
     * codec.
     */
    @Override
    public boolean b()
    {
        TraceLogger.info("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(this.sessionNo) }) + "OnDisconnect");
        this.recvBuffer.reset();
        if (this.packetCodec != null) {
            this.packetCodec.removeHandshake();
            this.packetCodec.handleRemainRequests();
        }
        return true;
    }

    @Override
    public boolean b(int seqNo)
    {
        return this.packetCodec.touchRequest(seqNo);
    }

    public void forceAllTimeout() {
        if (this.packetCodec != null) {
            this.packetCodec.removeHandshake();
            this.packetCodec.failAllRequests(515, "forceAllTImeout");
        }
    }

    /**
     * After keepRequestAlive, asks the Dispatcher to flush its queue when the session can take
     * more: not connecting and, if connected, with all requests done.
     */
    @Override
    public boolean c(int seqNo)
    {
        boolean result = this.packetCodec.keepRequestAlive(seqNo);

        if (isReadyToRecv()) {
            Dispatcher.getInstance().flushQueue();
        }
        return result;
    }

    /**
     * Fails every pending request with 515, then stops and releases the connection; afterwards
     * postMessage returns false because connection is null.
     */
    public void close() {
        if (this.packetCodec != null) {
            this.packetCodec.removeHandshake();
            this.packetCodec.failAllRequests(515, "close session");
        }
        if (this.connection != null) {
            this.connection.stop();
            this.connection = null;
        }
    }

    /**
     * Same as close(), but pending requests fail with the given code.
     */
    public void closeWithReason(int code) {
        if (this.packetCodec != null) {
            this.packetCodec.removeHandshake();
            this.packetCodec.failAllRequests(code, "close session");
        }
        if (this.connection != null) {
            this.connection.stop();
            this.connection = null;
        }
    }

    public void requestStop() {
        postMessage(4, null, 0);
    }

    /**
     * Marks the session connected and hands uType to the Dispatcher; HandshakeCallback passes 1
     * after it has set redirectProfile, and 0 otherwise.
     */
    public void onConnectSuccess(int uType) {
        this.endTime = System.currentTimeMillis();
        this.state = 2;
        NetworkLogCollector.getInstance().logRequest("[会话][成功][" + this.serverProfile.getDisplayName() + "]" + " 重定向:" + uType + " 耗时:" + getConnectCost() + "ms");
        Dispatcher.getInstance().notifySuccess(this, uType);
    }

    public ServerProfile getServerProfile() {
        return this.serverProfile;
    }

    /**
     * Ends every failed attempt. Reason 1 is used for connect or lookup failure, 2 for handshake
     * errors and other socket errors while connecting, and 3 for socket state 526 while
     * connecting. Sets state 0 and notifies the Dispatcher.
     */
    public void onConnectFailed(int uReason) {
        this.endTime = System.currentTimeMillis();
        this.state = 0;

        NetworkLogCollector.getInstance().logRequest("[会话][失败][" + this.serverProfile.getDisplayName() + "]" + " 信息:" + SessionUtil.describeError(uReason) + ", 耗时:" + getConnectCost() + "ms");
        Dispatcher.getInstance().notifyFailure(this, uReason);
    }

    public ServerProfile getRedirectProfile() {
        return this.redirectProfile;
    }

    /**
     * An idle codec needs no timeout check, so true is returned without posting; otherwise message
     * 3 expires old requests.
     */
    public boolean sendHeartbeat() {
        return this.packetCodec.isIdle() == true ? true : postMessage(3, null, 0);
    }

    public boolean isCodecIdle()
    {
        return this.packetCodec.isIdle();
    }

    public int getPendingCount() {
        return this.packetCodec.getRequestCount();
    }

    /**
     * Connecting is never idle, connected is idle only with no requests held, and any other state
     * counts as idle.
     */
    public boolean isIdle()
    {
        boolean idle = false;
        switch (this.state) {
            case 1:
                break;
            case 2:
                if (this.packetCodec.getRequestCount() == 0) {
                    idle = true;
                }
                break;
            default:
                idle = true;
        }
        return idle;
    }

    /**
     * Uses the same states as isIdle, but when connected it requires allRequestsDone() rather than
     * an empty request count.
     */
    public boolean isReadyToRecv()
    {
        boolean ready = false;
        switch (this.state) {
            case 1:
                break;
            case 2:
                if (this.packetCodec.allRequestsDone())
                    ready = true;
                break;
            default:
                ready = true;
        }

        return ready;
    }

    public boolean isConnected() {
        boolean connected = false;
        switch (this.state) {
            case 2:
                connected = true;
                break;
            default:
                connected = false;
            }
        return connected;
    }

    public boolean isCrossOperator() {
        return this.crossOperator;
    }

    /**
     * Meaningful once an attempt has ended; endTime is set by onConnectSuccess and
     * onConnectFailed.
     */
    public long getConnectCost() {
        return this.endTime - this.connectStartTime;
    }

    public long getConnectDuration() {
        return this.connectDuration;
    }

    public int getSessionNo() {
        return this.sessionNo;
    }

    public boolean isPushEnabled() {
        return this.pushEnabled;
    }

    public long getLastRequestTime() {
        return this.lastRequestTime;
    }

    /**
     * Receives the handshake response queued by sendHandShake and finishes the connect attempt
     * with success or failure.
     */
    class HandshakeCallback implements ResponseListener
    {
        private HandshakeCallback()
        {
        }

        @Override
        public void onError(long requestId, int errorCode, String errorMessage)
        {
            WnsSession.this.onConnectFailed(2);
        }

        @Override
        public void onResult(long requestId, int responseId, Object responseObject, boolean isJavaBean)
        {
            // A null response leaves the attempt unresolved, with the state still 1.
            if (responseObject == null) {
                return;
            }
            PushMessage push = (PushMessage)responseObject;

            // An empty payload is taken as success with no redirect.
            if ((push.payload == null) || (push.payload.length == 0)) {
                WnsSession.this.onConnectSuccess(0);

                return;
            }
            CardListPacket handshake = (CardListPacket)JceCodec.decode(CardListPacket.class, push.payload);

            if (handshake == null) {
                WnsSession.this.onConnectFailed(2);
                return;
            }
            // A non-empty message is applied as a route of the form host/.../port.
            if ((handshake.message != null) && (handshake.message.length() >= 1)) {
                WnsSession.this.applyRoute(handshake.message);
            }
            WnsSession.this.crossOperator = (handshake.status == 1);
            TraceLogger.info("Session", String.format("[Session No:%d] ", new Object[] { Integer.valueOf(WnsSession.this.sessionNo) }) + String.format("[S:%d] ", new Object[] { Integer.valueOf(push.seqNo) }) + "HandShake success " + "[" + "clientinfo = " + handshake.message + "," + "uprinciple = " + (int)handshake.flag + "," + "cross_opr = " + (int)handshake.status + "]");

            // Only the first listed server is checked. If its host matches the current profile,
            // the connect succeeds as is. Otherwise redirectProfile copies its host and port with
            // the current flags and type, and success is reported with 1. An empty list counts as
            // success without redirect.
            if (handshake.items.size() > 0) {
                ServerAddress server = Hosts.parseServer((UserInfo)handshake.items.get(0), 0);

                handshake.items.clear();
                if (WnsSession.this.serverProfile.getHost().equals(server.host)) {
                    WnsSession.this.onConnectSuccess(0);
                }
                else {
                    TraceLogger.warn("Session", "HandShake need redirect " + "ip = " + server.host + ", " + "port = " + server.port);

                    WnsSession.this.redirectProfile = new ServerProfile(server.host, server.port, WnsSession.this.serverProfile.getNetFlag(), WnsSession.this.serverProfile.getSubFlag(), WnsSession.this.serverProfile.getType(), 2);

                    WnsSession.this.onConnectSuccess(1);
                }
            }
            else
                WnsSession.this.onConnectSuccess(0);
        }

        /**
         * Push callbacks are ignored for the handshake.
         */
        @Override
        public void onPush(long requestId, boolean isQuicWnsPush, byte[] packageName)
        {
        }
    }
}
