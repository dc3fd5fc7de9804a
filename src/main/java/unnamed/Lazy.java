/*
 * Builds the value once per instance, on the first get() and under the instance lock; a null
 * result is not kept, so create() runs again next time.
 */
package unnamed;

public abstract class Lazy<T> {
	private T value;
	public final T get() {
		synchronized (this) {
			if (value == null) {
				value = create();
			}
			return value;
		}
	}
	protected abstract T create();
}
