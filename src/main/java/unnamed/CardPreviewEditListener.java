/*
 * Opens the card editor from the card preview screen, passing the loaded card's id with both the
 * edit and register flags set to true, and then closes the preview.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.CardPreviewActivity;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

/**
 * 名片预览修改信息点击事件
 */
public class CardPreviewEditListener implements View.OnClickListener {
    final CardPreviewActivity activity;

    public CardPreviewEditListener(CardPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Until the card response has arrived there is no id to pass, so the tap only shows a
        // toast.
        if (CardPreviewActivity.getCard(this.activity) == null) {
            ToastUtil3.show(this.activity, "数据还没加载成功");
            return;
        }
        Bundle args = new Bundle();
        args.putLong("id", CardPreviewActivity.getCard(this.activity).getId());
        args.putBoolean("isEdit", true);
        args.putBoolean("isRegister", true);
        this.activity.startPageWithBundle(this.activity, FriendsDetailsActivity.class, args);
        // Finishing removes the preview from the back stack, so going back from the editor skips
        // it.
        this.activity.finish();
    }
}
