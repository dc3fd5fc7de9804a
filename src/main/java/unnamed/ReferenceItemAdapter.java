/*
 * Shows reference items, each with an image, a title and use/select controls, in one of two modes.
 * The adapter keeps the caller's list in referenceItems and rebuilds the base adapter's items from
 * it in refreshItems, which runs in the constructor and before every notifyDataSetChanged. In
 * custom mode a blank ReferenceItem is put first, so the caller's entries sit one position later.
 * bindView marks the row matching selectedImage as chosen, and the use and select buttons report
 * clicks through onItemClickListener with the row position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Image;
import com.gartenix.business.model.ReferenceItem;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ReferenceItemAdapter extends BaseListAdapter<ReferenceItem> {
    /**
     * Mode values; any mode other than MODE_CUSTOM binds rows as a plain list.
     */
    public static final int MODE_LIST = 4;
    public static final int MODE_CUSTOM = 5;
    private int mode;
    /**
     * Image shown in the custom slot at position 0; null means nothing has been uploaded yet, and
     * an upload prompt is shown instead.
     */
    private Image customImage;
    /**
     * The row matching this image's id is shown as selected, with its use button hidden.
     */
    private Image selectedImage;
    /**
     * Package-private so ItemUseClickListener and ItemSelectClickListener can read it on each
     * click.
     */
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The caller's list, kept by reference; changes to it show up after the next
     * notifyDataSetChanged.
     */
    private List<ReferenceItem> referenceItems;
    private DisplayImageOptions imageOptions;

    public ReferenceItemAdapter(Context context, List<ReferenceItem> items, int mode) {
        // The base adapter gets its own empty list, which refreshItems fills from the list passed
        // here.
        super(context, new ArrayList<ReferenceItem>(), R.layout.reference_item_layout);
        this.referenceItems = items;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.color_grey)
                .showImageOnFail(R.color.color_grey)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();
        // Mode must be set before refreshItems, which uses it to decide whether to add the custom
        // slot.
        this.mode = mode;
        refreshItems();
    }

    private void refreshItems() {
        // Clearing first keeps repeated refreshes from duplicating entries. With 3 reference items
        // in custom mode the list holds 4: the placeholder at 0 and the items at 1 to 3.
        items.clear();
        if (mode == MODE_CUSTOM) {
            items.add(new ReferenceItem());
        }
        items.addAll(referenceItems);
    }

    @Override
    public void bindView(ViewHolder holder, ReferenceItem item, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        TextView title = (TextView) holder.getView(R.id.tv_user_name);
        TextView tv_selected = (TextView) holder.getView(R.id.tv_selected);
        Button btn_use = (Button) holder.getView(R.id.btn_use);
        Button btn_select = (Button) holder.getView(R.id.btn_select);
        TextView tv_select = (TextView) holder.getView(R.id.tv_select);
        //本地概念图片默认图片
        imageView.setBackgroundResource(R.color.color_grey);
        imageView.setImageResource(R.color.color_grey);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        btn_use.setOnClickListener(new ItemUseClickListener(this, position));
        tv_selected.setVisibility(View.GONE);// 初始化
        btn_use.setVisibility(View.GONE);
        btn_select.setVisibility(View.GONE);
        tv_select.setVisibility(View.GONE);
        if (mode == MODE_CUSTOM) {// 如果是自定义模式
            // Position 0 in custom mode is the placeholder slot, bound from customImage rather
            // than from the item.
            if (position == 0) {
                title.setText("自定义");
                title.setTextColor(Color.parseColor("#FF5F2D"));
                // With an uploaded custom image, the slot shows it as selected and offers a select
                // button; without one, it shows an upload prompt on the use button.
                if (customImage != null) {
                    ImageLoader.getInstance().displayImage(
                            "http://api.cardapp.example/uploadfiles/"
                                    + customImage.getPath(), imageView, imageOptions);
                    tv_selected.setVisibility(View.VISIBLE);
                    tv_selected.setClickable(false);
                    btn_select.setVisibility(View.VISIBLE);
                    tv_select.setVisibility(View.VISIBLE);
                    btn_select.setOnClickListener(new ItemSelectClickListener(this, position));
                } else {
                    imageView.setBackgroundColor(Color.parseColor("#D1D1D1"));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageResource(R.drawable.btn_custom_reference_bg);
                    btn_use.setVisibility(View.VISIBLE);
                    btn_use.setText("立即上传");
                }
            } else {
                title.setTextColor(Color.parseColor("#333333"));
                btn_use.setVisibility(View.VISIBLE);
                btn_use.setText("立即使用");
                if (item != null) {
                    title.setText(item.getName());
                    if (item.getImage() != null) {// 在这里显示
                        ImageLoader.getInstance().displayImage(
                                "http://api.cardapp.example/uploadfiles/"
                                        + item.getImage().getPath(), imageView, imageOptions);
                        // In custom mode the selection is matched against the item's own id.
                        if (selectedImage != null && selectedImage.getId() == item.getId()) {
                            btn_use.setVisibility(View.GONE);// 使用按钮隐藏
                            tv_selected.setVisibility(View.VISIBLE);// 显示已经选择的按钮
                        }
                    }
                }
            }
        } else {
            title.setTextColor(Color.parseColor("#333333"));
            btn_use.setVisibility(View.VISIBLE);
            btn_use.setText("立即使用");
            if (item != null) {
                title.setText(item.getName());
                if (item.getImage() != null) {// 在这里显示
                    ImageLoader.getInstance().displayImage(
                            "http://api.cardapp.example/uploadfiles/"
                                    + item.getImage().getPath(), imageView, imageOptions);
                    // In list mode the selection is matched against the item's image id.
                    if (selectedImage != null && selectedImage.getId() == item.getImage().getId()) {
                        btn_use.setVisibility(View.GONE);// 使用按钮隐藏
                        tv_selected.setVisibility(View.VISIBLE);// 显示已经选择的按钮
                    }
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds items from referenceItems before the base class notifies, so the view sees the
        // current list and custom slot.
        refreshItems();
        super.notifyDataSetChanged();
    }

    public Image getCustomImage() {
        return customImage;
    }

    public void setCustomImage(Image customImage) {
        this.customImage = customImage;
    }

    public Image getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(Image selectedImage) {
        this.selectedImage = selectedImage;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
