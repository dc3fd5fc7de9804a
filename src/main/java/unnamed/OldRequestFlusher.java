/*
 * Session listener that cache passes with sendSession; after the LoginWatcher handling runs, it
 * has its owner resend the parked requests.
 */
package unnamed;

import android.content.Context;

class OldRequestFlusher extends LoginWatcher {
    final ApiRequestManager owner;

    OldRequestFlusher(ApiRequestManager owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(String session, int requestIndex) {
        super.onSuccess(session, requestIndex);
        this.owner.flushCachedRequests();
    }
}
