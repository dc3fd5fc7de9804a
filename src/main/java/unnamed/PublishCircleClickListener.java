/*
 * Opens PublishCircleActivity from ContactCircleFragment with an empty bundle and request code 4,
 * which differs from the code 1 used by the message row actions.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.PublishCircleActivity;

class PublishCircleClickListener implements View.OnClickListener {
    final ContactCircleFragment fragment;

    PublishCircleClickListener(ContactCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startPageForResult(PublishCircleActivity.class, new Bundle(), 4);
    }
}
