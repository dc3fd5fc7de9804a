/*
 * Callbacks that RequestManager uses to query and report session state.
 */
package unnamed;

public interface SessionListener
{
    public int getSessionNo();

    public boolean hasPendingRequest(int timeout);
    
    public boolean onInvalidSession(AppUtil request);

    public void onReconnect(int wnsCode);
}
