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
        // Image tasks resume when the grid comes to rest and pause while it is moving, as
        // ImageLoaderHelper's pauseTasks and resumeTasks do the reverse of their names. onScroll
        // does nothing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ImageLoaderHelper.pauseTasks();
        } else {
            ImageLoaderHelper.resumeTasks();
        }
    }
}
