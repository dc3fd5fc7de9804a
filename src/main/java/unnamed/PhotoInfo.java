/*
 * Plain serializable bean for one local photo. getUri and setUri read and write the same field as
 * the imageUrl accessors. equals and hashCode follow one path-then-id rule, so copies match in
 * lists and hash sets.
 */
package unnamed;

import java.io.Serializable;

/** Local photo: media id, URL ("file://" + path, a.k.a. uri), path, picked flag; equal by path (preview returns copies). */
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

	public String getUri() {
		return imageUrl;
	}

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
		// When either side has a path, both need equal paths, so a photo with a path never equals
		// one without. Ids decide only when both paths are null.
		if (path != null || other.path != null) {
			return path != null && path.equals(other.path);
		}
		return id == other.id;
	}

	@Override
	public int hashCode() {
		// This agrees with equals: the path's hash when a path is set, otherwise the id itself.
		return path != null ? path.hashCode() : id;
	}
}
