package cn.jiguang.c.d;

// Stand-in for a part of the push SDK (not served by any registry): the task that i hands to the
// worker; it calls back into i (0: start the push service, 1: handle the action).

import android.content.Context;
import android.os.Bundle;

public class j implements Runnable {
    private final i owner;
    private final Context context;
    private final String action;
    private final Bundle bundle;
    private final int type;

    public j(i owner, Context context, String action, Bundle bundle, int type) {
        this.owner = owner;
        this.context = context;
        this.action = action;
        this.bundle = bundle;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 0) {
            i.c(context, action, bundle);
        } else {
            owner.handleAction(action, bundle);
        }
    }
}
