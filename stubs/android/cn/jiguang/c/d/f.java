package cn.jiguang.c.d;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

import android.content.Context;

public class f {
    private static final f instance = new f();

    public static f a() {
        return instance;
    }

    public void a(Context context) {
    }
}
