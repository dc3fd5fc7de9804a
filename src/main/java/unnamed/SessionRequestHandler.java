/*
 * Exposes a WnsSession to its RequestManager as a SessionListener, forwarding the session number,
 * send status, re-sent requests and reconnect errors back to the session.
 */
package unnamed;

class SessionRequestHandler
        implements SessionListener
{
    final WnsSession session;

    SessionRequestHandler(WnsSession session)
    {
        this.session = session;
    }

    @Override
    public int getSessionNo() {
        return this.session.sessionNo;
    }

    @Override
    public boolean hasPendingRequest(int sequence) {
        // With no connection yet, nothing counts as sent, so the answer is false.
        if (this.session.connection != null) {
            return this.session.connection.isSendDone(sequence);
        }

        return false;
    }

    @Override
    public boolean onInvalidSession(DataSink request) {
        return this.session.handleRequest(request);
    }

    @Override
    public void onReconnect(int errorCode) {
        this.session.a(errorCode);
    }
}
