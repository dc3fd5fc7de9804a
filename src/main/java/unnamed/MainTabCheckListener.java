/*
 * Switches the main TabHost when a bottom radio button is checked and, the first time the contact,
 * circle or mine tab is chosen, shows a guide overlay. Each overlay appears once: a preference
 * flag that defaults to true is read, then set to false right away. Before showing an overlay, the
 * activity's guideStep is reset to 0, which the overlay's click listener uses to count taps. Tab
 * indexes run home 0, contact 1, circle 2, mine 3.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.gartenix.shakecard.ui.AllTabActivity;
import com.gartenix.shakecard.ui.ContactFragment;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final AllTabActivity activity;

    public MainTabCheckListener(AllTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                if (AllTabActivity.getHomeRadio(activity).isChecked()) {
                    AllTabActivity.getTabHost(activity).setCurrentTab(0);
                }
                break;
            case R.id.rb_contact:

                // The key is read with a default of true, so renaming it would make users who
                // already saw the guide see it again.
                boolean isFristContact = PreferenceUtil.getBoolean(activity, "isFristContact",
                        true);
                if (isFristContact) {
                    activity.guideStep = 0;
                    // Written before the overlay is shown, so the guide does not come back even if
                    // the user leaves without tapping it.
                    PreferenceUtil.setBoolean(activity, "isFristContact", false);

                    final RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.layout2);
                    layout.setVisibility(View.VISIBLE);

                    // FirstTabClickListener walks this overlay through two panels before hiding
                    // it.
                    layout.setOnClickListener(new FirstTabClickListener(this,layout));
                }

                if (AllTabActivity.getContactRadio(activity).isChecked()) {
                    AllTabActivity.getTabHost(activity).setCurrentTab(1);
                    ContactFragment.getInstance();
                }
                break;
            case R.id.rb_circle:
                boolean isFristContactCircle = PreferenceUtil.getBoolean(activity,
                        "isFristContactCircle", true);
                if (isFristContactCircle) {
                    activity.guideStep = 0;
                    PreferenceUtil.setBoolean(activity, "isFristContactCircle", false);

                    final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layout3);
                    layout.setVisibility(View.VISIBLE);

                    layout.setOnClickListener(new HideLayoutOnClickListener(this,layout));
                }

                if (AllTabActivity.getCircleRadio(activity).isChecked()) {
                    AllTabActivity.getTabHost(activity).setCurrentTab(2);
                }
                break;
            case R.id.rb_mine:
                // Unlike the other two guided tabs, this one switches tabs before setting up its
                // guide.
                if (AllTabActivity.getMineRadio(activity).isChecked()) {
                    AllTabActivity.getTabHost(activity).setCurrentTab(3);
                }

                boolean isFristMine = PreferenceUtil.getBoolean(activity, "isFristMine",
                        true);
                if (isFristMine) {
                    activity.guideStep = 0;
                    PreferenceUtil.setBoolean(activity, "isFristMine", false);

                    RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.layout4);
                    layout.setVisibility(View.VISIBLE);

                    // The guide previews the user's own card: its name, its first mobile number
                    // and its avatar.
                    final RoundImageView3 avatarView = (RoundImageView3) activity.findViewById(R.id.id_img_avatar);

                    // With no current card the guide still appears, but the name, number and
                    // avatar stay as the layout has them.
                    if (AppConstants.currentCard != null) {
                        AllTabActivity.getNameView(activity).setText(
                                AppConstants.currentCard.getName());

                        // A null or empty mobile list leaves the number view untouched.
                        if (AppConstants.currentCard.getMobiles() != null
                                && AppConstants.currentCard.getMobiles().size() > 0) {
                            AllTabActivity.getMobileView(activity).setText(
                                    AppConstants.currentCard.getMobiles().get(0));
                        }

                        if (!TextUtils.isEmpty(AppConstants.currentCard.getImagePath())) {
                            // The avatar URL is the image host prefix plus the card's relative
                            // image path; an empty path skips the load.
                            ImageLoader.getInstance().displayImage(
                                    "http://api.images.example/uploadfiles/" + AppConstants.currentCard.getImagePath(),
                                    avatarView, AllTabActivity.getAvatarOptions(activity));
                        }
                    }

                    layout.setOnClickListener(new GuideStepOnClickListener(this,layout));
                }
                break;
        }
    }
}
