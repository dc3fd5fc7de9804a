/*
 * Starts the card preview activity from CardPagerAdapter's context when the preview button on page
 * 3 is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.shakecard.ui.CardPreviewActivity;

class CardPreviewClickListener implements View.OnClickListener {
	final CardPagerAdapter pagerAdapter;

	CardPreviewClickListener(CardPagerAdapter pai) {
		this.pagerAdapter = pai;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(pagerAdapter.context, CardPreviewActivity.class);
		pagerAdapter.context.startActivity(intent);
	}
}
