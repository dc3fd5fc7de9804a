/*
 * PhotoInfo subtype that adds no members beyond a fixed serialVersionUID.
 */
package unnamed;

public class ImageItem extends PhotoInfo {

	private static final long serialVersionUID = 1L;
}
