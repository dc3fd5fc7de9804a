/*
 * Cancels the timer, broadcasts the login action, then sets RESULT_OK before finishing the
 * dialog's activity, since a result set after finish would not reach the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.gartenix.shakecard.ui.RegisterActivity02;

class RegisterFinishTask implements Runnable {

	final RegisterCountDownTimer timer;
	RegisterFinishTask(RegisterCountDownTimer timer){
		this.timer = timer;
	}
	
	@Override
	public void run() {
		this.timer.cancel();
		RegisterActivity02.BindSuccessDialog.getActivity(timer.owner).sendBroadcast(new Intent("com.gartenix.shakecard.login"));
		RegisterActivity02.BindSuccessDialog.getActivity(timer.owner).setResult(Activity.RESULT_OK);
		RegisterActivity02.BindSuccessDialog.getActivity(timer.owner).finish();
	}
}
