/*
 * Makes a ping request to test whether a channel can carry traffic. It has no business body, and
 * the wire packet is the fixed byte array from buildPingPacket. Failures log the error message
 * text and reach the listener, and success does nothing.
 */
package unnamed;

import com.tencent.wns.client.data.WnsError;

/**
 * Only used to test whether channel is connected & available for communication
 */
public class PingRequest extends AppUtil {

    public PingRequest(long seqNo) {
        super(seqNo);
        setCommand("wnscloud.ping");
    }

    @Override
    void handleFailure(int errCode, String errMessage) {
        TraceLogger.error("PingRequest", String.format("[S:%d] ", getSeqNo()) + String.format("[C:%s] ", getCommand()) + "requestFailed errCode = " + errCode + WnsError.getErrorMessage(errCode));
        /**
         * handle client listener
         */
        if (null != responseListener) {
            responseListener.onError(getRequestId(), errCode, errMessage);
        }
    }

    @Override
    void handleSuccess(PushMessage message) {
    }

    @Override
    byte[] buildBusiData() {
        // Returns null because the whole packet comes from buildPingPacket.
        return null;
    }

    @Override
    public byte[] buildPingPacket(long seqNo, boolean isLongLinkChannel) {
        // fixed ping packet
        return new byte[]{119, 110, 115, 0, 0, 0, 0, 32, 2, 0, 0, 0, 1, 0, 0, 1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0};
    }
}
