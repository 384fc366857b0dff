package cn.jiguang.c.d;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

import android.content.Context;
import android.os.Bundle;

public class a {
    public static void a(Context context, String value, long id, Bundle bundle, String extra) {
    }
}
