/*
 * Builds the single swipe action for each list row: a 90 dp red item titled "删除" in white 16-size
 * text, which DeleteMenuItemClickListener handles as index 0.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

class DeleteMenuCreator implements DialogInitializer {

    final BusinessCardFragment fragment;

    DeleteMenuCreator(BusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        DialogConfig item = new DialogConfig(fragment.getActivity());
        item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // The width is converted from dp to pixels so it looks the same at every screen density.
        item.setWidth(DensityUtil2.dip2px(90.0F));
        item.setTitle("删除");
        item.setTitleColor(Color.WHITE);
        item.setStyle(2);
        item.setTitleSize(16);
        menu.addMenuItem(item);
    }
}
