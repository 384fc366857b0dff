package cn.jiguang.d;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

public class d {
    public static void c(String tag, String message) {
    }

    public static void g(String tag, String message) {
    }

    public static void h(String tag, String message) {
    }
}
