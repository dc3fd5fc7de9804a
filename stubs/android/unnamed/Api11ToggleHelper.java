// Stand-in for support-core-ui's package-private ActionBarDrawerToggleHoneycomb, which the shrunk build relocated here for the bundled ActionBarDrawerToggle copy: on this SDK the action bar takes the indicator directly, as in Api18ToggleHelper.
package unnamed;

public class Api11ToggleHelper extends Api18ToggleHelper {
}
