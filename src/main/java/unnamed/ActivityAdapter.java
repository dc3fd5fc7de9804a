package unnamed;

import android.content.Context;

import com.gartenix.business.model.Activity;

import java.util.List;

/** Activity list (business circle, featured activities, search): ActivityAdapter2 rows without the visit count. */
public class ActivityAdapter extends ActivityAdapter2 {

	public ActivityAdapter(Context context, List<Activity> list, int layoutId) {
		super(context, list, layoutId, false);
	}
}
