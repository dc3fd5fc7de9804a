// Stand-in for Tencent WNS's client description (com.tencent.wns.data.Client): its app id (a() in the shrunk build), 0 until WNS is set up.
package com.tencent.wns.data;

public class Client {

    private int appId;

    public int a() {
        return appId;
    }
}
