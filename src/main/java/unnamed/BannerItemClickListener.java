/*
 * Reports a click on a banner page to the adapter's clickHandler as a message with what 1 and the
 * item index in arg1.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class BannerItemClickListener
  implements View.OnClickListener
{

  final BannerPagerAdapter adapter;
  private final int position;

  BannerItemClickListener(BannerPagerAdapter adapter, int position)
  {
	  this.adapter = adapter;
      this.position = position;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (adapter.clickHandler != null)
    {
      Message localMessage = adapter.clickHandler.obtainMessage();
      // With more than one page the loop padding shifts indexes, so page 1 reports 0; a single
      // page reports its own position 0.
      if (adapter.getCount() > 1)
        localMessage.arg1 = (this.position - 1);
      else
        localMessage.arg1 = this.position;
      localMessage.what = 1;
      adapter.clickHandler.sendMessage(localMessage);
    }
  }
}
