package unnamed;

import java.util.List;

/**
 * 一组照片（如"最新照片"）：同 AlbumItem，封面地址即 uri，照片列表即 images（setPhotos 存入所给的列表本身）。
 */
public class PhotoFolder extends AlbumItem {

	public void setCoverUrl(String coverUrl) {
		setUri(coverUrl);
	}

	public List<PhotoInfo> getPhotos() {
		return getImages();
	}

	public void setPhotos(List<PhotoInfo> photos) {
		this.images = photos;
	}
}
