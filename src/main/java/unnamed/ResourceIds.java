package unnamed;

import com.gartenix.shakecard.R;

/**
 * 资源号的别名（混淆后的 R 的一份拷贝），按类别分组。
 */
public final class ResourceIds {
	public static final class Color {
		public static final int gray_gray = R.color.gray_gray;
	}

	public static final class Drawable {
		public static final int img_nopic_big = R.drawable.img_nopic_big;
	}

	public static final class Id {
		public static final int banner = R.id.banner;
		public static final int tv_ad_name = R.id.tv_ad_name;
	}

	public static final class Layout {
		public static final int banner_item = R.layout.banner_item;
	}
}
