/*
 * Links network callbacks to AttentionActivity. A success with request code 1 hands the response
 * to setTagData, status 1 refreshes the tags, and any failure shows a network-error message inside
 * the content root layout.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.AttentionActivity;

public class AttentionCallback extends DefaultCallback
{
	final AttentionActivity activity;
	
	public AttentionCallback(AttentionActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFailure(RequestError error, String errorMessage, int requestCode)
	{
		MessageUtil.show(this.activity, "网络出错了，请检查网络", R.id.layout_content_root);
	}

	/**
	 * The empty override means the DefaultCallback body for this event does not run here.
	 */
	@Override
	public void onFinish()
	{
	}

	public void onStatus(int status)
	{
		switch (status)
		{
		case 1:
			AttentionActivity.refreshTags(this.activity);
			break;
		}
	}

	@Override
	public void onSuccess(String result, int requestCode)
	{
		switch (requestCode)
		{
		case 1:
			AttentionActivity.setTagData(this.activity, result);
			break;
		default:
			break;
		}
	}
}
