/*
 * Selection listener for AttentionActivity's tag layout; its callback ignores the selected
 * position set, and the activity reference is only stored.
 */
package unnamed;

import com.gartenix.shakecard.ui.AttentionActivity;
import com.zhy.view.flowlayout.MyTagFlowLayout;

import java.util.Set;

public class TagSelectionListener implements MyTagFlowLayout.a {
    final AttentionActivity activity;
    
    public TagSelectionListener(AttentionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(Set<Integer> selected)
    {
    }

}
