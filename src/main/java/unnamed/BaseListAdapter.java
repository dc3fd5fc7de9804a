package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Single-layout list adapter (layoutId, child views cached in ViewHolder). Subclasses override one of bindView(ViewHolder, ...), convert(ViewHolder, ...) or bindView(ViewHolderHelper, ...); each default forwards to the next. */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/** Same as mContext; subclasses use both names. */
	protected Context context;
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

	public void setData(List<T> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	/** Alias of setData, as are the setters below. */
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

	/** Refresh after the list was changed in place. */
	public void refresh() {
		notifyDataSetChanged();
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

	public void bindView(ViewHolder holder, T item, int position) {
		convert(holder, item, position);
	}

	public void convert(ViewHolder holder, T item, int position) {
		bindView((ViewHolderHelper) holder, item, position);
	}

	public void bindView(ViewHolderHelper holder, T item, int position) {
	}
}
