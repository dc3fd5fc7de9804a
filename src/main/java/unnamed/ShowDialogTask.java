/*
 * Runnable posted by LoginEmCallback on login success that creates and shows a new CountdownDialog
 * bound to the PasswordActivity.
 */
package unnamed;

class ShowDialogTask implements Runnable {

    final LoginEmCallback owner;

    ShowDialogTask(LoginEmCallback loginEmCallback) {
        this.owner = loginEmCallback;
    }

    @Override
    public void run() {
            owner.activity.new CountdownDialog(
                    owner.activity).show();
    }
}
