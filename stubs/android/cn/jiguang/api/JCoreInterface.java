package cn.jiguang.api;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

import android.content.Context;

public class JCoreInterface {
    public static boolean init(Context context, boolean flag) {
        return false;
    }
}
