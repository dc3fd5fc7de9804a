/*
 * A MessageDialog whose dialog_general_list layout holds a ListView of strings inside a
 * ScrollView, with arrow images above and below. The super constructor calls bindViews to find
 * these views and measure heights, and then the adapter is attached. show sizes the scroll area
 * from the number of unhidden items before displaying. A tapped item is forwarded to
 * itemClickListener, and then the dialog is cancelled. selectedPositions is shared with
 * ListItemAdapter, which hides those rows.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.Arrays;
import java.util.List;

/**
 * 列表式对话框
 */
public class ListDialog extends MessageDialog implements AdapterView.OnItemClickListener
{

    /**
     * Subclass field initializers run after the super constructor returns. Giving these fields an
     * initializer would therefore wipe what bindViews set during that constructor.
     */
    private ScrollView scrollView;
    
    private ListView listView;
    
    private List<String> items;
    
    private ArrayAdapter<String> adapter;
    
    private AdapterView.OnItemClickListener itemClickListener;
    
    private int scrollHeight;
    
    private float maxHeightRatio = 0.62f;
    
    private ImageView topArrow;
    
    private ImageView bottomArrow;
    
    private int itemHeight;
    
    int[] selectedPositions;
    
    public ListDialog(Context context, String[] items)
    {
        this(context, Arrays.asList(items));
    }
    
    public ListDialog(Context context, List<String> items)
    {
        super(context, R.style.UniversalDialogTheme, R.layout.dialog_general_list);
        this.items = items;
        adapter = new ListItemAdapter(this, context, R.layout.list_item_with_image, R.id.flag_image, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void bindViews(View contentView)
    {
        scrollView = (ScrollView) contentView.findViewById(R.id.scroll_items);
        listView = (ListView) contentView.findViewById(R.id.list_items);
        topArrow = (ImageView) contentView.findViewById(R.id.arrow_top);
        bottomArrow = (ImageView) contentView.findViewById(R.id.arrow_bottom);
        scrollHeight = (int) (DisplayUtils.getScreenHeight(context) * maxHeightRatio - bottomArrow.getLayoutParams().height - topArrow.getLayoutParams().height);
        LogUtil.print("scrollHeight", scrollHeight+"");
        // The item height is the declared layout height of flag_image in a throwaway inflation of
        // the row layout, not a measured height.
        itemHeight = LayoutInflater.from(context).inflate(R.layout.list_item_with_image, null).findViewById(R.id.flag_image).getLayoutParams().height;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (itemClickListener != null)
        {
            itemClickListener.onItemClick(parent, view, position, id);
        }
        // cancel runs after the caller's listener, so the listener still sees the dialog open.
        cancel();
    }
    
    public void setItemClickListener(AdapterView.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }
    
    @Override
    public void show()
    {
        // Rows listed in selectedPositions are hidden, so they are not counted. Duplicate or
        // out-of-range positions are subtracted too.
        int listItemCount = items.size() - (selectedPositions != null ? selectedPositions.length : 0);
        // bindViews runs from the super constructor before maxHeightRatio is set
        if (scrollHeight <= 0)
        {
            // With ratio 0.62, a 2000-pixel screen and two 40-pixel arrows give 1240 - 80 = 1160.
            scrollHeight = (int) (DisplayUtils.getScreenHeight(context) * maxHeightRatio - bottomArrow.getLayoutParams().height - topArrow.getLayoutParams().height);
        }
        android.view.ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        // Example: a scrollHeight of 1160 and an itemHeight of 120 fit 9.67 rows. Ten visible
        // items get the fixed height with arrows shown; nine wrap their content with the arrows
        // hidden.
        if (listItemCount >= scrollHeight / (float)itemHeight)
        {
            lp.height = scrollHeight;
            scrollView.setLayoutParams(lp);
            topArrow.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.VISIBLE);
        }
        else
        {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(lp);
            topArrow.setVisibility(View.INVISIBLE);
            bottomArrow.setVisibility(View.INVISIBLE);
        }
        super.show();
    }

    public int[] getSelectedPositions()
    {
        return selectedPositions;
    }

    /**
     * 设置选中（不可用/无法选择）的项
     * @param selectedPositions 非选择项在列表的位置(从0开始)
     */
    public void setSelectedPositions(int ... selectedPositions)
    {
        this.selectedPositions = selectedPositions;
    }
}
