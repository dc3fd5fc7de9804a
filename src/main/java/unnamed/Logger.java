/*
 * An empty subclass; its static calls resolve to LogUtil's.
 */
package unnamed;

public class Logger extends LogUtil {
}
