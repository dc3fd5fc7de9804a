package unnamed;

/**
 * Callbacks for a request's outcome. In the requests shown, success uses code 0, heartbeat config
 * results use 548, and failures go through onError.
 */
public interface ResponseListener {

    /**
     * callback used to deal with response
     *
     * @param requestId user denifed request id
     * @param code      response code
     * @param recvObj   object created by using JCE
     * @param isUnsuccessfulAndContinue whether response is success, e.g. push failed, but need continue process recvObj
     */
    void onResult(long requestId, int code, Object recvObj, boolean isUnsuccessfulAndContinue);

    /**
     * callback used to deal with error
     *
     * @param requestId         user defined request id
     * @param errCodeFromFramework    error code
     * @param errMsg            error details
     */
    void onError(long requestId, int errCodeFromFramework, String errMsg);

    /**
     * callback used to deliver pushed data
     */
    void onPush(long requestId,boolean isNeedAsync,byte[] buff);
}
