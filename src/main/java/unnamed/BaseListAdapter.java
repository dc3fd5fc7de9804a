package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的通用列表适配器：每项用 layoutId 布局，ViewHolder 缓存子 View，子类只写绑定。
 * 子类覆盖 bindView(ViewHolder, ...)、convert(ViewHolder, ...) 或 bindView(ViewHolderHelper, ...)
 * 三者之一：getView 调前者，默认实现依次转到后面的。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/** 同 mContext（子类两个名字都用） */
	protected Context context;
	/** 列表数据；setData 换成新的列表 */
	protected List<T> items;
	protected int layoutId;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, List<T> items, int layoutId) {
		this.mContext = context;
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.inflater = LayoutInflater.from(context);
	}

	/** 换成新数据并刷新 */
	public void setData(List<T> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	/** 换成新数据并刷新（setData 的另一个名字，下同） */
	public void setCards(List<T> list) {
		setData(list);
	}

	public void update(List<T> list) {
		setData(list);
	}

	public void setItems(List<T> list) {
		setData(list);
	}

	public void setMessages(List<T> list) {
		setData(list);
	}

	public void setComments(List<T> list) {
		setData(list);
	}

	public void setCompanies(List<T> list) {
		setData(list);
	}

	/** 数据在原列表里改过后刷新 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/** refresh */
	public void a() {
		refresh();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder(inflater.inflate(layoutId, parent, false));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setPosition(position);
		bindView(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/** 把 item 绑到列表项上 */
	public void bindView(ViewHolder holder, T item, int position) {
		convert(holder, item, position);
	}

	/** 把 item 绑到列表项上（bindView 的另一个名字） */
	public void convert(ViewHolder holder, T item, int position) {
		bindView((ViewHolderHelper) holder, item, position);
	}

	/** 把 item 绑到列表项上（bindView 的另一个名字） */
	public void bindView(ViewHolderHelper holder, T item, int position) {
	}
}
