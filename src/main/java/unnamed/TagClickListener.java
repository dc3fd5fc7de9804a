/*
 * Keeps AttentionActivity's selected-item list in step with taps on the tag layout. Position 0 is
 * the all-items entry: tapping it clears the layout's selected set and the list, then selects only
 * that item. A tap anywhere else toggles that item by id and removes the "所有" (all) entry from the
 * list.
 */
package unnamed;

import android.view.View;

import com.gartenix.business.model.Item;
import com.gartenix.shakecard.ui.AttentionActivity;
import com.zhy.view.flowlayout.MyTagFlowLayout;

import java.util.HashSet;

public class TagClickListener implements MyTagFlowLayout.b
{
	final AttentionActivity activity;
	
    public TagClickListener(AttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(View view, int position, cwo layout) {
        // The layout's own selection set is cleared only for position 0; other taps change just
        // the selected-item list.
        HashSet<Integer> selectedSet = AttentionActivity.getTagLayout(this.activity).a();
        int flag = 0;
        if (position == 0) {
            selectedSet.clear();
            AttentionActivity.getSelectedItems(this.activity).clear();
            Item attention = new Item();
            attention.setId((AttentionActivity.getAllItems(this.activity).get(position)).getId());
            attention.setName((AttentionActivity.getAllItems(this.activity).get(position)).getName());
            AttentionActivity.getSelectedItems(this.activity).add(attention);
        } else {
            int i = 0;
            // Linear search by id. A match is removed and flag records that this tap was a
            // deselect.
            while (true) {
                if (i >= AttentionActivity.getSelectedItems(this.activity).size())
                    break;

                if ((AttentionActivity.getSelectedItems(this.activity).get(i)).getId() == (AttentionActivity.getAllItems(this.activity).get(position)).getId()){
                    AttentionActivity.getSelectedItems(this.activity).remove(i);
                    flag = 1;
                    break;
                }
                i++;
            }
            // Removes at most one item named "所有", so picking a specific tag drops the all entry.
            for (int j = 0; j < AttentionActivity.getSelectedItems(this.activity).size(); j++) {
                if ((AttentionActivity.getSelectedItems(this.activity).get(j)).getName().equals("所有")) {
                    AttentionActivity.getSelectedItems(this.activity).remove(j);
                    break;
                }
            }

            // When no match was found, this is a new selection: a fresh Item copying the id and
            // name is appended. Tapping id 7 twice adds it and then removes it.
            if (flag == 0) {
                Item attention = new Item();
                attention.setId((AttentionActivity.getAllItems(this.activity).get(position)).getId());
                attention.setName((AttentionActivity.getAllItems(this.activity).get(position)).getName());
                AttentionActivity.getSelectedItems(this.activity).add(attention);
            }
        }
        // Returns false whatever the tap did.
        return false;
    }
}
