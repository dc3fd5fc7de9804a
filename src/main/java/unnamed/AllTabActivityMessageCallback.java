/*
 * Sends successful API responses back to AllTabActivity by request code. Code 3 delivers a card
 * list, code 0 clears the selected friend to -1 and reloads the cards, and code 4 passes the
 * result and code to the error handler.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.AllTabActivity;

public class AllTabActivityMessageCallback extends ShakeApiController {
    final AllTabActivity activity;

  public AllTabActivityMessageCallback(AllTabActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result, int requestCode)
  {
    switch (requestCode)
    {
    case 3:
        AllTabActivity.handleCardList(activity, result);
      break;
    case 0:
        AllTabActivity.setSelectedFriend(activity, -1L);
        AllTabActivity.refreshCards(activity);
      break;
    case 4:
        AllTabActivity.handleError(activity, result, requestCode);
    default:
      break;
    }
  }
}
