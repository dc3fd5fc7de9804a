/*
 * Activity styled as a confirm box whose texts come from the launching intent.
 */
package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartenix.shakecard.R;

/** Dialog-styled confirm screen (extras title, msg, cancel, position); OK returns RESULT_OK with position, cancel or back no result. */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		// The same title extra also sets the window title, so the two always match.
		setTitle(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		// When the extra is absent, cancel defaults to hidden, which leaves a single OK button.
		if (!getIntent().getBooleanExtra("cancel", false)) {
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		}
	}

	public void ok(View view) {
		// Echoes the caller's position back, or -1 if none was sent, so the caller can tell which
		// item was confirmed.
		setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
		finish();
	}

	/**
	 * Finishes without setResult, so the caller receives RESULT_CANCELED, the same as pressing
	 * back.
	 */
	public void cancel(View view) {
		finish();
	}
}
