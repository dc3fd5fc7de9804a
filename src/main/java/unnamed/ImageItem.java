package unnamed;

/**
 * 相册列表（PhotoAlbumFragment）里的一张照片，同 PhotoInfo。
 */
public class ImageItem extends PhotoInfo {

	private static final long serialVersionUID = 1L;
}
