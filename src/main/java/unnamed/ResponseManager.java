/*
 * Completes a request from its stored response. A zero wnsCode decompresses busiBuff when the
 * extra bundle's busiCompCtl asks for it, then calls onSuccess. A nonzero code calls onFailure
 * with the server's code and message. Both methods synchronize on the instance, so completions and
 * chunk results run one at a time per manager.
 */
package unnamed;

public class ResponseManager
{

    public synchronized void onRequestComplete(AppUtil request)
    {
        if(request == null)
        {
            return;
        }
        
        PushMessage data = request.getResponse();
        if(data == null)
        {
            return;
        }


        try
        {
            // Message data already set, such as an error code stored by RequestManager, is kept
            // rather than replaced by the response.
            if(!request.hasMsgData())
            {
            	request.setMsgData(data);
            }
            if(0 == data.wnsCode)
            {
                ExtraBundle bundle = new ExtraBundle();
                bundle.decode(data.extra);
                
                BusiCompCtl busiCtrl = (BusiCompCtl)bundle.get("busiCompCtl");
                boolean enabled = busiCtrl != null && busiCtrl.compFlag != 0;
                if(enabled)
                {
                    Compressor compressor = null;
                    // compFlag 1 selects ZIP and 2 selects GZIP. Any other nonzero flag leaves
                    // compressor null, and the method returns without calling either callback.
                    if(1 == busiCtrl.compFlag)
                    {
                        compressor = CompressorFactory.create(CompressorFactory.CompressionType.ZIP);
                    }
                    else if(2 == busiCtrl.compFlag)
                    {
                        compressor = CompressorFactory.create(CompressorFactory.CompressionType.GZIP);
                    }
                    if(null == compressor)
                    {
                        TraceLogger.error("ResponseManager", "decompress fail , busiCtrl.compFlag = " + busiCtrl.compFlag);
                        return ;
                    }
                    data.busiBuff = compressor.decompress(data.busiBuff);
                }
                request.onSuccess(data);
            }
            else
            {
                request.onFailure(data.wnsCode, data.errMsg);
            }
        }
        catch(Exception ex)
        {
            TraceLogger.info("ResponseManager", String.format("[S:%d] ", request.getSeqNo()) + "requestComplete fail",ex);
        }
    }

    public synchronized void dispatchResult(AppUtil request, boolean flag, byte[] data)
    {

        // On the flagged call, the stored response becomes the message data before the chunk is
        // delivered.
        if(true == flag && request != null)
        {
        	request.setMsgData(request.getResponse());
        }
        if(request != null)
        {
            request.onTlvData(flag, data);
        }
    }

}
