/*
 * Binds each Card to a list row. The row shows a delete view controlled by the adapter's mode, VIP
 * and relationship badges and an optional mutual-friend count from the card's user, the name, a
 * company/job line, and an avatar loaded through Universal Image Loader. Each row's delete view
 * gets a DeleteClickListener holding that row's position, and that listener forwards clicks to
 * whatever OnDeleteListener is set when the click happens. setMode does not rebind rows itself, so
 * a new mode shows only once rows are bound again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CardAdapter extends BaseListAdapter<Card> {
    /**
     * Read in bindView: 1 shows the delete view, and any other value, including the default 0,
     * hides it.
     */
    private int mode;
    /**
     * Set once in the constructor; when true, rows whose card has a user show that user's
     * mutual-friend count.
     */
    private boolean showMutualFriends;

    private DisplayImageOptions imageOptions;

    /**
     * The show flag becomes showMutualFriends, and the list and layout id go to the base adapter.
     */
    public CardAdapter(Context context, List<Card> cards, int layoutId, boolean show) {
        super(context, cards, layoutId);
        this.showMutualFriends = show;

        // Built once and shared by all rows. The default user drawable stands in while loading,
        // for an empty URI and on failure; images are stretched to the view, decoded as RGB_565
        // and cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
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

    @Override
    public void bindView(ViewHolder holder, Card item, int position) {
        final RoundImageView3 iv_picture = (RoundImageView3) holder.getView(R.id.iv_card_picture);
        TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
        ImageView iv_show_img = (ImageView) holder.getView(R.id.iv_vip);
        ImageView iv_relationship = (ImageView) holder.getView(R.id.iv_relationship);
        TextView tv_company_name = (TextView) holder.getView(R.id.tv_company);
        TextView tv_job_string = (TextView) holder.getView(R.id.tv_job_string);
        TextView tv_split = (TextView) holder.getView(R.id.tv_split);
        TextView tv_tab_people = (TextView) holder.getView(R.id.tv_tab_people);
        TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);
        // 1 为删除模式
        if (mode == 1) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }

        // Badges and the mutual-friend text are only updated when the card has a user.
        if (item.getUser() != null) {
            if (item.getUser().getVip() == 1) {
                iv_show_img.setVisibility(View.VISIBLE);
            } else {
                iv_show_img.setVisibility(View.GONE);
            }

            // Relationship 1 shows the friend badge, 2 shows the trust badge, and any other value
            // hides the badge.
            if (item.getUser().getRelationship() == 1) {
                iv_relationship.setVisibility(View.VISIBLE);
                iv_relationship.setImageResource(R.drawable.bg_friend);
            } else if (item.getUser().getRelationship() == 2) {
                iv_relationship.setVisibility(View.VISIBLE);
                iv_relationship.setImageResource(R.drawable.bg_trust);
            } else {
                iv_relationship.setVisibility(View.GONE);
            }

            if (showMutualFriends) {
                // The count is placed before a fixed suffix string, so a count of 3 reads as 3
                // followed by that suffix.
                tv_tab_people.setText(item.getUser().getMutualFriend() + "个共同好友");
            }
        }

        tv_user_name.setText(item.getName());

        // The company name counts only when a company exists and its name is non-empty; otherwise
        // it stays empty and the branches below treat it as missing.
        String str_company = "";
        if (item.getCompany() != null && !TextUtils.isEmpty(item.getCompany().getName())) {
            str_company = item.getCompany().getName();
        }

        String str_job = item.getJob();

        // Four cases depending on which of company and job are non-empty. Both shows both with the
        // separator; neither shows a fixed placeholder in the company view; only one shows just
        // that view. The separator is visible only in the first case.
        if (!TextUtils.isEmpty(str_company) && !TextUtils.isEmpty(str_job)) {
            tv_split.setVisibility(View.VISIBLE);
            tv_company_name.setVisibility(View.VISIBLE);
            tv_job_string.setVisibility(View.VISIBLE);
            tv_company_name.setText(str_company);
            tv_job_string.setText(str_job);
        } else if (
                TextUtils.isEmpty(str_company) && TextUtils.isEmpty(str_job)) {
            tv_split.setVisibility(View.GONE);
            tv_company_name.setVisibility(View.VISIBLE);
            tv_company_name.setText("暂无公司职位");
            tv_job_string.setVisibility(View.GONE);
        } else if (
                TextUtils.isEmpty(str_company) && !
                        TextUtils.isEmpty(str_job)) {
            tv_split.setVisibility(View.GONE);
            tv_company_name.setVisibility(View.GONE);
            tv_job_string.setVisibility(View.VISIBLE);
            tv_job_string.setText(str_job);
        } else if (!TextUtils.isEmpty(str_company) && TextUtils.isEmpty(str_job)) {
            tv_split.setVisibility(View.GONE);
            tv_company_name.setVisibility(View.VISIBLE);
            tv_job_string.setVisibility(View.GONE);
            tv_company_name.setText(str_company);
        }

        // An empty image path sets the default drawable directly without the loader; a non-empty
        // path is appended to the upload base address.
        if (!TextUtils.isEmpty(item.getImagePath())) {
            ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + item.getImagePath(),
                    iv_picture, imageOptions);
        } else {
            iv_picture.setImageResource(R.drawable.default_user);
        }

        // The listener captures this row's position at bind time, so a click reports the position
        // the row was last bound with.
        tv_delete.setOnClickListener(new DeleteClickListener(this, position));
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Callback for delete clicks, receiving the clicked view and the row position.
     */
    public interface OnDeleteListener {
        void delete(View view, int position);
    }

    /**
     * Package-private so DeleteClickListener can read it on each click; while it is null, clicks
     * are ignored.
     */
    OnDeleteListener deleteListener;

    public OnDeleteListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

}
