/*
 * Saves the fragment's activities list to DbHelper on the thread it runs on, reading the field at
 * run time.
 */
package unnamed;

class SaveActivitiesTask implements Runnable {
    final ActivityListFragment fragment;

    SaveActivitiesTask(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    public void run() {
        fragment.dbHelper.saveList(fragment.activities);
    }
}
