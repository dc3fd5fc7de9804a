/*
 * Decodes a batched push packet, saves its id as the latest push time in shared preferences, and
 * splits its items. Items of a type with a registered handler go to that handler. The other items
 * must pass a time check, and those that do reach the batch listener as one list. Dispatcher then
 * gets the packet's message when the listener accepts it or when nothing new remained. The single
 * instance is created in the static block, and its constructor registers the log upload handler.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.base.Global;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class PushHandler implements PushReceiver{
	
	private static PushHandler instance;
	
	/**
	 * Cached last push id. A value of 0 means it has not been read yet, so getPushTime loads it
	 * from preferences.
	 */
	private long pushTime = 0;

	PushBatchListener listener = null;

	private ConcurrentHashMap typeHandlers = new ConcurrentHashMap();

	static {
		instance = new PushHandler();
	}
	
	PushHandler() {
		typeHandlers.put("wns.logupload", LogUploadPushHandler.getInstance());
	}
	
	public static PushHandler getInstance() {
		return instance;
	}
	
	public void setListener(PushBatchListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized boolean handlePush(PushMessage push) {
		try {
			if(push == null) {
				TraceLogger.info("BusinessPush", "Push\'s content is null");
			} else if(push.data != null) {
				RecordPacket packet = (RecordPacket)JceCodec.decode(RecordPacket.class, push.data);
				if(packet == null) {
					TraceLogger.error("BusinessPush", "Push null");
				} else {
					this.pushTime = packet.id;
					SharedPreferences preferences = Global.getContext().getSharedPreferences("wns_data", 0);
					// Read before the new id is written, so items are compared against the
					// previous packet's value.
					long lastPushTime = preferences.getLong("pushTime", 0L);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong("pushTime", this.pushTime);
					editor.commit();
					
                    // With no listener the items are neither routed nor dispatched, although the
                    // push time has already been saved.
                    if(this.listener != null) {
                       ArrayList pushList = new ArrayList();
                       Iterator iterator = packet.items.iterator();

                       boolean noNewItems = true;

                       while(iterator.hasNext()) {
                          Item2 item = (Item2) iterator.next();
                          if (!TextUtils.isEmpty(item.type)) {
                             PushTypeHandler handler = (PushTypeHandler) this.typeHandlers.get(item.type);
                             if (handler != null) {
                                handler.handleTypedPush(item, Long.valueOf(push.userId));
                                continue;
                             }
                          }

                          // bit 0 of the flags lets an item bypass the push-time deduplication
                          boolean ignoreDeduplication;
                          if ((item.flags & 1) != 0) {
                             ignoreDeduplication = true;
                          } else {
                             ignoreDeduplication = false;
                          }
                          // Example: with lastPushTime 100, an item with time 100 and flags 0 is
                          // skipped, while the same item with flags 1 is kept.
                          if (!ignoreDeduplication && lastPushTime >= item.time) {
                             continue;
                          }

                          TraceLogger.info("BusinessPush", "AddTime = " + item.time + ", ignoreDeduplication = " + ignoreDeduplication);
                          pushList.add(item);
                          noNewItems = false;
                       }

                       // noNewItems is also true for an empty packet or for one whose items all
                       // went to type handlers.
                       if (noNewItems || this.listener.onPushList(push.userId, pushList)) {
                          PushData.PushInfo info = new PushData.PushInfo(packet.id, packet.name);
                          Dispatcher.getInstance().dispatch(push.userId, info, packet.message);
                       }
                    }
				}
			}
		} catch (Exception exception) {
			TraceLogger.error("BusinessPush", "handlePush fail", exception);
		}
		// Every path returns false, including caught exceptions.
		return false;
	}
	
	public synchronized long getPushTime() {
		TraceLogger.info("BusinessPush", "getPushTime pushTime = " + this.pushTime);
		if (0 == this.pushTime)
			this.pushTime = Global.getContext().getSharedPreferences("wns_data", 0).getLong("pushTime", 0);
		return this.pushTime;
	}
}
