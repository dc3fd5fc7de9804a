/*
 * Share listener for ContactCircleFragment that reports success, failure or cancel with the
 * platform name through ToastHelper. It uses the fragment's current activity as the context.
 */
package unnamed;

import com.umeng.socialize.UMShareListener;

class ShareListener implements UMShareListener {
    final ContactCircleFragment fragment;

    ShareListener(ContactCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ShareMedia platform) {
        ToastHelper.show(fragment.getActivity(), platform + " 分享成功啦");
    }

    @Override
    public void onError(ShareMedia platform, Throwable t) {
        ToastHelper.show(fragment.getActivity(), platform + " 分享失败啦");
    }

    @Override
    public void onCancel(ShareMedia platform) {
        ToastHelper.show(fragment.getActivity(), platform + " 分享取消了");
    }
}
