/*
 * Runs on the UI handler after MessageLoadTask has saved the cards, and calls
 * refreshConversations(-1) on the same fragment.
 */
package unnamed;

class MessageLoadFinishTask
    implements Runnable
{

    final MessageLoadTask task;

    MessageLoadFinishTask(MessageLoadTask messageloadtask)
    {
        task = messageloadtask;
        
    }

    @Override
    public void run()
    {
        task.fragment.refreshConversations(-1);
    }
}
