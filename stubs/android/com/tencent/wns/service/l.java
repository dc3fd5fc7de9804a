// Stand-in for Tencent WNS's global state (com.tencent.wns.service.l in the shrunk build): the client (app id) and this process's name.
package com.tencent.wns.service;

import com.tencent.wns.data.Client;

import java.io.FileInputStream;
import java.io.IOException;

public class l {

    private static final Client client = new Client();

    public static Client a() {
        return client;
    }

    public static String i() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] b = new byte[256];
            int n = in.read(b);
            int end = 0;
            while (end < n && b[end] != 0) {
                end++;
            }
            return new String(b, 0, end);
        } catch (IOException e) {
            return "";
        }
    }
}
