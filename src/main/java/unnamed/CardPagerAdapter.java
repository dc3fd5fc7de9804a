/*
 * Pages a fixed list of prebuilt views, each with previous and next buttons. instantiateItem
 * attaches a page, sets its button visibility by position and wires the buttons to listeners that
 * report the position to the PageActionListener given to setListener. Page 3 also opens the card
 * preview screen.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;
import android.support.v4.view.PagerAdapter;

public class CardPagerAdapter extends PagerAdapter {
	Context context;
	PageActionListener listener;
	public PageActionListener getListener() {
		return listener;
	}

	public void setListener(PageActionListener listener) {
		this.listener = listener;
	}

	private List<View> pages;

	public CardPagerAdapter(Context context, List<View> pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtil.log("test", "instantiateItem: " + position);
		container.addView(pages.get(position));
		ImageButton leftPageButton = (ImageButton)pages.get(position).findViewById(R.id.iv_pre);
		ImageButton rightPageButton = (ImageButton)pages.get(position).findViewById(R.id.iv_next);
		// Page 0 hides previous; page 3 shows previous and hides next; page 2 keeps its inflated
		// state; every other page shows previous.
		if(position == 0) {
			leftPageButton.setVisibility(View.GONE);
		} else if(position == 2) {
			// the third page keeps both buttons as laid out
		} else if(position == 3) {
			leftPageButton.setVisibility(View.VISIBLE);
			rightPageButton.setVisibility(View.GONE);
			TextView btnPreview = (TextView) pages.get(position).findViewById(R.id.btn_card_preview);
			btnPreview.setOnClickListener(new CardPreviewClickListener(this));
		} else {
			leftPageButton.setVisibility(View.VISIBLE);
		}
		leftPageButton.setOnClickListener(new PageLeftClickListener(this, position));
		rightPageButton.setOnClickListener(new PageRightClickListener(this, position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		LogUtil.log("test", "destroyItem: " + position);
		// The view stays in the list after removal, so the same instance is added back the next
		// time this position is built.
		container.removeView(pages.get(position));
	}
	
	public interface PageActionListener {
		void onLeftClick(int position);
		void onRightClick(int position);
	}
}
