/*
 * Background thread that waits 500 ms and then sends message 2 to the history screen's handler,
 * which ends an active list refresh.
 */
package unnamed;

class DelayedMessageThread3 extends Thread
{
	final ShakeHistoryHandler handler;
	
	DelayedMessageThread3(ShakeHistoryHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		super.run();
		try
		{
			sleep(500L);
			handler.activity.handler.sendEmptyMessage(2);
		}
		catch (InterruptedException e)
		{
			// If the sleep is interrupted, the trace is only logged and message 2 is never sent.
			e.printStackTrace();
		}
	}
}
