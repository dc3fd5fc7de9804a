/*
 * Decodes log upload requests from push payloads and passes them to a single settable listener.
 * One instance is built eagerly in the static block and reached through getInstance. PushHandler
 * registers it for items of type "wns.logupload", and those items arrive through handleTypedPush.
 * handlePush takes a whole message directly.
 */
package unnamed;

public class LogUploadPushHandler implements PushReceiver,PushTypeHandler {
	
	private static LogUploadPushHandler instance;
	
	LogUploadListener listener = null;
	
	private static final String className = LogUploadPushHandler.class.getName();
	
	static {
        instance = new LogUploadPushHandler();
	}
	
	private LogUploadPushHandler() {
	}
	
	public static LogUploadPushHandler getInstance() {
		return instance;
	}
	
	public void setListener(LogUploadListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean handleTypedPush(Item2 item2, Long userId) {
        boolean handled;
        TraceLogger.debug(className, "handleSTMsg upload log.");
        if(item2 == null) {
           handled = false;
        } else {
           LogUploadRequest request = (LogUploadRequest)JceCodec.decode(LogUploadRequest.class, item2.data);
           if(request == null) {
              TraceLogger.error(className, "WnsCmdLogUploadReq == null");
              return false;
           }
           if(this.listener != null) {
               this.listener.onLogUpload(userId, request);
            }
           
           handled = true;
        }
        return handled;
	}

	@Override
	public boolean handlePush(PushMessage pushMessage) {
		if(pushMessage != null) {
            LogUploadRequest request = (LogUploadRequest)JceCodec.decode(LogUploadRequest.class, pushMessage.data);
            if(request == null) {
               TraceLogger.error(className, "WnsCmdLogUploadReq == null");
               return false;
            }

            if(this.listener != null) {
               this.listener.onLogUpload(pushMessage.userId, request);
            }
         }

         // Every path returns false, including the one where the listener was called.
         return false;
	}

}
