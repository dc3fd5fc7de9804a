/*
 * Adapts WnsObserver events for a WnsSDKStatusListener. All event types are ignored except the old
 * and new status pair, which is translated through the owning service's timeoutPendingRequests
 * before it reaches the listener.
 */
package unnamed;

import android.os.Message;

import com.tencent.wns.client.inte.WnsService;

import java.util.Map;

class WnsStatusObserverAdapter extends WnsObserver {
    
    final WnsServiceBase owner;
    final WnsService.WnsSDKStatusListener listener;
    
    WnsStatusObserverAdapter(WnsServiceBase service, WnsService.WnsSDKStatusListener listener) {
        this.owner = service;
        this.listener = listener;
    }

    @Override
    public void onReset() {
        
    }

    @Override
    public void onCode(int code) {
        
    }

    @Override
    public void onCodeLong(int code, long param) {
        
    }

    @Override
    public void onCodeText(int code, String text) {
        
    }

    @Override
    public void onCodeTexts(int code, String text, String text2) {
        
    }

    @Override
    public void onLong(long param) {
        
    }

    @Override
    public void onLongCode(long param, int code) {
        
    }

    @Override
    public void onLongCodeText(long param, int code, String text) {
        
    }

    @Override
    public void onMessage(Message msg) {
        
    }

    @Override
    public void onTextCode(String text, int code) {
        
    }

    @Override
    public void onMap(Map objectMap) {
        
    }

    @Override
    public void onCodePair(int oldStatus, int newStatus) {
        // Each raw value is mapped on its own: onCodePair(1, 2) reports Connecting then Connected,
        // and an unknown value such as 7 becomes Disconnected.
        this.listener.onWnsStateUpdate(owner.timeoutPendingRequests(oldStatus), owner.timeoutPendingRequests(newStatus));
    }
}
