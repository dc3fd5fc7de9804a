/*
 * Binds comment rows: the commenter's card supplies the name, VIP and relationship badges,
 * company, job and avatar, and the comment supplies its time and text. When a comment replies to a
 * user with a positive id, the text is rebuilt as styled spans, and the '@name' part opens
 * FriendsDetailsActivity for that user. A tap on the whole row goes through
 * CommentPositionClickListener to the optional CommentClickListener. A tap on the avatar goes
 * through CommentUserClickListener, which opens the same details screen, passing the user id in a
 * Bundle under the extra INTENT_BUNDLE.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.Comment;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 消息评论适配器
 */
public class CommentAdapter extends BaseListAdapter<Comment> {
    private List<Comment> comments;
    /**
     * Package-visible so CommentUserClickListener can start activities from it.
     */
    Context context;
    /**
     * Null until setClickListener is called; CommentPositionClickListener checks for null before
     * using it.
     */
    CommentClickListener clickListener;

    private DisplayImageOptions imageOptions;

    public CommentAdapter(Context context, List<Comment> list, int layoutId) {
        super(context, list, layoutId);
        this.comments = list;
        this.context = context;
        // Avatars use the default head image for loading, empty-URI and failed cases.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_user_head).showImageForEmptyUri(R.drawable.icon_user_head)
                .showImageOnFail(R.drawable.icon_user_head).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    public void bindView(ViewHolder holder, final Comment msgComment, int position) {
        Comment comment = (Comment) msgComment;

        RoundImageView3 iv_contact = (RoundImageView3) holder.getView(R.id.iv_contact);
        TextView tv_reply = (TextView) holder.getView(R.id.tv_reply);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);

        ImageView iv_as_vip = (ImageView) holder.getView(R.id.iv_as_vip);
        ImageView iv_as_friend = (ImageView) holder.getView(R.id.iv_as_friend);

        TextView tv_company = (TextView) holder.getView(R.id.tv_company);
        TextView tv_job = (TextView) holder.getView(R.id.tv_job);
        TextView tv_line = (TextView) holder.getView(R.id.tv_line);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        LinearLayout mItemLinearLayout = (LinearLayout) holder.getView(R.id.mItemLinearLayout);

        String timeLabel = ImageUtils.formatTime(comment.getTimestamp());
        tv_time.setVisibility(View.VISIBLE);
        tv_time.setText(timeLabel);

        /**
         * 用户信息
         */
        Card card = comment.getCard();
        if (card != null) {
            if (card.getUser() != null) {

                // Only a vip value of 1 shows the VIP badge; any other value hides it.
                if (card.getUser().getVip() == 1) {
                    iv_as_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_as_vip.setVisibility(View.GONE);
                }

                // Relationship 1 and 2 select different friend icons; any other value hides the
                // badge.
                if (card.getUser().getRelationship() == 1) {
                    iv_as_friend.setImageResource(R.drawable.icon_as_friend);
                    iv_as_friend.setVisibility(View.VISIBLE);
                } else if (card.getUser().getRelationship() == 2) {
                    iv_as_friend.setImageResource(R.drawable.icon_my_friend);
                    iv_as_friend.setVisibility(View.VISIBLE);
                } else {
                    iv_as_friend.setVisibility(View.GONE);
                }
            }

            tv_name.setText(card.getName());

            // A card without a company leaves the company text empty.
            String company = "";
            if (card.getCompany() != null) {
                company = card.getCompany().getName();
            }

            tv_company.setText(company);

            // The separator shows only when both company and job are non-empty; TextUtils.isEmpty
            // treats null as empty, so a null job also hides it.
            if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(card.getJob())) {
                tv_line.setVisibility(View.VISIBLE);
            } else {
                tv_line.setVisibility(View.GONE);
            }

            tv_job.setText(card.getJob());

			// Without an image path, the default head is set directly instead of requesting a URL.
			if (!TextUtils.isEmpty(card.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + card.getImagePath(), iv_contact, imageOptions);
			} else {
				iv_contact.setImageResource(R.drawable.icon_user_head);
			}
            // A reply target with an id above 0 gives "回复 @name content" with a clickable name.
            // Otherwise the plain content is shown. With empty content, tv_reply is cleared.
            if(!TextUtils.isEmpty(comment
                    .getContent())){
                if(comment.getUserTo() != null && comment.getUserTo().getId() > 0){
                    tv_reply.setText("回复 @"+comment.getUserTo().getName()+" "+comment.getContent());
                    buildReplyText(tv_reply, comment.getUserTo().getName(), comment.getUserTo().getId(), comment.getContent());
                }else{
                    tv_reply.setText(comment
                            .getContent());
                }
            } else {
                tv_reply.setText("");
            }

        }

        // New listeners are created on every bind, so each captures the position and comment of
        // the row's current binding.
        mItemLinearLayout.setOnClickListener(new CommentPositionClickListener(this, position));
        iv_contact.setOnClickListener(new CommentUserClickListener(this, comment));

    }

    private void buildReplyText(TextView tv_reply, String to, long usrId, String content) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        ForegroundColorSpan gray = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_user_ref));

        spannableString.append("回复 ");
        ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_user_ref));
        SpannableString spannableString2 = new SpannableString("@" + to);
        // The span carries the reply target's user id, so a tap on the name opens that user's
        // details.
        spannableString2.setSpan(new UserLinkSpan(context, usrId), 0, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(blue, 0, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.append(spannableString2);
        spannableString.append(" ");
        spannableString.append(content);

        tv_reply.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the name would not respond.
        tv_reply.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clickable span that opens FriendsDetailsActivity for one user id, using the same 'userId'
     * and 'INTENT_BUNDLE' keys as CommentUserClickListener.
     */
    class UserLinkSpan extends ClickableSpan {
        private Context context;
        private long userId;

        public UserLinkSpan(Context context, long userId) {
            this.context = context;
            this.userId = userId;
        }

        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putLong("userId", userId);
            Intent intent = new Intent(context, FriendsDetailsActivity.class);
            intent.putExtra("INTENT_BUNDLE", bundle);
            context.startActivity(intent);
        }

        /**
         * Left empty, so ClickableSpan's default link color and underline are not applied; the
         * ForegroundColorSpan set beside it provides the color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

    }

    public void setClickListener(CommentClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface CommentClickListener{
        void onPositionClick(int position);
    }

}
