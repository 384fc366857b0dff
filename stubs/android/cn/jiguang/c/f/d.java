package cn.jiguang.c.f;

// Stand-in for a part of the push SDK (not served by any registry) that cn.jiguang.c.d.i calls;
// runs the tasks i hands it on a background thread.

public class d {
    private static final d instance = new d();

    public static d a() {
        return instance;
    }

    /**
     * 在后台线程执行任务
     */
    public void a(Runnable runnable) {
        new Thread(runnable).start();
    }
}
