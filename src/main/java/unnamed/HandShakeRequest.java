/*
 * Builds and handles the handshake request that tells the server a client is present and asks
 * whether to redirect to another address. The constructor stores the redirect flag and three byte
 * settings, and buildBusiData encodes them into a HandShakePacket. On success, handleSuccess
 * passes the message to the listener and then decodes a CardListPacket from its f payload to
 * choose the report text. On failure, handleFailure notifies the listener first and then reports;
 * error 526 also resets and then clears the shared SessionManager. Responses are read through a
 * PlainCryptor.
 */
package unnamed;

/**
 * Hand shake with server to notify it and get ip redirect info
 */
public class HandShakeRequest extends AppUtil {
    boolean needRedirect = false;
    private byte ipPrinciple = 4;
    private byte apnType = ApnType.Unknown.getValue();
    private byte isBackground = 0;

    public HandShakeRequest(long seqNo, boolean needRedirect, ResponseListener listener, byte ipPrinciple, byte apnType, byte isBackground) {
        super(seqNo);
        setCommand("wnscloud.handshake");
        setListener(listener);
        // Sent to the server as byte 1 when true and 0 when false, in buildBusiData.
        this.needRedirect = needRedirect;
        this.ipPrinciple = ipPrinciple;
        this.apnType = apnType;
        this.isBackground = isBackground;
    }

    @Override
    void handleFailure(int errCode, String errMessage) {
        TraceLogger.error("HandShakeRequest", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "HandShakeRequest Failed errCode = " + errCode);
        /**
         * handle client listener
         */
        if (null != responseListener) {
            responseListener.onError(getRequestId(), errCode, errMessage);
        }

        // Only 526 resets the session context; its report also carries JceCodec's last error text.
        // Every other code just reports.
        if (errCode == 526) {
            report("wnscloud.internal.handshake", errCode, "no need redirect current errMessage = " + JceCodec.getLastError());
            //refresh session context
            SessionManager.getInstance().reset();
            SessionManager.getInstance().clear();
        } else {
            report("wnscloud.internal.handshake", errCode, "no need redirect");
        }
    }

    @Override
    void handleSuccess(PushMessage message) {
        if (message != null) {
            TraceLogger.info("HandShakeRequest", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "HandShakeRequest success");
            /**
             * handle client listener
             */
            if (null != responseListener) {
                // The listener gets code 0 and the raw message before f is decoded, so it is
                // called even when the redirect payload is missing or fails to decode.
                responseListener.onResult(getRequestId(), 0, message, false);
            }

            /**
             * parse ip redirect info
             */
            if (message.f != null && message.f.length > 0) {
                // A null result from decode is treated like an empty list and reported as no
                // redirect.
                CardListPacket cardlist = (CardListPacket) JceCodec.decode(CardListPacket.class, message.f);
                if (cardlist != null && cardlist.b != null && cardlist.b.size() > 0) {
                    // Only the first entry is used; its a value goes through ipToInt and then
                    // intToIp to build the address text, and b is cast to int for the port.
                    UserInfo userinfo = (UserInfo) cardlist.b.get(0);
                    //get the 1st card info
                    report("wnscloud.internal.handshake", message, "need redirect ip = " + ByteCodec.intToIp(ByteCodec.ipToInt(userinfo.a)) + ",port = " + (int) userinfo.b);
                } else {
                    report("wnscloud.internal.handshake", message, "no need redirect");
                }
            } else {
                report("wnscloud.internal.handshake", message, "no need redirect");
            }
        }
    }

    @Override
    byte[] buildBusiData() {
        TraceLogger.info("HandShakeRequest", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "getBusiData needRedirect = " + needRedirect + ",ipPrinciple = " + ipPrinciple + ",apnType =" + apnType + ",isBackground = " + isBackground);
        // Packs needRedirect as 1 or 0, followed by a ByteTriple of ipPrinciple, apnType and
        // isBackground, all in the constructor's order.
        return JceCodec.encode(new HandShakePacket(needRedirect ? (byte) 1 : 0, new ByteTriple(ipPrinciple, apnType, isBackground)));
    }

    @Override
    protected Cryptor createDecoder() {
        // Uses PlainCryptor as this request's decoder.
        return new PlainCryptor();
    }
}
