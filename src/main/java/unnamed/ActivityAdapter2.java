/*
 * Binds activity list rows: each row shows the activity's name, its timestamp text and an image
 * loaded from the upload server. It also shows or hides a visit-count label, depending on a flag
 * set at construction and changeable through the setter. The display options are built once in the
 * constructor and reused for every row's image load.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Activity;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 活动
 */
public class ActivityAdapter2 extends BaseListAdapter<Activity> {
    /**
     * Read on every bind, so a change made through setShowVisitCount affects only rows bound after
     * it.
     */
    private  boolean showVisitCount;
    private DisplayImageOptions imageOptions;

    public ActivityAdapter2(Context context, List<Activity> list , int layoutId, boolean showVisitCount) {
        super(context, list, layoutId);
        this.showVisitCount = showVisitCount;
        // Loading, empty-URI and failed loads all show the same default image. RGB_565 uses two
        // bytes per pixel instead of four, and loaded images are cached both in memory and on
        // disk.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_image).showImageForEmptyUri(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

    }

    @Override
    public void bindView(ViewHolder holder, Activity activity, int position) {
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        TextView tv_name = (TextView) holder.getView(R.id.tv_activity_name);
        TextView tv_time = (TextView) holder.getView(R.id.tv_activity_time);
        TextView tv_visit_count = (TextView) holder.getView(R.id.tv_visit_count);
        // Both branches set visibility explicitly, so the row never keeps a state from an earlier
        // binding of the same views; for example, a stat of 12 gives '访问量： 12'.
        if(this.showVisitCount){
            tv_visit_count.setVisibility(View.VISIBLE);
            tv_visit_count.setText("访问量： "+activity.getStatVisit());
        }else{
            tv_visit_count.setVisibility(View.GONE);
        }
        tv_name.setText(activity.getName());
        tv_time.setText(activity.getTimestamp());
        String imagePath = activity.getImagePath();
        // The stored image path is appended to the fixed upload base URL, and the shared options
        // are applied.
        ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + imagePath, iv_image, imageOptions);
    }

    public boolean isShowVisitCount() {
        return showVisitCount;
    }

    public void setShowVisitCount(boolean showVisitCount) {
        this.showVisitCount = showVisitCount;
    }

}
