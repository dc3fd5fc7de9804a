/*
 * Handles a tap on a row's swipe action: stores the chosen card's id, name and position on the
 * fragment and opens the confirm dialog whose text names that card.
 */
package unnamed;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class DeleteMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final BusinessCardFragment fragment;

    DeleteMenuItemClickListener(BusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            // Index 0 is the only item that DeleteMenuCreator adds.
            case 0:
                fragment.deleteCardId = fragment.cardAdapter.getCard(position)
                        .getId();
                fragment.deleteCardName = fragment.cardAdapter.getCard(position)
                        .getName();
                fragment.deletePosition = position;
                fragment.confirmDialog.setMessageText("是否删除" + fragment.deleteCardName
                        + "的名片");
                fragment.confirmDialog.show();
                break;
        }
        // Returning false lets the library close the swipe menu once the dialog opens.
        return false;
    }
}
