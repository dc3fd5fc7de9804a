/*
 * Registers the device's push settings. The constructor stores the switch, flag, scene and base
 * token, and picks the anonymous command when the sequence number is 999. buildBusiData encodes a
 * CardInfo using the static BindInfo.pushToken, and the listener hears about failures and about
 * successful replies that have a non-empty f payload.
 */
package unnamed;

/**
 * REGISTER some GENERAL property of current device
 */
public class PushRegisterRequest extends AppUtil {

    public boolean switchOn = true;
    public int flag = 1;
    private short scene = 0;

    public PushRegisterRequest(long seqNo, boolean switchOn, int flag, byte[] pushToken, short scene, String baseToken) {
        super(seqNo);
        setCommand((seqNo == 999L ? "wnscloud.anony.register" : "wnscloud.push.register"));
        this.switchOn = switchOn;
        this.flag = flag;
        this.scene = scene;
        // Stores the baseToken argument in pushToken. The byte[] pushToken parameter is not stored
        // here.
        this.pushToken = baseToken;
        TraceLogger.info("PushRegisterRequest", "PUSH-REGISTER init, with ON-OFF = " + this.switchOn + " & flag = " + flag+",scene="+scene);
    }

    @Override
    void handleFailure(int errCode, String errMessage) {
        TraceLogger.error("PushRegisterRequest", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "PUSH-REGISTER Request Failed errCode = " + errCode);
        /**
         * handle client listener
         */
        if (null != responseListener) {
            responseListener.onError(getRequestId(), errCode, errMessage);
        }
    }

    @Override
    void handleSuccess(PushMessage message) {
        if (message != null) {
            TraceLogger.info("PushRegisterRequest", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "PushRegisterRequest Success");
            // A success with an empty or null f payload does not call the listener at all.
            if (message.f != null && message.f.length > 0 && null != responseListener) {
                responseListener.onResult(getRequestId(), 0, message, false);
            }
        }
    }

    @Override
    byte[] buildBusiData() {
        TraceLogger.info("PushRegisterRequest", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "PUSH-REGISTER buildBusiData");
        // Reads the token from BindInfo.pushToken, both as bytes and as a string, so it must be
        // non-null when this runs.
        byte[] data=JceCodec.encode(new CardInfo(BindInfo.pushToken.getBytes(), null, switchOn, false, (short) 0, (short) 0, BindInfo.pushToken, flag, "", this.scene, "", ""));
        if(data.length==0) {
            // An empty encoding is replaced by the single byte 0x20, so the request body is never
            // zero-length.
            return new byte[] {0x20};
        }else {
            return data;
        }
    }
}
