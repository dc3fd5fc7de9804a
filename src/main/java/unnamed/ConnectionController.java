/*
 * Declares the control calls a connection offers: reporting errors, timeouts and responses tied to
 * a request id, checking and dropping the link, and judging from a code whether to retry or
 * whether a command result is accepted.
 */
package unnamed;

/**
 * 连接的控制接口
 */
public interface ConnectionController {

    public abstract boolean handleError(int category, String errorReason, Object extra);

    public abstract boolean handleTimeout(long requestId, int requestType);

    public abstract boolean handleResponse(long requestId, int sendCount, byte[] responseProfile, byte isZipCompress, DataSink dataSink);

    public abstract boolean isConnected();

    public abstract void disconnect();

    public abstract boolean canRetry(int code);

    public abstract boolean checkResult(int commandSeq, int error);

}
