/*
 * Saves the fragment's companies list to DbHelper on the thread it runs on, reading the field at
 * run time.
 */
package unnamed;

class SaveCompaniesTask implements Runnable {
    final ActivityListFragment fragment;

    SaveCompaniesTask(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    public void run() {
        fragment.dbHelper.saveList(fragment.companies);
    }
}
