package cn.jiguang.c.b;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// plain members that do nothing.

import java.util.concurrent.atomic.AtomicLong;

public class g {
    public static final AtomicLong a = new AtomicLong();
}
