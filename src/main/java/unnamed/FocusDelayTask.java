/*
 * Waits 100 ms on a background thread, then on the main thread focuses the search dialog's input
 * and raises the soft keyboard.
 */
package unnamed;

import android.os.AsyncTask;

    class FocusDelayTask extends AsyncTask<Void, Void, Void> {
        final FriendSearchDialog dialog;

        FocusDelayTask(FriendSearchDialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return this.runDelay(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            this.focusSearchInput(result);
        }

        protected Void runDelay(Void... params) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed; the focus step still runs afterwards.
                e.printStackTrace();
            }

            return null;
        }

        protected void focusSearchInput(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs from onPostExecute on the UI thread, so touching the dialog's views here
            // is allowed.
            this.dialog.searchInput.requestFocus();
            ImageUtils.showKeyboard(this.dialog.searchInput, this.dialog.context);
        }
    }
