package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.List;

/**
 * Shows a card's name with a small avatar.
 */
public class CardNameAdapter extends BaseListAdapter<Card> {
	/**
	 * Holds the same list object passed to the base adapter.
	 */
	public List<Card> cards = null;
	private cah imageOptions = new cah.a()
			.b(R.drawable.default_avatar_s)
			.c(R.drawable.default_avatar_s)
			.d(R.drawable.default_avatar_s)
			.a(cav.EXACTLY_STRETCHED)
			.a(Bitmap.Config.RGB_565)
			.b(true).d(true).e(true).d();

	public CardNameAdapter(Context context, List<Card> cards, int layoutResId) {
		super(context, cards, layoutResId);
		this.cards = cards;
	}

	@Override
	public void bindView(ViewHolderHelper viewHolder, Card card, int position) {
		RoundImageView3 avatarView = viewHolder.getView(R.id.iv_avatar_small);
		
		TextView nameTextView = viewHolder
				.getView(R.id.name_text_view);
		nameTextView.setText(card.getName());

		if (!TextUtils.isEmpty(card.getImagePath())) {
			avatarView.setVisibility(View.VISIBLE);
			cai.a()
					.a("http://api.cardhub.example/uploadfiles/"
							+ card.getImagePath(),
							avatarView, imageOptions);
		} else {
			// INVISIBLE rather than GONE keeps the avatar's space, so names stay aligned whether
			// or not a picture exists.
			avatarView.setVisibility(View.INVISIBLE);
		}
	}

}
