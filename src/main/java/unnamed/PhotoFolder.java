package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组照片（如"最新照片"）：名称，封面（id、地址、路径）和照片列表。
 */
public class PhotoFolder {

	private int id;
	private String coverUrl;
	private String path;
	private String name;
	private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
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

	public List<PhotoInfo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoInfo> photos) {
		this.photos = photos;
	}
}
