/*
 * Sorts KeyValuePair entries with a Long key and a chat conversation value, in descending key
 * order. The raw compare casts both arguments and passes them to compareEntries.
 */
package unnamed;

import com.gartenix.shakecard.ui.MessageFragment;
import com.easemob.chat.EMConversation;

import java.util.Comparator;

public class ConversationComparator
    implements Comparator
{

    public ConversationComparator(MessageFragment messagefragment)
    {
        fragment = messagefragment;
        
    }

    final MessageFragment fragment;

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareEntries((KeyValuePair)obj, (KeyValuePair)obj1);
    }

    // Larger keys sort first
    public int compareEntries(KeyValuePair<Long, EMConversation> entry, KeyValuePair<Long, EMConversation> entry1)
    {
        // For keys 5 and 9 this returns 1, so 9 is placed first. Equal keys, or two null keys,
        // give 0. If only one key is null, unboxing it throws NullPointerException.
        return entry.key == entry1.key || entry.key.longValue() == entry1.key.longValue() ? 0 : entry1.key.longValue() > entry.key.longValue() ? 1 : -1;
    }
}
