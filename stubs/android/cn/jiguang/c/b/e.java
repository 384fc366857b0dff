package cn.jiguang.c.b;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

import android.content.Context;
import android.os.Bundle;

public class e {
    private static final e instance = new e();

    public static e a() {
        return instance;
    }

    public static void a(byte[] data, String value, int intValue) {
    }

    public void a(Context context) {
    }

    public void a(Bundle bundle) {
    }

    public void a(String value, Bundle bundle) {
    }

    public void a(String value, Bundle bundle, String extra) {
    }

    public void b(Bundle bundle) {
    }

    public String b() {
        return "";
    }

    public void f() {
    }
}
