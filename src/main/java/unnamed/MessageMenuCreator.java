/*
 * Builds the swipe menu for each conversation row. The menu has one item: red background, 90dp
 * wide, fixed white title at size 16, type 2.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.gartenix.shakecard.ui.MessageFragment;

public class MessageMenuCreator implements DialogInitializer
{

    public MessageMenuCreator(MessageFragment messagefragment)
    {
        fragment = messagefragment;
        
    }

    final MessageFragment fragment;

    @Override
    public void createMenu(SwipeMenu swipemenu)
    {
        // The fragment's activity is the context, so this must run while the fragment is attached.
        DialogConfig DialogConfig = new DialogConfig(fragment.getActivity());
        DialogConfig.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        DialogConfig.setWidth(DensityUtil2.dip2px(90F));
        DialogConfig.setTitle("\u5220\u9664");
        DialogConfig.setTitleColor(Color.WHITE);
        DialogConfig.setType(2);
        DialogConfig.setTitleSize(16);
        swipemenu.addMenuItem(DialogConfig);
    }
}
