package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.emojiicon.emoji.widget.EmojiconTextView;
import com.gartenix.shakecard.ui.MessageFragment;
import com.gartenix.shakecard.utils.SmileUtils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * ConversationList
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {
    private final static String LOG_TAG = "ChatAllHistoryAdapter";
    public static final String NEW_FRIENDS_KEY = "item_new_friends";
    public static final String GROUPS_KEY = "item_groups";
    private LayoutInflater inflater;
    /**
     * allConversations is a separate snapshot of the unfiltered list. conversations is the list
     * that the filter overwrites in place.
     */
    private List<EMConversation> allConversations;
    private List<EMConversation> conversations;
    /**
     * Set by the filter so that the notify it triggers does not copy filtered results into the
     * snapshot. notifyDataSetChanged clears it again every time.
     */
    private boolean suppressRefresh;
    private ConversationFilter conversationFilter;
    private DbHelper dbManager;
    private DisplayImageOptions avatarOptions;

    public ConversationAdapter(Context context, List<EMConversation> conversationList) {
        super(context, 1, conversationList);
        this.conversations = conversationList;
        allConversations = new ArrayList<EMConversation>();
        allConversations.addAll(conversationList);
        inflater = LayoutInflater.from(context);
        dbManager = DbHelper.getInstance(context);
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user)
                .showImageForEmptyUri(R.drawable.default_user)
                .showImageOnFail(R.drawable.default_user)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Swaps the list reference, then notifyDataSetChanged copies the new list into the snapshot.
     */
    public void updateConversations(List<EMConversation> conversationList) {
        this.conversations = conversationList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
        }
        // A holder is built once per inflated view and cached in its tag. Recycled views reuse it.
        ConversationViewHolder holder = (ConversationViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ConversationViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.messageView = (EmojiconTextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.failIcon = convertView.findViewById(R.id.msg_state);
            holder.container = (LinearLayout) convertView.findViewById(R.id.list_itease_layout);

            convertView.setTag(holder);
        }

        // 获取与此用户/群组的会话
        EMConversation conversation = getItem(position);

        // Only the ext field value "top" gets the filled background. Everything else gets the
        // stroked one.
        if (conversation != null && conversation.getExtField() != null
                && conversation.getExtField().equals("top")) {
            holder.container
                    .setBackgroundResource(R.drawable.bg_softwhite_fill);
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_softgrey_stroke);
        }

        // 获取用户username或者群组groupid
        String username = conversation.getUserName();

        String userName = "";
        String imagePath = "";
        String name = "";
        long cardId = -1;
        // The current user's id, or "kefu", maps to a fixed name and the kefu avatar. Any other id
        // is looked up as a card userId in the local database.
        if (username.equals(MessageFragment.currentUserId + "") || username.equals("kefu")) {
            userName = "卡卡君";
            imagePath = "";
        } else {
            try {
                Card card = dbManager.findFirst(Card.class, "userId=?", new String[]{username + ""});
                if (card != null) {
                    if (card.getName() != null) {
                        userName = card.getName();
                    } else {
                        userName = "";
                    }
                    // The path from the card's Image object takes precedence over the card's own
                    // imagePath.
                    if (card.getImage() != null) {
                        imagePath = card.getImage().getPath();
                    } else {
                        imagePath = card.getImagePath();
                    }
                    cardId = card.getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These literals match the values of GROUPS_KEY and NEW_FRIENDS_KEY.
        if (userName.equals("item_groups")) {
            name = "群聊";
        } else if (userName.equals("item_new_friends")) {
            name = "申请与通知";
        } else {
            name = userName;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/"
                    + imagePath, holder.avatarView, avatarOptions);
        } else if (username.equals(MessageFragment.currentUserId + "") || username.equals("kefu")) {
            holder.avatarView.setImageResource(R.drawable.default_kefu);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_avatar);
        }
        // An empty name shows the assistant label only when cardId equals
        // MessageFragment.requestCode. A missing card leaves cardId at -1.
        if (TextUtils.isEmpty(name) && cardId == MessageFragment.requestCode) {
            holder.nameView.setText("卡卡名片小助手");
        } else {
            holder.nameView.setText(name);
        }
        // INVISIBLE keeps the badge's space in the layout.
        if (conversation.getUnreadMsgCount() > 0) {
            holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.INVISIBLE);
        }

        // With no messages, the message and time views are not touched for this row.
        if (conversation.getMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            Spannable span = SmileUtils.getSmiledText(getContext(), getMessageText(lastMessage, getContext()));
            holder.messageView.setText(span);

            holder.timeView.setText(DateUtils2.formatDate(new Date(lastMessage.getMsgTime())));
            // The failure icon is shown only for a message this user sent whose status is FAIL.
            if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                holder.failIcon.setVisibility(View.VISIBLE);
            } else {
                holder.failIcon.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    private String getMessageText(EMMessage message, Context context) {
        // Returns preview text chosen by message type. Unknown types are logged and give "".
        String endDigest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                // For a received location, the "name" attribute is tried first. If it is empty,
                // the sender id is parsed and looked up. A parse failure leaves the id at 0.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    endDigest = getString(context, R.string.location_recv);
                    String userName = "";
                    try {
                        userName = message.getStringAttribute("name");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(userName)) {
                        int userId = 0;
                        try {
                            userId = Integer.parseInt(message.getUserName());
                        } catch (Exception e1) {
                        }
                        try {
                            List<Card> list = dbManager.findAll(Card.class, "userId=?", new String[]{(userId) + ""});
                            if (list != null && list.size() > 0) {
                                Card card = list.get(0);
                                userName = card.getName();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The location_recv string is used as a format, and the resolved name fills
                    // it.
                    endDigest = String.format(endDigest, userName);
                } else {
                    endDigest = getString(context,
                            R.string.location_prefix);

                }
                return endDigest;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                // The preview is the picture label followed by the file name.
                return getString(context, R.string.picture) + imageBody.getFileName();
            case VOICE:// 语音消息
                return getString(context, R.string.voice);
            case VIDEO: // 视频消息
                return getString(context, R.string.video);
            case TXT: // 文本消息
                String message1 = ((TextMessageBody) message.getBody()).getMessage();
                return message1;
            default:
                EMLog.e(LOG_TAG, "unknow type");
                return "";
        }
    }

    String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    public Filter getFilter() {
        // Created once, so it keeps the conversations list that exists at this first call.
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter(conversations);
        }
        return conversationFilter;
    }

    /**
     * The base class notifies first. Then the snapshot is recopied unless the filter suppressed
     * it.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (!suppressRefresh) {
            allConversations.clear();
            allConversations.addAll(conversations);
        }
        suppressRefresh = false;

    }

    class ConversationFilter extends Filter {
        List<EMConversation> mOriginalValues = null;

        public ConversationFilter(List<EMConversation> myList) {
            mOriginalValues = myList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // A null source list is treated as empty.
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<EMConversation>();
            }
            // An empty or null prefix restores the whole unfiltered snapshot.
            if (prefix == null || prefix.length() == 0) {
                results.values = allConversations;
                results.count = allConversations.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalValues.size();
                final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();
                for (int i = 0; i < count; i++) {
                    final EMConversation value = mOriginalValues.get(i);
                    String username = value.getUserName();
                    // For a group, the group name is matched instead of the group id.
                    EMGroup group = EMGroupManager.getInstance().getGroup(username);
                    if (group != null) {
                        username = group.getGroupName();
                    }

                    // First match against the whole ,non-splitted value
                    if (username.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Otherwise a match on any space-separated word counts, so "ab cd" matches
                        // "cd". Matching is case-sensitive, and break stops the same conversation
                        // being added twice.
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // allConversations is a different list object, so clearing conversations here does not
            // empty the results of an empty prefix.
            conversations.clear();
            conversations.addAll((List<EMConversation>) results.values);
            // Non-empty results notify with suppressRefresh set, so the snapshot keeps the
            // unfiltered set. Empty results invalidate instead and leave the flag as it is.
            if (results.count > 0) {
                suppressRefresh = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    static class ConversationViewHolder {
        TextView nameView;
        TextView unreadView;
        EmojiconTextView messageView;
        TextView timeView;
        ImageView avatarView;
        View failIcon;
        LinearLayout container;

        /**
         * The constructor is private, so only getView creates holders.
         */
        private ConversationViewHolder() {
        }
    }
}
