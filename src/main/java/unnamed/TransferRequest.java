/*
 * A generic request carrying a caller-supplied body under a caller-chosen command. The constructor
 * opens a NetworkLogCollector entry keyed by sequence number, and the outcome callbacks and
 * getLogInfo append to that entry. createCryptor picks encryption by cryptoType: 0 none, 1 the
 * account ticket's session key, 3 the user's access token key, 2 plain. Cases 1 and 3 fall back to
 * plain when no key exists, and any other value gets none.
 */
package unnamed;

import com.tencent.wns.client.data.WnsError;

public class TransferRequest extends AppUtil
{

    byte[] body = null;
    int cryptoType = 0;
    
    public TransferRequest(long seqNo, byte[] body, String cmd, boolean needAsync, boolean needAck, int cryptoType, 
        int timeout, ResponseListener listener, byte[] callbackData)
    {
        super(seqNo);
        setNeedAck(needAck);
        setCommand(cmd);
        setListener(listener);
        this.cryptoType = cryptoType;
        this.timeout = timeout;
        this.callbackData = callbackData;
        this.body = body;
        // An async request adds bits 0x10 and 0x00080000 to whatever flags are already set.
        if(needAsync)
            flags = flags | 0x10|0x00080000;
        
        NetworkLogCollector collector = NetworkLogCollector.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("seq=").append(getSeqNo())
        	.append(",cmd=").append(cmd)
        	.append(",timeout=").append(timeout)
        	.append(",");
        collector.addKeyed(getSeqNo(), sb.toString(), true);
    }

    @Override
    void onFailure(int retCode, String errMsg)
    {
        TraceLogger.error("TransferRequest",String.format("[S:%d] ",this.getSeqNo()) + String.format("[C:%s] ", this.getCommand())+ "requestFailed errCode = " + retCode + WnsError.getErrorMessage(retCode));
        
        NetworkLogCollector collector = NetworkLogCollector.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(", Result[requestFailed errCode =").append(retCode)
        	.append(", errMsg=").append(errMsg).append("]");
        collector.addKeyed(getSeqNo(), sb.toString());
        
        if(callback != null)
        {            
            // A 2103 rejection of a command starting with "$" is reported as 563 only when the
            // check below returns false. The original errMsg is passed unchanged.
            if(retCode == 2103 && getCommand().startsWith("$")) // short command rejected by the server
            {
                if(!com.tencent.wns.data.i.a().b())
                {
                    retCode = 563;
                    TraceLogger.error("TransferRequest", "The server not support short command, pls uses long command!");
                }
            }
            callback.onError(getUserContext(), retCode, errMsg);
        }
    }

    @Override
    void onSuccess(PushMessage rsp)
    {
    	// Errors from logging or from the callback are caught and logged at info, so they do not
    	// reach the caller.
    	try
        {
	    	NetworkLogCollector collector = NetworkLogCollector.getInstance();
	        StringBuilder sb = new StringBuilder();
	        sb.append(", Result[WnsCode=").append(rsp.wnsCode)
	        	.append(", bizCode=").append(rsp.bizCode)
	        	.append(",errMs=").append(rsp.errMsg)
	        	.append("]");
	        collector.addKeyed(getSeqNo(), sb.toString());
	
	        TraceLogger.info("TransferRequest",String.format("[S:%d] ",this.getSeqNo()) + String.format("[C:%s] ", this.getCommand()) + "requestSuccess");
	        if(callback != null)
	            callback.onResult(getUserContext(), 0, rsp, resultFlag);
        }
        catch(Exception e)
        {
            TraceLogger.info("TransferRequest","Transfer request exception" ,e );
        }
    }

    @Override
    byte[] buildBody()
    {
        // Returns the caller's array as given, without copying it.
        return body;
    }

    @Override
    public String getLogInfo()
    {
        String info = super.getLogInfo();
        NetworkLogCollector collector = NetworkLogCollector.getInstance();
        collector.addKeyed(getSeqNo(), info);
        return info;
    }

    @Override
    protected Cryptor createCryptor() {
        switch(cryptoType)
        {
        case 0:
            return new NoneCryptor();

        case 1:
            // Assigns the inherited ticket field as a side effect. Case 3 does the same for
            // accessToken, so both fields reflect the last cryptor created.
            ticket = ComponentManager.getTicket(account.getId());
            if(ticket != null)
            {
                // Even with a ticket present, a missing session key yields PlainCryptor rather
                // than a key-based cryptor.
                if(ticket.getSessionKey() != null)
                    return new KeyCryptor((byte)1, ticket.getSessionKey());
                else
                    return new PlainCryptor();
            } else
            {
                return new PlainCryptor();
            }

        case 3:
            accessToken = ComponentManager.getAccessToken(getUserId());
            if(accessToken != null)
            {
                if(accessToken.getEncryptKey() != null)
                    return new KeyCryptor((byte)3, accessToken.getEncryptKey());
                else
                    return new PlainCryptor();
            } else
            {
                return new PlainCryptor();
            }

        case 2:
            return new PlainCryptor();
        }
        return new NoneCryptor();
    }
}
