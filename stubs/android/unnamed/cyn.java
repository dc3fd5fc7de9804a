// Stands in for android-wheel's text adapter (kankan.wheel.widget.adapters.AbstractWheelTextAdapter)
// under its obfuscated name cyn.
package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Supplies a wheel's items as text. Subclasses give the count (a()) and each item's text (a(int)),
 * and call c() when the items change.
 */
public abstract class cyn {
	protected final Context context;
	private final DataSetObservable observable = new DataSetObservable();

	protected cyn(Context context) {
		this.context = context;
	}

	/** getItemsCount */
	public abstract int a();

	/** getItemText: the text of the item at index, or null. */
	public abstract CharSequence a(int index);

	/** notifyDataChangedEvent: the items changed, so the wheels showing them redraw. */
	public void c() {
		observable.notifyChanged();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
