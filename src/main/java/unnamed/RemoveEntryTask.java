package unnamed;

/**
 * Posted one second after a successful reply, it drops that request's JSON from pendingRequests so
 * the same request can be sent again.
 */
class RemoveEntryTask implements Runnable {
    final ApiRequestManager.SessionCallback callback;

    RemoveEntryTask(ApiRequestManager.SessionCallback sessionCallback) {
        this.callback = sessionCallback;

    }

    @Override
    public void run() {
        this.callback.owner.pendingRequests.remove(this.callback.requestKey);
    }
}
