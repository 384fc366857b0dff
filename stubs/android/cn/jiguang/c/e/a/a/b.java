package cn.jiguang.c.e.a.a;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

public class b {
    public static byte[] a(byte[] data, int mode) {
        return data;
    }
}
