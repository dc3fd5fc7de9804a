package unnamed;

import android.os.Handler;
import android.os.Message;

class ContactCircleHandlerCallback2 implements Handler.Callback {
    final ContactCircleFragment fragment;

    ContactCircleHandlerCallback2(ContactCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ContactCircleFragment.MSG_REFRESH_DONE:
                if (fragment.listView.isRefreshing()) {
                    fragment.listView.onRefreshComplete();
                }
                break;
            case ContactCircleFragment.MSG_REFRESH_FAILED:
                if (fragment.listView.isRefreshing()) {
                    fragment.listView.onRefreshComplete();
                }
                DialogBuilder.create(fragment.getActivity(), 2131296448, ToastStyle.DEFAULT,
                        2131230913).show();
                break;
        }
        return false;
    }
}
