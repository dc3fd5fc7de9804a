/*
 * Static forwarders to two Activity methods: one asks the activity to rebuild its options menu,
 * the other passes its dump arguments straight through to Activity.dump.
 */
package unnamed;

import android.app.Activity;

import java.io.FileDescriptor;
import java.io.PrintWriter;

class ActivityHelper {

    static void invalidateMenu(Activity paramActivity) {
        paramActivity.invalidateOptionsMenu();
    }

    static void dumpActivity(Activity paramActivity, String paramString, FileDescriptor paramFileDescriptor, PrintWriter paramPrintWriter, String args[]) {
        paramActivity.dump(paramString, paramFileDescriptor, paramPrintWriter, args);
    }
}
