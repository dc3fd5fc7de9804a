/*
 * Jce-serialized struct with two optional list fields: images at tag 0 and items at tag 1. Reading
 * relies on static prototype lists, built once on the first read, whose single element tells the
 * stream which element type to decode.
 */
package unnamed;

import java.util.ArrayList;

public final class ImageListRequest extends JceStruct {
	public ArrayList images = null;
	public ArrayList items = null;

	public ImageListRequest() {

	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == ImageListRequest.cache_images) {
			cache_images = new ArrayList();
			UserInfo userInfo = new UserInfo();
			cache_images.add(userInfo);
		}
		this.images = (ArrayList) _is.read(cache_images, 0, false);
		if (null == ImageListRequest.cache_items) {
			cache_items = new ArrayList();
			PacketHeader _ph = new PacketHeader();
			cache_items.add(_ph);
		}
		this.items = (ArrayList) _is.read(cache_items, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Null fields are skipped rather than written.
		if (this.images != null)
			_os.write(this.images, 0);
		if (this.items != null)
			_os.write(this.items, 1);
	}

	static ArrayList cache_images;
	static ArrayList cache_items;
}
