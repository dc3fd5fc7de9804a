/*
 * Re-exports selected ids from the app's R class, grouped in nested classes named after the
 * resource type, so other code can refer to them through ResourceIds.
 */
package unnamed;

import com.gartenix.shakecard.R;

/** Resource id aliases (copy of the obfuscated R), grouped by type. */
public final class ResourceIds {
	public static final class Color {
		public static final int gray_gray = R.color.gray_gray;
	}

	public static final class Drawable {
		public static final int index_img_circle01 = R.drawable.index_img_circle01;
		public static final int index_img_circle02 = R.drawable.index_img_circle02;
		public static final int img_nopic_big = R.drawable.img_nopic_big;
	}

	public static final class Id {
		public static final int gridview = R.id.gridview;
		public static final int linear_ad = R.id.linear_ad;
		public static final int listView = R.id.listView;
		public static final int loadingLay = R.id.loadingLay;
		public static final int viewGroup = R.id.viewGroup;
		public static final int viewpager = R.id.viewpager;
		public static final int banner = R.id.banner;
		public static final int tv_ad_name = R.id.tv_ad_name;
	}

	public static final class Layout {
		public static final int fragment_photofolder = R.layout.fragment_photofolder;
		public static final int fragment_photoselect = R.layout.fragment_photoselect;
		public static final int layout_ad = R.layout.layout_ad;
		public static final int banner_item = R.layout.banner_item;
	}

	/**
	 * For a styleable, the int[] holds the attribute ids of a declare-styleable group and the int
	 * is one attribute's index into that array, as used when reading values from
	 * obtainStyledAttributes.
	 */
	public static final class Styleable {
		public static final int[] ad = R.styleable.ad;
		public static final int ad_ratio = R.styleable.ad_ratio;
		public static final int[] RoundImageView1 = R.styleable.RoundImageView1;
		public static final int RoundImageView1_rect_adius = R.styleable.RoundImageView1_rect_adius;
	}
}
