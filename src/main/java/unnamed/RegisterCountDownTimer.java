/*
 * Timer owned by a bind-success dialog; its ticks do nothing, and when it ends it posts
 * RegisterFinishTask to the dialog's activity on the UI thread.
 */
package unnamed;

import android.os.CountDownTimer;

import com.gartenix.shakecard.ui.RegisterActivity02;

public class RegisterCountDownTimer extends CountDownTimer {

	final RegisterActivity02.BindSuccessDialog owner;
	
	public RegisterCountDownTimer(RegisterActivity02.BindSuccessDialog owner, long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {	
	}

	@Override
	public void onFinish() {
		RegisterActivity02.BindSuccessDialog.getActivity(owner).runOnUiThread(new RegisterFinishTask(this));
	}
}
