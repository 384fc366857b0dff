package cn.jiguang.c;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

public class a {
    public static String f = "";
}
