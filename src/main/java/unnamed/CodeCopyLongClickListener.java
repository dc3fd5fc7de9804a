/*
 * Long-click handler that copies whatever the bound TextView currently shows through the adapter's
 * copyCode helper, then shows a fixed toast using the adapter's context.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.gartenix.shakecard.ui.RecommendCodeActivity;

public class CodeCopyLongClickListener implements View.OnLongClickListener {

	final RecommendCodeActivity.CodeAdapter adapter;
	private final TextView textView;
	
	public CodeCopyLongClickListener(RecommendCodeActivity.CodeAdapter adapter, TextView textView){
		this.adapter = adapter;
		this.textView = textView;
	}
	@Override
	public boolean onLongClick(View v) {
		// The text is read when the press happens, not at construction, so later changes to the
		// view are copied.
		RecommendCodeActivity.CodeAdapter.copyCode(adapter, textView.getText()
				.toString());
		ToastUtil3.show(RecommendCodeActivity.CodeAdapter.getContext(adapter), "已成功复制到剪切板");
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

}
