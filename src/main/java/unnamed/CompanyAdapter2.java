/*
 * Shows two sections of companies in one list, each preceded by a header row. rebuildItems
 * flattens both lists into items, with a null entry standing for each header. getItemViewType
 * derives the header positions from the first list's size, so items must be rebuilt whenever that
 * list changes; notifyDataSetChanged does this before notifying. getView inflates a header or
 * company layout by type, caches its holder in the view tag and fills it, and only first-section
 * rows get an audit status.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Company;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CompanyAdapter2 extends BaseAdapter {

    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, which these four values do.
     */
    public static final int TYPE_FIRST_HEADER = 0;
    public static final int TYPE_SECOND_HEADER = 3;

    public static final int TYPE_FIRST_ITEM = 1;
    public static final int TYPE_SECOND_ITEM = 2;

    /**
     * Flattened rows, in order: null, the first companies, null, the second companies.
     */
    private List<Company> items = new ArrayList<Company>();

    private Context context;

    /**
     * The caller's list references are kept, not copied; after changing them, notifyDataSetChanged
     * must run so items is rebuilt.
     */
    private List<Company> firstCompanies;
    private List<Company> secondCompanies;

    private DisplayImageOptions imageOptions;

    @Override
    public Object getItem(int position) {
        return getCompany(position);
    }

    public CompanyAdapter2(Context context, List<Company> firstCompanies, List<Company> secondCompanies) {
        this.context = context;
        this.firstCompanies = firstCompanies;
        this.secondCompanies = secondCompanies;

        // No empty-URI image is set here; rows without an image path set the default image
        // themselves in getView.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_image).showImageOnFail(R.drawable.icon_default_image).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        rebuildItems();

    }

    private void rebuildItems() {
        items.clear();
        //first header
        items.add(null);
        if (firstCompanies != null && firstCompanies.size() > 0) {
            items.addAll(firstCompanies);
        }
        //second header
        items.add(null);
        if (secondCompanies != null && secondCompanies.size() > 0) {
            items.addAll(secondCompanies);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        rebuildItems();
        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for the two header positions.
     */
    public Company getCompany(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items is rebuilt.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int firstHeaderPos = 0;
        // Both branches evaluate to the first list's size plus one. With three first and two
        // second companies, items has seven rows: a header at 0, first items at 1 to 3, the second
        // header at 4, and second items at 5 and 6.
        int secondHeaderPos = (firstCompanies == null || firstCompanies.size() == 0) ? 1 : (firstCompanies.size() + 1);
        if (position == firstHeaderPos) {
            return TYPE_FIRST_HEADER;
        } else if (position == secondHeaderPos) {
            return TYPE_SECOND_HEADER;
        } else if (position < secondHeaderPos) {
            return TYPE_FIRST_ITEM;
        } else {
            return TYPE_SECOND_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyItemHolder holder = null;
        HeaderHolder headerHolder = null;
        // A recycled convertView always comes from the same view type, so its tag is the matching
        // holder.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_FIRST_ITEM:
                case TYPE_SECOND_ITEM:
                    holder = new CompanyItemHolder();
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.listitem_sjlx_company, parent, false);
                    holder.initViews(convertView);
                    convertView.setTag(holder);
                    break;
                case TYPE_FIRST_HEADER:
                case TYPE_SECOND_HEADER:
                    headerHolder = new HeaderHolder();
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.listitem_sjlx_company_header, parent, false);
                    headerHolder.initViews(convertView);
                    convertView.setTag(headerHolder);
                    break;
                default:
                    break;

            }
        } else {
            switch (getItemViewType(position)) {
                case TYPE_FIRST_ITEM:
                case TYPE_SECOND_ITEM:
                    holder = (CompanyItemHolder) convertView.getTag();
                    break;
                case TYPE_FIRST_HEADER:
                case TYPE_SECOND_HEADER:
                    headerHolder = (HeaderHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (getItemViewType(position)) {
            case TYPE_FIRST_ITEM:
            case TYPE_SECOND_ITEM:
                Company company = items.get(position);
                holder.name.setText(company.getName());
                holder.updateTime.setText(company.getTimestampUpdate());
                if (!TextUtils.isEmpty(company.getImagePath())) {
                    ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + company.getImagePath(), holder.logo, imageOptions);
                } else {
                    // Cancels any pending load for this recycled ImageView, so an earlier image
                    // request does not replace the default image.
                    ImageLoader.getInstance().cancelDisplayTask(holder.logo);
                    holder.logo.setImageResource(R.drawable.icon_default_image);
                }

                // Second-section rows never touch auditStatus; since views are recycled per type,
                // they never inherit a value set here.
                if (getItemViewType(position) == TYPE_FIRST_ITEM) {
                    // Status 0 or 1 shows an in-review label, and 3 shows a rejection label.
                    // Status 2 shows the applicant count when it is above zero (3 gives
                    // '3位员工申请加入'). Any other value hides the label.
                    switch (company.getAuditStatus()) {
                        case 0:
                        case 1:
                            holder.auditStatus.setVisibility(View.VISIBLE);
                            holder.auditStatus.setText("审核中");
                            break;
                        case 2:
                            if (company.getStatAudit() > 0) {
                                holder.auditStatus.setVisibility(View.VISIBLE);
                                holder.auditStatus.setText(company.getStatAudit() + "位员工申请加入");
                            } else {
                                holder.auditStatus.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            holder.auditStatus.setVisibility(View.VISIBLE);
                            holder.auditStatus.setText("公司审核未通过");
                            break;
                        default:
                            holder.auditStatus.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
            case TYPE_FIRST_HEADER:
                // Header text switches between the owner and no-owner strings by whether the first
                // list is non-empty; the second header does the same with the join strings.
                headerHolder.label.setText(context.getString(firstCompanies != null && firstCompanies.size() > 0 ? R.string.company_header_owner : R.string.company_header_no_owner));
                break;
            case TYPE_SECOND_HEADER:
                headerHolder.label.setText(context.getString(secondCompanies != null && secondCompanies.size() > 0 ? R.string.company_header_join : R.string.company_header_no_join));
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Holds the four views of a company row, looked up once when the row is inflated.
     */
    public class CompanyItemHolder extends HolderBase {

        ImageView logo;
        TextView name;
        TextView updateTime;
        TextView auditStatus;

        @Override
        public void initViews(View root) {
            logo = (ImageView) root.findViewById(R.id.iv_image);
            name = (TextView) root.findViewById(R.id.tv_company_name);
            updateTime = (TextView) root.findViewById(R.id.tv_update_time);
            auditStatus = (TextView) root.findViewById(R.id.tv_invite_count);
        }

    }

    public class HeaderHolder extends HolderBase {
        TextView label;

        @Override
        public void initViews(View root) {
            label = (TextView) root.findViewById(R.id.tv_header);
        }

    }

}
