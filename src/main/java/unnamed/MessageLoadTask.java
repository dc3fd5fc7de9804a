/*
 * Saves cards from a list of conversations through MessageFragment.saveCardsFrom. It then posts
 * MessageLoadFinishTask to the fragment's UI handler, so the conversation refresh runs only after
 * the save has finished, on that handler's thread.
 */
package unnamed;

import com.gartenix.shakecard.ui.MessageFragment;

import java.util.ArrayList;

public class MessageLoadTask
    implements Runnable
{

    private final ArrayList conversations;

    public MessageLoadTask(MessageFragment messagefragment, ArrayList arraylist)
    {
        fragment = messagefragment;
        conversations = arraylist;
        
    }

    final MessageFragment fragment;

    @Override
    public void run()
    {
        MessageFragment.saveCardsFrom(fragment, conversations);
        MessageFragment.getUiHandler(fragment).post(new MessageLoadFinishTask(this));
    }
}
