/*
 * Drives the info screen's request lifecycle. onStart shows the loading dialog, onFinish and
 * onFailure dismiss it, and a type-1 success hands the response to InfoActivity.handleResponse.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;
import android.view.View;

import com.gartenix.shakecard.ui.InfoActivity;

public class InfoCallback extends ShakeApiController {
final InfoActivity owner;public InfoCallback(InfoActivity owner,Context context){
    super(context);
    this.owner=owner;
}
    @Override
    public void onStart() {
        if (null != owner.loadingDialog && !owner.loadingDialog.isShowing()) {
        	owner.loadingDialog.show();
        }
    }

    @Override
    public void onFailure(String result) {
        if (null != owner.loadingDialog && owner.loadingDialog.isShowing()) {
        	owner.loadingDialog.dismiss();
        }
        // On failure, the empty view shows the hint text rather than the empty text. Message 1
        // then ends the refresh animation after InfoHandler's half-second delay.
        InfoActivity.getEmptyView(owner).setVisibility(View.VISIBLE);
        InfoActivity.getEmptyText(owner).setVisibility(View.GONE);
        InfoActivity.getHintText(owner).setVisibility(View.VISIBLE);
        InfoActivity.getListView(owner).setEmptyView(InfoActivity.getEmptyView(owner));
        owner.handler.sendEmptyMessage(1);
        MessageUtil.show(owner, "网络出错了，请检查网络",
                R.id.layout_info_root);
    }

    @Override
    public void onFinish() {
        if (null != owner.loadingDialog && owner.loadingDialog.isShowing()) {
        	owner.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String response, int type) {
        switch (type) {
        case 1:
        	InfoActivity.handleResponse(owner,response);
            break;
        }
    }

}
