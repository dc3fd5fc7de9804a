/*
 * Acknowledges a received push to the server. The constructor marks the request as needing no
 * response, and buildBusiData encodes the PushInfo id and token, needAck as 1 or 0, and the push
 * id into a RecordData. Failure and success are only logged.
 */
package unnamed;

public class PushResponseAck extends AppUtil {
    String pushId = null;
    boolean needAck=false;
    PushInfo info = null;

    public PushResponseAck(long seqNo, PushInfo info, String pushId, boolean needAck) {
        super(seqNo);
        // No response is expected, so the handle methods only log.
        setNeedResponse(false);
        setCommand("wnscloud.pushrsp");
        this.info = info;
        this.needAck = needAck;
        this.pushId = pushId;
    }

    @Override
    void handleFailure(int errCode, String errMessage) {
        TraceLogger.error("PushResponseAck", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "requestFailed errCode = " + errCode);
    }

    @Override
    void handleSuccess(PushMessage message) {
        TraceLogger.info("PushResponseAck", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "requestSuccess");
    }

    @Override
    byte[] buildBusiData() {
        // info must be non-null, or this throws a NullPointerException.
        return JceCodec.encode(new RecordData(info.id, info.token, needAck ? (byte)1 : (byte)0, pushId));
    }

    /**
     * Id and token of the push sent back in the ack
     */
    public static class PushInfo {
        /**
         * Defaults to 0 and an empty token, but the constructor always overwrites both.
         */
        private long id = 0;
        private String token = "";

        public PushInfo(long id, String token) {
            setId(id);
            setToken(token);
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
