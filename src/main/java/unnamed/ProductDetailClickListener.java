/*
 * Action for the tip dialog built by FirstRunDialogTask. It opens CommonWebViewActivity with a
 * product-detail title and page address in the bundle, then dismisses the tip dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.AllTabActivity;
import com.gartenix.shakecard.ui.CommonWebViewActivity;

class ProductDetailClickListener implements View.OnClickListener {
	final FirstRunDialogTask task;

    ProductDetailClickListener(FirstRunDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "产品详情");
        bundle.putString("url", "http://www.site.example/html/particulars.html");
        // The web screen is started before the dialog is dismissed, both through the task's
        // activity.
        task.activity.startPageWithBundle(task.activity, CommonWebViewActivity.class, bundle);
        AllTabActivity.getTipDialog(task.activity).dismiss();
    }
}
