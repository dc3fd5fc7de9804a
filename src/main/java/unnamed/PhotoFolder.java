package unnamed;

import java.util.List;

/** A photo group: cover URL is uri, photos are images (setPhotos keeps the given list). */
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
