package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.FavorableDetailsActivity;

import java.io.Serializable;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
final GoodActivitesFragment owner;ActivityItemClickListener(GoodActivitesFragment owner){
    this.owner=owner;
}
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Bundle bundle = new Bundle();
            // The row position is one ahead of the activities index. Elements must be Serializable
            // for the cast.
            bundle.putSerializable("activity", (Serializable) owner.activities.get(position - 1));
            owner.startPageWithBundle(FavorableDetailsActivity.class, bundle);
        }
    }
