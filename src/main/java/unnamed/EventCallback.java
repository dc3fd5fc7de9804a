/*
 * Declares a single callback that receives an event code, a payload object and an extra integer.
 */
package unnamed;

public interface EventCallback
{

    public abstract void onEvent(int code, Object data, int extra);

}
