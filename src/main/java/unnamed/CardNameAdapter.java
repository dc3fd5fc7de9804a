/*
 * Binds a compact row of card name and small round avatar. The image comes from the upload path
 * joined with the card's image path. With no image path the avatar is made invisible rather than
 * gone, so the row keeps its space.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CardNameAdapter extends BaseListAdapter<Card> {
	public List<Card> cards = null;
	/**
	 * The small default avatar is shown while loading, for an empty URI and on failure; images are
	 * stretched exactly and decoded as RGB_565.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar_s)
			.showImageForEmptyUri(R.drawable.default_avatar_s)
			.showImageOnFail(R.drawable.default_avatar_s)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	public CardNameAdapter(Context context, List<Card> cards, int layoutResId) {
		super(context, cards, layoutResId);
		this.cards = cards;
	}

	@Override
	public void bindView(ViewHolderHelper viewHolder, Card card, int position) {
		RoundImageView3 avatarView = viewHolder.getView(R.id.iv_avatar_small);
		
		TextView nameTextView = viewHolder
				.getView(R.id.name_text_view);
		// The name is passed as is, so a null name shows empty text.
		nameTextView.setText(card.getName());

		if (!TextUtils.isEmpty(card.getImagePath())) {
			// Set on each bind because a recycled row may have been hidden by an earlier card
			// without an image.
			avatarView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance()
					.displayImage("http://api.cardhub.example/uploadfiles/"
							+ card.getImagePath(),
							avatarView, imageOptions);
		} else {
			avatarView.setVisibility(View.INVISIBLE);
		}
	}

}
