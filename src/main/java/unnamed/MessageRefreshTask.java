/*
 * Shows the fragment's refresh indicator and then calls onRefresh, so a refresh started from code
 * looks the same as a pull by the user.
 */
package unnamed;

import com.gartenix.shakecard.ui.MessageFragment;

public class MessageRefreshTask
    implements Runnable
{

    public MessageRefreshTask(MessageFragment messagefragment)
    {
        fragment = messagefragment;
        
    }

    final MessageFragment fragment;

    @Override
    public void run()
    {
        MessageFragment.getRefreshLayout(fragment).setRefreshing(true);
        fragment.onRefresh();
    }
}
