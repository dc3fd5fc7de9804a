/*
 * Static helpers that build API request packets and send them. Each one sets its query fields,
 * serializes the packet to JSON under the key json, and hands the parameter map, the response
 * handler and the request code what to ApiClient.send.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gartenix.business.packet.CompanyDetailsRequest;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.UploadFilesRequest;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.openapi.model.Table;
import com.gartenix.openapi.packet.Request;

import java.util.LinkedHashMap;

public class RequestSender {
    public static void deleteAction(ApiClient apiClient, ActionType actionType, long id, ShakeApiController responseHandler, int what) {
        DeleteActionRequest request = new DeleteActionRequest();
        request.getQuery().setAction(actionType);
        request.getQuery().setId(id);
        sendRequest(apiClient,request, responseHandler, what);
    }

    /**
     * 获取用户信息
     */
    public static void requestUserDetails(ApiClient apiClient, ShakeApiController responseHandler, int what) {
        UserDetailsRequest request = new UserDetailsRequest();
        request.getQuery().setAction(ActionType.ONE);
        // The id sent is AppConstants.selectedRegionId; the method takes no id argument.
        request.getQuery().setId(AppConstants.selectedRegionId);
        sendRequest(apiClient,request, responseHandler, what);
    }

    public static void requestCompanyList(ApiClient apiClient, ActionType actionType , Table table, ShakeApiController responseHandler, int what) {
        CompanyListRequest request = new CompanyListRequest();
        request.getQuery().setAction(actionType);
        // A null table sends the list request without setting any table.
        if (table != null) {
            request.getQuery().setTable(table);
        }
        sendRequest(apiClient,request, responseHandler, what);
    }

    /**
     * 获取某个公司的信息
     */
    public static void requestCompanyDetails(ApiClient apiClient,long companyId, ShakeApiController responseHandler, int what){
        CompanyDetailsRequest request =new CompanyDetailsRequest();
        // Only the id is set on this query; no action is set.
        request.getQuery().setId(companyId);
        sendRequest(apiClient,request,responseHandler,what);
    }

    public static void uploadBitmap(ApiClient apiClient,Bitmap bitmap, ShakeApiController responseHandler, int what){
        // A null bitmap does nothing and sends no request.
        if (bitmap != null) {
            byte[] data = ImageUtils.compressBitmap(bitmap, true);
            try {
                UploadFilesRequest request = new UploadFilesRequest();
                request.getQuery().setAction(ActionType.ONE);
                String json = JsonUtil.toJson(request);
                // LinkedHashMap keeps insertion order, so the json entry comes before the file
                // bytes in the parameter map.
                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("json", json);
                params.put("file", data);
                apiClient.send(params, responseHandler, what);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用接口获取数据
     */
    public static void sendRequest(ApiClient apiClient, Request request, ShakeApiController responseHandler, int what) {

        try {
            String json = JsonUtil.toJson(request);
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("json", json);
            apiClient.send(params, responseHandler, what);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
