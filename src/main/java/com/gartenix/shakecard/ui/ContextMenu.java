/*
 * Opens as a menu for one list item, reading the item's type, position, content, id and isExpand
 * flag from intent extras, and showing one extra view only when isMine is true. Any touch event
 * closes it without a result. copy returns result code 1 with position, type and content; delete
 * returns result code 2 with position, type, id and isExpand.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import unnamed.BaseActivity;

public class ContextMenu extends BaseActivity {

	private TextView contentView;
	private int type;
	private int position;
	private String content;
	private boolean isMine;
	private long id;
	private long isExpand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_context_menu);
		type = getIntent().getIntExtra("type", -1);
		position = getIntent().getIntExtra("position", -1);
		content = getIntent().getStringExtra("content");
		isMine = getIntent().getBooleanExtra("isMine", false);
		id = getIntent().getLongExtra("id", -1);
		// Read as a long with default -1, and returned by delete exactly as it was received.
		isExpand = getIntent().getLongExtra("isExpand", -1);
		contentView = (TextView) findViewById(R.id.tv_view_best);

		if (isMine) {
			contentView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public void copy(View v) {
		setResult(1, new Intent().putExtra("position", position).putExtra("type", type).putExtra("content", content));
		finish();
	}

	public void delete(View v) {
		setResult(2, new Intent().putExtra("position", position).putExtra("type", type).putExtra("id", id).putExtra("isExpand", isExpand));
		finish();
	}
}
