package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表的一项：相册名，封面（最新一张照片的 id、uri、路径）和相册里的照片。
 */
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

	/**
	 * 存一份新列表，之后 getImages().add 加到这份里。
	 */
	public void setImages(List<? extends PhotoInfo> images) {
		this.images = new ArrayList<PhotoInfo>(images);
	}
}
