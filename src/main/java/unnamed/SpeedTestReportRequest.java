/*
 * A request under command wnscloud.speed4test whose body is the non-null reports copied at
 * construction, wrapped in an ImageListRequest and encoded by JceCodec. Either outcome logs the
 * result, discards the reports and notifies the callback if one is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class SpeedTestReportRequest extends AppUtil
{

    ArrayList reports;
    
    public SpeedTestReportRequest(long userContext, ArrayList reports)
    {
        super(userContext);
        this.reports = new ArrayList();
        setCommand("wnscloud.speed4test");
        
        // Null entries are skipped. A non-null entry that is not a PacketHeader throws
        // ClassCastException here.
        Iterator iter = reports.iterator();
        
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj != null) {
                this.reports.add((PacketHeader) obj);
            }
        }
    }

    @Override
    void onFailure(int code, String reason)
    {
        String log = String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "Speed Test Report Failed errCode = " + code;
        TraceLogger.info("SpeedTestReportRequest", log);
        if(reports != null)
        {
            // Clearing and nulling the list means buildBody, if called after either outcome,
            // encodes null items.
            reports.clear();
            reports = null;
        }
        if(callback != null)
        {
            callback.onError(getUserContext(), code, reason);
        }
    }

    @Override
    void onSuccess(PushMessage rsp)
    {
        String log = String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "Speed Test Report success";
        TraceLogger.info("SpeedTestReportRequest",log);
        if(reports != null)
        {
            reports.clear();
            reports = null;
        }
        if(callback != null)
        {
            callback.onResult(getUserContext(), 0, null, false);
        }
    }

    @Override
    byte[] buildBody()
    {
        ImageListRequest req = new ImageListRequest();
        req.items = reports;
        return JceCodec.encode(req);
    }
}
