/*
 * Handles the swipe-menu action on a conversation row, and only menu index 0 does anything. For
 * the conversation whose user name equals the current user id, it shows a toast and deletes
 * nothing. Otherwise it deletes the conversation through the chat manager, removes it from the
 * fragment's list and passes the updated list to the adapter.
 */
package unnamed;

import com.gartenix.shakecard.ui.MessageFragment;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

public class MessageMenuClickListener
    implements SwipeMenuListView.OnMenuItemClickListener
{

    public MessageMenuClickListener(MessageFragment messagefragment)
    {
        fragment = messagefragment;
        
    }

    final MessageFragment fragment;

    @Override
    public boolean onMenuItemClick(int i, SwipeMenu swipemenu, int j)
    {
        switch(j)
        {
        case 0:
            String s = ((EMConversation)MessageFragment.getConversations(fragment).get(i)).getUserName();
            // The current user id is turned into its decimal string to compare with the
            // conversation's user name. For example, id 42 matches user name "42".
            if(s.equals((new StringBuilder(String.valueOf(MessageFragment.currentUserId))).toString()))
            {
                ToastUtil3.show(fragment.getActivity(), "\u6b64\u9009\u9879\u4e0d\u53ef\u5220\u9664");
            } else
            {
                // The conversation to delete is taken from the adapter at the same position i used
                // for the list, so both must hold the same order.
                EMConversation emconversation = (EMConversation)MessageFragment.getAdapter(fragment).getItem(i);
                EMChatManager.getInstance().deleteConversation(emconversation.getUserName(), emconversation.isGroup(), true);
                // The entry is removed from the list before the adapter is given that list, so the
                // row disappears in the same step.
                MessageFragment.getConversations(fragment).remove(i);
                MessageFragment.getAdapter(fragment).updateConversations(MessageFragment.getConversations(fragment));
            }
            break;
        }
        return false;
    }
}
