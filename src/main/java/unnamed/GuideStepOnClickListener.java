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
        android.widget.LinearLayout stepOneLayout = (android.widget.LinearLayout)checkListener.activity.findViewById(R.id.layout4_step1);
        android.widget.LinearLayout stepTwoLayout = (android.widget.LinearLayout)checkListener.activity.findViewById(R.id.layout4_step2);
        android.widget.RelativeLayout stepThreeLayout = (android.widget.RelativeLayout)checkListener.activity.findViewById(R.id.layout4_step3);
        android.widget.RelativeLayout startLayout = (android.widget.RelativeLayout)checkListener.activity.findViewById(R.id.layout4_start);
        android.widget.ImageView startArrow = (android.widget.ImageView)checkListener.activity.findViewById(R.id.iv_guide_arrow_start);
        android.widget.ImageView stepOneArrow = (android.widget.ImageView)checkListener.activity.findViewById(R.id.iv_guide_arrow_step1);
        android.widget.ImageView stepTwoArrow = (android.widget.ImageView)checkListener.activity.findViewById(R.id.iv_guide_arrow_step2);
        if (checkListener.activity.guideStep == 0) {
            stepOneLayout.setVisibility(0);
            stepOneArrow.setVisibility(0);
            startArrow.setVisibility(4);
            startLayout.setVisibility(4);
        } else {
            if (checkListener.activity.guideStep == 1) {
                stepTwoLayout.setVisibility(0);
                stepOneLayout.setVisibility(4);
                stepOneArrow.setVisibility(4);
                stepTwoArrow.setVisibility(0);
            } else if (checkListener.activity.guideStep == 2) {
                stepThreeLayout.setVisibility(0);
                stepTwoLayout.setVisibility(4);
                stepTwoArrow.setVisibility(4);
            } else {
                guideLayout.setVisibility(8);
            }
        }
        checkListener.activity.guideStep++;
    }

}
