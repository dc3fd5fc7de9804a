/*
 * Scrolls the city list to the first entry under the letter touched on the side index bar.
 */
package unnamed;

import com.gartenix.shakecard.ui.CitySelect2Activity;
import com.gartenix.shakecard.widgets.SideBar;

public class CitySelectSideBarListener implements SideBar.OnLetterSelectedListener {
    final CitySelect2Activity activity;

    public CitySelectSideBarListener(CitySelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {

        // Only the first character of the letter is used. A result of -1 is taken as no match, and
        // the list then stays where it is.
        int position = CitySelect2Activity.getCityAdapter(activity).getPositionForSection(letter.charAt(0));
        if (position != -1) {
            CitySelect2Activity.getCityListView(activity).setSelection(position);
        }
    }
}
