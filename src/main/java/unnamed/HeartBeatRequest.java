/*
 * Builds the heartbeat request on a session and handles its reply, which can carry pushes, a
 * config response and a reconnect order. The constructor picks the command from the sequence
 * number. fillConfigInfo adds a ConfigRequest whose md5 depends on the scene and on ConfigHub's
 * flags, and buildBusiData encodes the push time, three setting bytes and the scene. handleSuccess
 * forwards the f payload to PushHandler and unpacks the g payload as an ExtraBundle. It then
 * reports and gives the listener a final result with code 0. Failures report first, then notify
 * the listener, and error 526 also resets and clears SessionManager.
 */
package unnamed;

/**
 * Heart beat request on the session
 */
public class HeartBeatRequest extends AppUtil {
   //uid
    byte[] uid = null;
    private byte ipPrinciple = 4;
    private byte apnType = ApnType.Unknown.getValue();
    private byte isBackground = 0;
    private boolean isShamHeartBeat = false;

    /**
     * Selects both the config branch in fillConfigInfo and the scene value encoded in
     * buildBusiData.
     */
    private byte scene;

    public HeartBeatRequest(long seqNo, byte ipPrinciple, byte apnType, byte isBackground, boolean isShamHeartBeat, byte mScene) {
        super(seqNo);
        // Sequence number 999 sends the anonymous heartbeat command, and any other number sends
        // the regular one.
        setCommand((seqNo == 999L ? "wnscloud.anony.heartbeat" : "wnscloud.heartbeat"));
        this.ipPrinciple = ipPrinciple;
        this.apnType = apnType;
        this.isBackground = isBackground;
        this.isShamHeartBeat = isShamHeartBeat;
        this.scene = mScene;
    }

    @Override
    void handleFailure(int errCode, String errMessage) {
        TraceLogger.error("HeartBeatReqeust", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "HeartBeatReqeust Failed errCode = " + errCode);
        // For 526 the report carries JceCodec's last error, and the session is reset and then
        // cleared. Other codes report the protocol instead.
        if (errCode == 526) {
            report("wnscloud.internal.heartbeat", errCode, JceCodec.getLastError());
            //refresh session context
            SessionManager.getInstance().reset();
            SessionManager.getInstance().clear();
        } else {
            report("wnscloud.internal.heartbeat", errCode, "protocol = " + getProtocol());
        }
        // Unlike the handshake, the listener is told only after reporting and any session reset.
        if (null != responseListener) {
            responseListener.onError(getRequestId(), errCode, errMessage);
        }
    }

    @Override
    protected void fillConfigInfo(ExtraBundle body) {
        String strMd5 = null;

        int configFlags = ConfigHub.getInstance().getConfigFlags();
        String defaultConfigMd5 = ConfigHub.getInstance().getDefaultConfig();

        // Scenes 1 to 5 pass the flag values 1, 2, 4, 8 and 16 with configFlags to the helper
        // call, and the md5 is filled in only when that call returns false. For example, scene 3
        // checks value 4. Any other scene always sends the default config md5, and strMd5 stays
        // null when the call returns true.
        switch (this.scene) {
            case 1:
                if (!com.tencent.base.util.h.a.b(configFlags, 1)) {
                    strMd5 = ConfigHub.getInstance().getDefaultConfig();
                }
                break;
            case 2:
                if (!com.tencent.base.util.h.a.b(configFlags, 2)) {
                    strMd5 = ConfigHub.getInstance().getDefaultConfig();
                }
                break;
            case 3:
                if (!com.tencent.base.util.h.a.b(configFlags, 4)) {
                    strMd5 = ConfigHub.getInstance().getDefaultConfig();
                }
                break;
            case 4:
                if (!com.tencent.base.util.h.a.b(configFlags, 8)) {
                    strMd5 = ConfigHub.getInstance().getDefaultConfig();
                }
                break;
            case 5:
                if (!com.tencent.base.util.h.a.b(configFlags, 16)) {
                    strMd5 = ConfigHub.getInstance().getDefaultConfig();
                }
                break;
            default:
                strMd5 = ConfigHub.getInstance().getDefaultConfig();
                break;
        }
        // The ConfigRequest takes a fresh sequence number from AppUtil.nextSeqNo(), not this
        // request's number.
        body.put("conf_info_req", new ConfigRequest(AppUtil.nextSeqNo(), this.scene, strMd5));
    }

    @Override
    void handleSuccess(PushMessage message) {
        if (message != null) {
            TraceLogger.info("HeartBeatReqeust", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "HeartBeatReqeust success");
            // The f payload goes to PushHandler only when a listener is set, so a heartbeat with
            // no listener drops it.
            if (message.f != null && message.f.length > 0 && null != responseListener) {
                PushHandler.getInstance().handlePush(message);
            }
            if (message.g != null && message.g.length > 0) {
                final ExtraBundle body = new ExtraBundle();
                body.fromBytes(message.g);
                int reconnect_flag = 0;
                ConfigRsp rspMsg = null;
                // When the length key is present, conf_info_rsp is a byte array: zip-compressed if
                // the length is non-zero, plain if it is zero. Without the key, the entry is cast
                // straight to ConfigRsp.
                if (body.containsKey("conf_info_rsp_len")) {
                    int zipBodyLen = (Integer) body.get("conf_info_rsp_len");
                    byte[] confInfoRsp = (byte[]) body.get("conf_info_rsp");
                    if (0 != zipBodyLen) {
                        Compressor uncomper = CompressorFactory.getCompressor(CompressorFactory.CompressionType.ZIP);
                        // If no ZIP compressor is available, rspMsg stays null and no config
                        // result is delivered.
                        if (null != uncomper) {
                            confInfoRsp = uncomper.decompress(confInfoRsp);
                            rspMsg = (ConfigRsp) JceCodec.decode(ConfigRsp.class, confInfoRsp);
                        }
                    } else {
                        rspMsg = (ConfigRsp) JceCodec.decode(ConfigRsp.class, confInfoRsp);
                    }
                } else {
                    rspMsg = (ConfigRsp) body.get("conf_info_rsp");
                }
                if (null != rspMsg && null != responseListener) {
                    // The config result uses code 548, so one heartbeat can produce two onResult
                    // calls: 548 here and 0 at the end.
                    responseListener.onResult(getRequestId(), 548, rspMsg, false);
                }
                if (body.containsKey("reconnect")) {
                    reconnect_flag = (Integer) body.get("reconnect");

                }
                TraceLogger.warn("HeartBeatReqeust", "get extra reconnect_flag = " + reconnect_flag);
                // Only a reconnect value of exactly 1 makes the Dispatcher reconnect this
                // request's target. A missing key leaves the value at 0.
                if (1 == reconnect_flag) {
                    Dispatcher.getInstance().reconnect(getTarget());
                }
            }

            /**
             * report statistics
             */
            report("wnscloud.internal.heartbeat", message, "protocol = " + getProtocol());
            if (null != responseListener) {
                // The final result has code 0 and a null object and comes after any 548 config
                // result.
                responseListener.onResult(getRequestId(), 0, null, false);
            }
        }
    }

    @Override
    byte[] buildBusiData() {
        long timestamp = PushHandler.getInstance().getPushTime();
        // The long push time is cast to int, so values beyond the int range wrap around.
        byte[] data = JceCodec.encode(new MessageData((int) timestamp, new ByteTriple(ipPrinciple, apnType, isBackground), scene));

        TraceLogger.info("HeartBeatReqeust", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "getBusiData UID = " + ByteCodec.toHex(uid) + ",mScene=" + scene + ",busi data len="
                + data.length);

        return data;
    }

    @Override
    public String toString() {

        String ret = " seqNO = " + getSeqNo();
        ret += " command = " + getCommand();
        ret += " isShamHeartBeat = " + isShamHeartBeat;

        return ret;


    }
}
