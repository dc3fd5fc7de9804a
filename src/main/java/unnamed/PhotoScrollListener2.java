package unnamed;

import android.widget.AbsListView;

class PhotoScrollListener2 implements AbsListView.OnScrollListener {
    final PhotoPickerFragment fragment;

    PhotoScrollListener2(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image tasks pause when the grid comes to rest and resume while it is moving. onScroll
        // does nothing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ImageLoaderHelper.pauseTasks();
        } else {
            ImageLoaderHelper.resumeTasks();
        }
    }
}
