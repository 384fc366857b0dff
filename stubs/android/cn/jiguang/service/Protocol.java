package cn.jiguang.service;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

public class Protocol {
    public static void SendData(long id, byte[] data, int value) {
    }
}
