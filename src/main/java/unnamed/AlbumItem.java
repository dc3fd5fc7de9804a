package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One album: name, cover (newest photo's id, uri, path) and its photos. */
public class AlbumItem {

	private int id;
	private String uri;
	private String path;
	private String name;
	protected List<PhotoInfo> images = new ArrayList<PhotoInfo>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PhotoInfo> getImages() {
		return images;
	}

	/** Stores a copy; later getImages().add adds to the copy. */
	public void setImages(List<? extends PhotoInfo> images) {
		this.images = new ArrayList<PhotoInfo>(images);
	}
}
