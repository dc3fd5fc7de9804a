/*
 * Leaves the card preview for the main tabbed screen, with the register flag set to true.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.AllTabActivity;
import com.gartenix.shakecard.ui.CardPreviewActivity;

/**
 * 进入主页面点击事件
 */
public class CardPreviewRegisterListener implements View.OnClickListener {
    final CardPreviewActivity activity;

    public CardPreviewRegisterListener(CardPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putBoolean("isRegister", true);
        this.activity.startPageWithBundle(this.activity, AllTabActivity.class, args);
        // Finishing removes the preview from the back stack, so going back from the main screen
        // does not return here.
        this.activity.finish();
    }
}
