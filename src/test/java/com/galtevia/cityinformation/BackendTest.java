package com.galtevia.cityinformation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.uitls.SPUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in with the seed for each test and points Constant.THE_SERVER_URL at it.
 * Seed: user "1" (13800000001 / 123456) in 湖南省 长沙市 岳麓区.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(0, new File("stubs/server/seed.json"));
        server.start();
        Constant.THE_SERVER_URL = "http://127.0.0.1:" + server.getListeningPort() + "/samecitylifeservice/service.action";
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Logs user 1 in where the app keeps the session and the chosen place. */
    protected static void signIn() {
        SPUtil.putString(RuntimeEnvironment.getApplication(), "uid", "1");
        SPUtil.putString(RuntimeEnvironment.getApplication(), "city", "长沙市");
        SPUtil.putString(RuntimeEnvironment.getApplication(), "area", "岳麓区");
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks the backend directly, to see what the app stored there. */
    protected JSONObject ask(String json) throws Exception {
        Request request = new Request.Builder().url(Constant.THE_SERVER_URL)
                .post(new FormBody.Builder().add("json", json).build()).build();
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the activity that the given screen started, checking its class. */
    protected static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The text of the view id inside parent, or of parent itself for id 0. */
    protected static String text(View parent, int id) {
        return ((TextView) (id == 0 ? parent : parent.findViewById(id))).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Creates and binds the row at pos as the RecyclerView would. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int pos) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }
}
