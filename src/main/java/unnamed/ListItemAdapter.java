/*
 * Adapter for ListDialog rows that binds each string into flag_image of list_item_with_image. It
 * hides every row whose position appears in the owner's selectedPositions, which it reads again on
 * each getView call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class ListItemAdapter extends ArrayAdapter<String>
{
    final ListDialog owner;
    
    ListItemAdapter(ListDialog listDialog, Context context, int resource, int textViewResourceId,
            List<String> objects)
    {
        super(context, resource, textViewResourceId, objects);
        owner = listDialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View root = super.getView(position, convertView, parent);
        View checker = root.findViewById(R.id.flag_image);
        // Visibility is reset first because a recycled convertView may have been hidden for an
        // earlier position.
        root.setVisibility(View.VISIBLE);
        checker.setVisibility(View.VISIBLE);
        if (owner.selectedPositions != null)
        {
            for (int i = 0; i < owner.selectedPositions.length; i++)
            {
                if (owner.selectedPositions[i]  == position)
                {
                    checker.setVisibility(View.GONE);
                    root.setVisibility(View.GONE);
                    break;
                }
            }
        }
        return root;
    }
}
