/*
 * Pull-to-refresh listener for GoodActivitesFragment that pages in steps of 20. It changes the
 * fragment's currentPage before each request.
 */
package unnamed;

import android.widget.ListView;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
final GoodActivitesFragment owner;ListRefreshListener(GoodActivitesFragment owner){
    this.owner=owner;
}
        // Reloads from the first page.
        @Override
        public void a(PullToRefreshBase<ListView> refreshView) {
        	owner.currentPage = 1;
        	owner.requestActivities(owner.position);
        }

        // Loads the next page while more records remain.
        @Override
        public void b(PullToRefreshBase<ListView> refreshView) {
            // 最多总记录是20的N倍；
            if (owner.totalCount > 20 * owner.currentPage) {
            	// Example: with 45 records on page 2, 45 > 40 so page 3 is requested. On page 3
            	// the check fails and MSG_NO_MORE is posted instead.
            	owner.currentPage++;
            	owner.requestActivities(owner.position);
            } else {
            	owner.uiHandler.sendEmptyMessage(GoodActivitesFragment.MSG_NO_MORE);
            }
        }
    }
