package unnamed;

import android.view.View;

/** Alias of ViewHolderHelper; BaseListAdapter creates these. */
public class ViewHolder extends ViewHolderHelper {

	public ViewHolder(View convertView) {
		super(convertView);
	}
}
