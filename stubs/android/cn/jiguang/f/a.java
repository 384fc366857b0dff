package cn.jiguang.f;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

import android.content.Context;

public class a {
    public static boolean p(Context context) {
        return false;
    }

    public static boolean q(Context context) {
        return false;
    }
}
