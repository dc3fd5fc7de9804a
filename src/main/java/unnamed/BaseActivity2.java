/*
 * Adds no members to FragmentActivity and only inherits its fragment support.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

public class BaseActivity2 extends FragmentActivity {
}
