package unnamed;

/**
 * Posted to the main handler when execute rejects a duplicate pending request; it calls
 * onTooFrequent(0) and then onFinish.
 */
class ThrottleNotifier implements Runnable {
    private final ResponseCallback callback;
    final ApiRequestManager owner;

    ThrottleNotifier(ApiRequestManager owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onTooFrequent(0);
        this.callback.onFinish();
    }
}
