/*
 * Binds Card items into member list rows and, depending on a CardMode fixed at construction, adds
 * either a staff-review action or a remove button. In NEW_STAFF mode, company status 0 to 2 shows
 * an action button and status 3 or 4 shows a status label under its own view type. In NORMAL mode
 * the same button becomes a remove button, shown only while showRemove is set. Both buttons report
 * through small listener classes to the single onItemClickListener kept here, so nothing happens
 * on click until setOnItemClickListener is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CardAdapter2 extends BaseListAdapter<Card> {
	public static final int VIEW_TYPE_NORMAL = 1;
	public static final int VIEW_TYPE_STAFF = 0;
	private DisplayImageOptions options;
	private Context context;
	private boolean showRemove;
	/**
	 * Package-visible so CardActionClickListener and CardRemoveClickListener can read it at click
	 * time; while it is null, button clicks are ignored.
	 */
	AdapterView.OnItemClickListener onItemClickListener;
	public static enum CardMode{NORMAL, NEW_STAFF};
	private final CardMode mode;
	public CardAdapter2(Context context, List<Card> items, CardMode mode) {
		super(context, items, R.layout.member_list_item);
		this.mode = mode;
		this.context=context;
		
		 options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_pic_default)
		.showImageOnFail(R.drawable.user_pic_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if(mode == CardMode.NEW_STAFF) {
			// Example: in NEW_STAFF mode, status 3 or 4 yields VIEW_TYPE_STAFF (0) and status 0, 1
			// or 2 yields VIEW_TYPE_NORMAL (1), so rows with a status label are recycled apart
			// from rows with a button.
			return getItem(position).getCompanyStatus() == 3 || getItem(position).getCompanyStatus() == 4 ? VIEW_TYPE_STAFF : VIEW_TYPE_NORMAL;
		} else {
			return VIEW_TYPE_NORMAL;
		}
	}
	
	@Override
	public void bindView(ViewHolder holder, Card item, int index) {
			
		RoundImageView3 uready_userpic = (RoundImageView3) holder.getView(R.id.user_avatar);
		TextView name = (TextView) holder.getView(R.id.name);
		final ImageView ivVip = (ImageView) holder.getView(R.id.iv_vip);
		final ImageView ivRelation = (ImageView) holder.getView(R.id.iv_relationship);
		TextView tv_info = (TextView) holder.getView(R.id.tv_info);
		TextView tv_job = (TextView) holder.getView(R.id.tv_job);
		final TextView line = (TextView) holder.getView(R.id.line);
		final TextView postion = (TextView) holder.getView(R.id.line);
		// The R.id.line view starts hidden and is shown again, through postion, only when both
		// company and job are present.
		line.setVisibility(View.GONE);
		if(item == null){
			
		}else{
		ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/"+item.getImagePath(), uready_userpic,options);
		if(item != null) {
			name.setText(item.getName());
		}
		
		// company and job are reduced to strings, empty when missing, so the four-way branch below
		// only tests emptiness; a null company or a blank company name both count as empty.
		String job = "";
		String company = "";
		if(item.getCompany()==null){
			company="";
		}else if(TextUtils.isEmpty(item.getCompany().getName())) {
			company = "";
		} else {
			company = item.getCompany().getName();
		}
		if(item ==null){
			job="";
		}else if(item.getJob() == null) {
			job = "";
		} else {
			job = item.getJob();
		}
		
		// Example: company "" and job "Engineer" takes the second branch, hiding tv_info and
		// showing only tv_job; when both are empty, tv_info shows a fixed placeholder text
		// instead.
		if(TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
			postion.setVisibility(View.GONE);
			tv_info.setVisibility(View.VISIBLE);
			tv_info.setText("暂无公司职位");
			tv_job.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
			postion.setVisibility(View.GONE);
			tv_info.setVisibility(View.GONE);
			tv_job.setVisibility(View.VISIBLE);
			tv_job.setText(job);
		} else if (!TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
			postion.setVisibility(View.GONE);
			tv_info.setVisibility(View.VISIBLE);
			tv_job.setVisibility(View.GONE);
			tv_info.setText(company);
		}else {
			postion.setVisibility(View.VISIBLE);
			tv_info.setVisibility(View.VISIBLE);
			tv_job.setVisibility(View.VISIBLE);
			tv_info.setText(company);
			tv_job.setText(job);
		} 
		
		// With a user, vip 1 shows the VIP icon, and relationship 1 or 2 picks one of two friend
		// icons, while any other value hides it; without a user, both icons are hidden.
		if(item.getUser() != null) {
			ivVip.setVisibility(item.getUser().getVip() == 1 ? View.VISIBLE : View.GONE);
			switch(item.getUser().getRelationship()) {
			case 1:
				ivRelation.setVisibility(View.VISIBLE);
				ivRelation.setImageResource(R.drawable.card_friend_attention);
				break;
			case 2:
				ivRelation.setVisibility(View.VISIBLE);
				ivRelation.setImageResource(R.drawable.card_friend);
				break;
			default :
				ivRelation.setVisibility(View.GONE);
				break;
			}
		} else {
			ivVip.setVisibility(View.GONE);
			ivRelation.setVisibility(View.GONE);
		}
		
		// Status and action start hidden so a recycled row keeps nothing from its previous item; a
		// status outside 0 to 4 leaves both hidden.
		if(mode == CardMode.NEW_STAFF) {
			Button vAction = (Button) holder.getView(R.id.action);
			TextView vStatus = (TextView) holder.getView(R.id.status);
			vStatus.setVisibility(View.GONE);
			vAction.setVisibility(View.GONE);
			switch((int) item.getCompanyStatus()) {
			case 0:
			case 1:
			case 2:
				vAction.setVisibility(View.VISIBLE);
				// A new listener on each bind makes the click carry this row's index, not the
				// index the view was first bound with.
				vAction.setOnClickListener(new CardActionClickListener(this, index));
				break;
			case 3:
				vStatus.setVisibility(View.VISIBLE);
				vStatus.setText("已通过");
				break;
			case 4:
				vStatus.setVisibility(View.VISIBLE);
				vStatus.setText("已拒绝");
				break;
			}
		} else if(mode == CardMode.NORMAL) {
			Button vAction = (Button) holder.getView(R.id.action);
			vAction.setTextColor(context.getResources().getColor(R.color.red));
			// showRemove is read only here, so a change made through setShowRemove appears when
			// rows are bound again.
			if (showRemove) {
				vAction.setText("移除");
				vAction.setVisibility(View.VISIBLE);
			}else{
				vAction.setVisibility(View.GONE);
			}
			vAction.setOnClickListener(new CardRemoveClickListener(this, index));
		}
	}
		
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public boolean isShowRemove() {
		return showRemove;
	}

	public void setShowRemove(boolean showRemove) {
		this.showRemove = showRemove;
	}	

}
