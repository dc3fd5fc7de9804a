/*
 * Jumps the list to the first row whose initial matches the touched side-bar letter; an empty
 * letter or a -1 from the adapter leaves the list in place.
 */
package unnamed;

import com.gartenix.shakecard.widgets.SideBar;

class LetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
	final ContactFragment2 fragment;

	LetterChangedListener(ContactFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (s.length() > 0) {

			int position = fragment.adapter.positionOfInitial(s.charAt(0));
			if (position != -1) {
				fragment.listView.setSelection(position);
			}
		}
	}
}
