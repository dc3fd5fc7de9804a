package unnamed;

/**
 * Sends a log upload whose body is exactly the bytes given to the constructor. The compressed flag
 * is passed to the base class, and success or failure is only logged, with no listener callback.
 */
public class LogReportRequest extends AppUtil {
    byte[] data = null;

    public LogReportRequest(long seqNo, byte[] data, boolean compressed, boolean encrypted) {
        super(seqNo);
        setCompressed(compressed);
        setCommand("wnscloud.reportlog");
        this.data = data;
    }

    @Override
    void handleFailure(int errCode, String errMessage) {
        TraceLogger.error("LogReportRequest", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "LogReportRequest Failed errCode = " + errCode);
    }

    @Override
    void handleSuccess(PushMessage message) {
        TraceLogger.info("LogReportRequest", String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "LogReportRequest success");
    }

    @Override
    byte[] buildBusiData() {
        // Returns the caller's array unchanged, with no encoding.
        return data;
    }
}
