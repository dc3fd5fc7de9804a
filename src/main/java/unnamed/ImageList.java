package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Photo list passed between screens in a Bundle. */
public class ImageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<PhotoInfo> images = new ArrayList<PhotoInfo>();

	public List<PhotoInfo> getImages() {
		return images;
	}

	/** Stores a copy; null becomes an empty list. */
	public void setImages(List<PhotoInfo> images) {
		this.images = images == null ? new ArrayList<PhotoInfo>() : new ArrayList<PhotoInfo>(images);
	}

	public void setItems(List<PhotoInfo> items) {
		setImages(items);
	}
}
