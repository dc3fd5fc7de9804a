/*
 * Pull-to-refresh listener for the info list. It pages in steps of 10 records through the page
 * index kept on InfoActivity and advances that index before each request.
 */
package unnamed;

import android.widget.ListView;

import com.gartenix.shakecard.ui.InfoActivity;

public class InfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
final InfoActivity owner;public InfoRefreshListener(InfoActivity owner){
    this.owner=owner;
}
        // Reloads from the first page.
        @Override
        public void a(PullToRefreshBase<ListView> refreshView) {
        	InfoActivity.setPageIndex(owner,1);
        	InfoActivity.requestPage(owner);
        }

        // Loads the next page while more records remain.
        @Override
        public void b(PullToRefreshBase<ListView> refreshView) {
            // 最多总记录是10的N倍；
            if (InfoActivity.getTotalCount(owner) > 10 * InfoActivity.getPageIndex(owner)) {
            	// Example: with 25 records on page 2, 25 > 20 so page 3 is requested. On page 3
            	// the check 25 > 30 fails and message 3 is sent instead.
            	InfoActivity.setPageIndex(owner,InfoActivity.getPageIndex(owner)+1);
            	InfoActivity.requestPage(owner);
            } else {
            	owner.handler.sendEmptyMessage(3);// 三:没有更多数据
            }
        }
    }
