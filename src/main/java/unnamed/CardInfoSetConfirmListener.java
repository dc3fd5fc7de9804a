/*
 * Handles the confirm tap of the card info screen's delete dialog by closing the dialog first and
 * then asking the activity to delete the card.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.CardInfoSetActivity;

/**
 * 卡信息设置确认点击监听
 */
public class CardInfoSetConfirmListener implements View.OnClickListener {
    final CardInfoSetActivity activity;

    public CardInfoSetConfirmListener(CardInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CardInfoSetActivity.getDeleteDialog(this.activity).dismiss();
        // Stays -1 when the activity has no card loaded yet, and requestDelete then receives -1.
        long cardId = -1;
        if (CardInfoSetActivity.getCard(this.activity) != null) {
            cardId = CardInfoSetActivity.getCard(this.activity).getId();
        }
        CardInfoSetActivity.requestDelete(this.activity, cardId);
    }
}
