// Stands in for baoyz SwipeMenuListView 1.x (SwipeMenuItem), relocated by the shrunk build under this
// name; the library is not served.
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: title, icon, colours, width and an id. setType, setStyle and
 * {@code a(int)} are the id setter under the shrunk build's names; setItemWidth is setWidth.
 */
public class DialogConfig {
	private final Context context;
	private int id;
	private String title;
	private Drawable icon;
	private Drawable background;
	private int titleColor;
	private int titleSize;
	private int width;

	public DialogConfig(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** setId */
	public void setType(int id) {
		setId(id);
	}

	/** setId */
	public void setStyle(int id) {
		setId(id);
	}

	/** setId */
	public void a(int id) {
		setId(id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle(int resId) {
		setTitle(context.getString(resId));
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setBackground(int resId) {
		this.background = context.getResources().getDrawable(resId);
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** Title size in sp */
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	/** Width in pixels */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/** setWidth */
	public void setItemWidth(int width) {
		setWidth(width);
	}
}
