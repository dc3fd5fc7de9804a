package unnamed;

import android.content.Context;

import com.gartenix.business.model.Activity;

import java.util.List;

/**
 * 活动列表（商圈、精选活动、搜索）：ActivityAdapter2 的行，不显示访问量。
 */
public class ActivityAdapter extends ActivityAdapter2 {

	public ActivityAdapter(Context context, List<Activity> list, int layoutId) {
		super(context, list, layoutId, false);
	}
}
