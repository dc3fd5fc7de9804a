/*
 * Routes the card info settings screen's network replies back to its activity by request code: 1
 * carries the card details and 2 a delete result, while any other code is dropped. Every failure
 * shows one network-error message inside the layout_content_root view.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.CardInfoSetActivity;

/**
 * 名片信息设置请求回调
 */
public class CardInfoSetRequestCallback extends DefaultCallback {
    final CardInfoSetActivity activity;

    public CardInfoSetRequestCallback(CardInfoSetActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestError requestError, String s, int i) {
        MessageUtil.show(this.activity, "网络出错了，请检查网络", R.id.layout_content_root);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String s, int i) {
        switch (i) {
            case 1:
                CardInfoSetActivity.onCardDetailsResponse(this.activity, s);
                break;
            case 2:
                CardInfoSetActivity.onDeleteResponse(this.activity, s);
                break;
        }
    }
}
