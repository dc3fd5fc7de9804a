package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在页面之间（Bundle 里）传递的照片列表。
 */
public class ImageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<PhotoInfo> images = new ArrayList<PhotoInfo>();

	public List<PhotoInfo> getImages() {
		return images;
	}

	/** 存一份副本，null 视为空列表 */
	public void setImages(List<PhotoInfo> images) {
		this.images = images == null ? new ArrayList<PhotoInfo>() : new ArrayList<PhotoInfo>(images);
	}

	/** 同 setImages */
	public void setItems(List<PhotoInfo> items) {
		setImages(items);
	}
}
