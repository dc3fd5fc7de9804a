// Stands in for baoyz SwipeMenuListView 1.x (SwipeMenuCreator), relocated by the shrunk build under
// this name; the library is not served.
package unnamed;

/**
 * Fills each row's swipe menu. The list calls {@code create(blm)}; implementers override one of
 * create(blm), create(SwipeMenu) or createMenu(SwipeMenu), which the defaults lead to in that order.
 */
public interface DialogInitializer {

	default void create(blm menu) {
		create((SwipeMenu) menu);
	}

	default void create(SwipeMenu menu) {
		createMenu(menu);
	}

	default void createMenu(SwipeMenu menu) {
	}
}
