package com.gartenix.shakecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartenix.shakecard.R;

/**
 * 对话框样式的确认页。参数：title、msg、cancel（是否有取消按钮）、position（原样带回）。
 * 确定返回 RESULT_OK 和 position，取消或返回键不带结果关闭。
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		setTitle(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		if (!getIntent().getBooleanExtra("cancel", false)) {
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		}
	}

	public void ok(View view) {
		setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
		finish();
	}

	public void cancel(View view) {
		finish();
	}
}
