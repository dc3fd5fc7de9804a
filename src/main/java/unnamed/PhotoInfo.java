package unnamed;

import java.io.Serializable;

/**
 * 一张本地照片：媒体库 id、图片地址（"file://" + 路径，也叫 uri）、文件路径，以及在选图页是否选中。
 * 两张照片路径相同即相等（预览页回传的是序列化后的副本）。
 */
public class PhotoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String imageUrl;
	private String path;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** 同 getImageUrl */
	public String getUri() {
		return imageUrl;
	}

	/** 同 setImageUrl */
	public void setUri(String uri) {
		this.imageUrl = uri;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PhotoInfo)) {
			return false;
		}
		PhotoInfo other = (PhotoInfo) o;
		if (path != null || other.path != null) {
			return path != null && path.equals(other.path);
		}
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return path != null ? path.hashCode() : id;
	}
}
