/*
 * Shows the user's chosen city and lets them pick one or more categories as tags, then returns
 * both to the caller. onCreate reads any earlier choices from the launching intent, and initViews
 * wires the tag layout to an adapter built over the `items` list and requests the category list
 * from the server. setTagData hands the reply JSON to parseCategories, which refills `items` in
 * place, preselects matching tags and rewrites the local Item table. refreshTags refills `items`
 * from that table instead. Confirm returns the city and `selectedItems` with RESULT_CITY_CHANGED.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Item;
import com.gartenix.business.model.Region;
import com.gartenix.business.packet.CategoryListRequest;
import com.gartenix.business.packet.CategoryListResponse;
import com.gartenix.shakecard.R;
import com.zhy.view.flowlayout.MyTagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.ActionType;
import unnamed.AttentionCallback;
import unnamed.BaseActivity;
import unnamed.DbHelper;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.TagAdapter;
import unnamed.TagClickListener;
import unnamed.TagItem;
import unnamed.TagSelectionListener;
import unnamed.ToastUtil;

public class AttentionActivity extends BaseActivity implements android.view.View.OnClickListener{
	private MyTagFlowLayout tagLayout;
	private TextView cityText;
	private TextView confirmButton;
	private LinearLayout cityButton;
	/**
	 * The one list the adapter is constructed with; parseCategories and loadItemsFromDb clear and
	 * refill it rather than assigning a new list, so the instance given to TagItemAdapter is the
	 * one that changes.
	 */
	private List<Item> items;
	private TagItemAdapter tagAdapter;
	private Region city;
	private DbHelper dbManager;
	/**
	 * Items the user has chosen; onCreate makes it non-null, and confirm returns only when it
	 * holds at least one entry.
	 */
	private ArrayList<Item> selectedItems;

	/**
	 * Empty until a region arrives, so the city label shows just its prefix.
	 */
	private String cityName = "";
	private final static int REQUEST_CITY = 1;
	/**
	 * Created during field initialisation with this activity; requestCategories passes it as the
	 * reply handler.
	 */
	DefaultCallback responseListener = new AttentionCallback(this, this);

	/**
	 * These static accessors expose private state to code outside the class through an activity
	 * reference.
	 */
	public static List<Item> getAllItems(AttentionActivity activity) {
		return activity.items;
	}

	public static TagItemAdapter getTagAdapter(AttentionActivity activity) {
		return activity.tagAdapter;
	}

	public static MyTagFlowLayout getTagLayout(AttentionActivity activity) {
		return activity.tagLayout;
	}

	public static ArrayList<Item> getSelectedItems(AttentionActivity activity) {
		return activity.selectedItems;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		dbManager = DbHelper.getInstance(this);
		// Extras are read from a bundle nested under "INTENT_BUNDLE", which may carry a
		// Serializable Region under "city" and an ArrayList of Item under "items".
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			city = (Region) bundle.getSerializable("city");
			if (city != null)
				cityName = city.getName();
			selectedItems = (ArrayList<Item>) bundle.getSerializable("items");
		}
		// Guarantees a non-null list so onClick and parseCategories can call size() without
		// checks.
		if (selectedItems == null)
			selectedItems = new ArrayList<Item>();
		initViews();

	}

	private void initViews() {
		// `items` must exist before TagItemAdapter is constructed on it below.
		items = new ArrayList<Item>();
		setTitleText("您的关注");
		findViewById(R.id.right_img).setVisibility(View.GONE);
		tagLayout = (MyTagFlowLayout) findViewById(R.id.tfl_attention_select);
		cityText = (TextView) findViewById(R.id.tv_city_name);
		cityButton = (LinearLayout) findViewById(R.id.ll_city);
		confirmButton = (TextView) findViewById(R.id.tv_attention_confirm);
		confirmButton.setOnClickListener(this);
		cityText.setText("关注的城市：" + cityName);

		requestCategories();
		tagAdapter = new TagItemAdapter(items);
		cityButton.setOnClickListener(this);

		tagLayout.setAdapter(tagAdapter);
		tagLayout.setOnSelectListener(new TagSelectionListener(this));
		tagLayout.setOnTagClickListener(new TagClickListener(this));
		requestCategories();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_city:
			// The picker's answer comes back through onActivityResult.
			startPageForResult(this, CitySelect2Activity.class, new Bundle(), REQUEST_CITY);
			break;
		case R.id.tv_attention_confirm:
			if (selectedItems.size() > 0) {// 如果用户选取了至少一个，后退，并传参
				Intent data = new Intent();
				data.putExtra("city", city);
				data.putExtra("items", selectedItems);
				// The result code is this class's own value 15, not RESULT_OK, so the caller must
				// check for RESULT_CITY_CHANGED.
				setResult(RESULT_CITY_CHANGED, data);
				onBackPressed();
			} else {
				ToastUtil.show(this, "请至少选择一个行业");
			}
			break;
		default:
			break;
		}
	}

	public class TagItemAdapter extends TagAdapter<Item> {
		public TagItemAdapter(List<Item> datas) {
			super(datas);
		}

		@Override
		public HashSet<Integer> getPreCheckedList() {
			return super.getPreCheckedList();
		}

		@Override
		public View getView(TagItem parent, int position, Item t) {
			// The flow layout is passed only for layout parameters; the view is returned
			// unattached.
			View view = LayoutInflater.from(AttentionActivity.this).inflate(R.layout.item_tag_select, tagLayout, false);
			TextView tv = (TextView) view.findViewById(R.id.tv_tag_select);
			// The label is read from `items` by position rather than from the `t` argument.
			tv.setText(items.get(position).getName());
			return view;
		}
	}

	/** 请求各类型标签数据 **/
	private void requestCategories() {
		CategoryListRequest request = new CategoryListRequest();
		request.getQuery().setAction(ActionType.ONE);
		asyncApiClient.send(request, responseListener, 1);
	}

	/**
	 * Static entry point that passes raw reply JSON to parseCategories.
	 */
	public static void setTagData(AttentionActivity activity, String json) {
		activity.parseCategories(json);
	}

	/** 解析各类型标签数据 **/
	private void parseCategories(String json) {
		CategoryListResponse response;
		try {
			response = JsonUtil.fromJson(json, CategoryListResponse.class);
			// Status 0 means success; any other status shows the server's description as a toast
			// and leaves the list unchanged.
			if(response.getQuery().getStatus() == 0){
				List<Item> list = response.getQuery().getItems();
				if (items != null) {
					items.clear();
					items.addAll(list);// 更新网络数据到内存

					if (selectedItems != null && selectedItems.size() > 0) {// 如果有传进来的选中数据，更新到视图
						// arr[i] is the index in the new list whose id equals selectedItems[i];
						// for selected ids [7, 3] against list ids [3, 5, 7] it becomes {2, 0}. An
						// id missing from the list leaves its slot at 0, which selects the first
						// tag, and with duplicate ids the last match wins.
						int[] arr = new int[selectedItems.size()];
						for (int i = 0; i < selectedItems.size(); i++) {
							for (int j = 0; j < list.size(); j++) {
								if (selectedItems.get(i).getId() == (list.get(j).getId())) {
									arr[i] = j;
								}
							}
						}
						tagAdapter.setSelectedList(arr);
					}else{
						// With nothing passed in, the first tag is preselected.
						tagAdapter.setSelectedList(new int[]{0});
					}
					// The table is emptied before saving so it mirrors exactly this reply, which
					// loadItemsFromDb later reads.
					dbManager.delete(Item.class);
					dbManager.save(list);// 更新网络数据到数据库内
					tagAdapter.notifyDataChanged();
				}
			}else{
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CITY_CHANGED is handled, whatever the request code; `data` must then carry a
		// Region under "city".
		if (resultCode == RESULT_CITY_CHANGED) {
			city = (Region) data.getSerializableExtra("city");
			cityName = city.getName();
			cityText.setText("关注的城市：" + cityName);
		}
	}

	public static void refreshTags(AttentionActivity activity) {
		activity.loadItemsFromDb();
	}

	/**
	 * Keeps the current items when the table is empty or the query throws, and does not reapply
	 * tag selections.
	 */
	private void loadItemsFromDb() {
		List<Item> list;
		try {
			list = dbManager.query(Item.class);
			if (list != null && list.size() > 0) {
				items.clear();
				items.addAll(list);
				tagAdapter.notifyDataChanged();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static final int RESULT_CITY_CHANGED = 15;
}
