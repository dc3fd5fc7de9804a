/*
 * Passes the card preview screen's request results to its activity: reply code 1 goes to
 * handleCardResponse, and every other code is ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.CardPreviewActivity;

/**
 * 名片预览请求回调
 */
public class CardPreviewRequestCallback extends DefaultCallback {
    final CardPreviewActivity activity;

    public CardPreviewRequestCallback(CardPreviewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestError requestError, String s, int i) {
        // The loading indicator is hidden on failure here as well as in onFinish.
        this.activity.hideLoading();
    }

    @Override
    public void onFinish() {
        this.activity.hideLoading();
    }

    @Override
    public void onSuccess(String s, int i) {
        switch (i) {
            case 1:
                CardPreviewActivity.handleCardResponse(this.activity, s);
                break;
        }
    }
}
