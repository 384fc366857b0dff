package cn.jiguang.c.b;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

public class b {
    public static int a;

    public static boolean c() {
        return false;
    }
}
