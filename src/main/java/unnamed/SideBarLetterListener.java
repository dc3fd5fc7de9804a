/*
 * Scrolls the card list to the first card whose initial matches the letter touched on the side
 * bar.
 */
package unnamed;

import com.gartenix.shakecard.widgets.SideBar;

class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {

    final BusinessCardFragment fragment;

    SideBarLetterListener(BusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character is used; an empty string does nothing.
        if (s.length() > 0) {
            int position = fragment.cardAdapter.positionOfInitial(s.charAt(0));
            // The adapter returns -1 when no card starts with that letter, so the list stays put.
            if (position != -1) {
                fragment.listView.setSelection(position);
            }
        }
    }
}
