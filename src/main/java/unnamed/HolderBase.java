/*
 * Abstract base that has subclasses set up their views from a given root view.
 */
package unnamed;

import android.view.View;

public abstract class HolderBase {

	public abstract void initViews(View root);
}
