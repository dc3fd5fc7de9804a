/*
 * Moves a multi-step guide overlay forward on each click, with the activity's guideStep counter as
 * shared state. Step 0 swaps the start panel for step one, step 1 swaps step one for step two, and
 * step 2 reveals step three. Any later click hides the whole guide layout.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class GuideStepOnClickListener implements View.OnClickListener {
    final MainTabCheckListener checkListener;
    private final RelativeLayout guideLayout;
    
    GuideStepOnClickListener(MainTabCheckListener checkListener, RelativeLayout guideLayout) {
        this.checkListener = checkListener;
        this.guideLayout = guideLayout;
    }
    
    @Override
    public void onClick(View view) {
        // Views are looked up again on every click; an id missing from the current layout would
        // throw at setVisibility.
        android.widget.LinearLayout stepOneLayout = (android.widget.LinearLayout)checkListener.activity.findViewById(R.id.layout4_step1);
        android.widget.LinearLayout stepTwoLayout = (android.widget.LinearLayout)checkListener.activity.findViewById(R.id.layout4_step2);
        android.widget.RelativeLayout stepThreeLayout = (android.widget.RelativeLayout)checkListener.activity.findViewById(R.id.layout4_step3);
        android.widget.RelativeLayout startLayout = (android.widget.RelativeLayout)checkListener.activity.findViewById(R.id.layout4_start);
        android.widget.ImageView startArrow = (android.widget.ImageView)checkListener.activity.findViewById(R.id.iv_guide_arrow_start);
        android.widget.ImageView stepOneArrow = (android.widget.ImageView)checkListener.activity.findViewById(R.id.iv_guide_arrow_step1);
        android.widget.ImageView stepTwoArrow = (android.widget.ImageView)checkListener.activity.findViewById(R.id.iv_guide_arrow_step2);
        // Each click shows the current step's panel, hides the previous panel and arrow, then
        // increments guideStep. So 0 leads to step one, 1 to step two, 2 to step three, and 3 or
        // more closes the guide.
        if (checkListener.activity.guideStep == 0) {
            stepOneLayout.setVisibility(View.VISIBLE);
            stepOneArrow.setVisibility(View.VISIBLE);
            startArrow.setVisibility(View.INVISIBLE);
            startLayout.setVisibility(View.INVISIBLE);
        } else {
            if (checkListener.activity.guideStep == 1) {
                stepTwoLayout.setVisibility(View.VISIBLE);
                stepOneLayout.setVisibility(View.INVISIBLE);
                stepOneArrow.setVisibility(View.INVISIBLE);
                stepTwoArrow.setVisibility(View.VISIBLE);
            } else if (checkListener.activity.guideStep == 2) {
                // Step three has no arrow of its own, so only step two's arrow is hidden.
                stepThreeLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.INVISIBLE);
                stepTwoArrow.setVisibility(View.INVISIBLE);
            } else {
                guideLayout.setVisibility(View.GONE);
            }
        }
        // guideStep keeps growing after the guide closes, so later clicks keep taking the hide
        // branch.
        checkListener.activity.guideStep++;
    }

}
