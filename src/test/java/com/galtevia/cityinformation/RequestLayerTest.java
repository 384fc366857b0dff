/*
 * Exercises the OkHttpUtils builders against a NanoHTTPD server on a free local port that records
 * each request's method, content type, fields and uploaded file contents. One StringCallback
 * records each outcome as a string, together with whether it ran on the main looper. Each test
 * waits on that list and then compares what the server recorded. A fresh server is started before
 * each test and stopped after it, while headThenPostOnTheBackend runs its own BackendServer from
 * the seed file.
 */
package com.galtevia.cityinformation;

import android.os.Looper;

import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import fi.iki.elonen.NanoHTTPD;
import okhttp3.Call;

import static com.galtevia.cityinformation.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request layer as the screens use it, against a small recording server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * Outcomes in arrival order; they are written from the callback while waitFor reads them from
     * the test thread, hence a copy-on-write list.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Set on the server's thread and read by the test thread, hence volatile.
     */
    private volatile String method, type;
    private volatile Map<String, List<String>> fields;
    /**
     * File contents keyed by part name with trailing digits removed from the key, so a key such as
     * pics2 is stored under pics and repeated parts are concatenated.
     */
    private final Map<String, String> uploads = new TreeMap<>();
    private NanoHTTPD server;
    private String url;
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Records the message and whether the call came on the main looper; every test expects
            // true.
            results.add("onError " + e.getMessage() + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onResponse(String response, int id) {
            results.add("onResponse " + response + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };

    @Before
    public void startServer() throws Exception {
        OkHttpUtils.initClient(null);
        // Port 0 lets the system pick a free port, which is read back after start to build url.
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                Map<String, String> files = new HashMap<>();
                try {
                    // For a POST body, parseBody is what adds the form fields to the session's
                    // parameters and saves uploads as temp files named in files, so it runs before
                    // the parameters are read.
                    session.parseBody(files);
                    // Iterating a sorted copy fixes the concatenation order, e.g. BBB before CCC
                    // for pics.
                    for (Map.Entry<String, String> file : new TreeMap<>(files).entrySet()) {
                        uploads.merge(file.getKey().replaceAll("\\d+$", ""), new String(Files.readAllBytes(Paths.get(file.getValue())), StandardCharsets.UTF_8), String::concat);
                    }
                } catch (Exception e) {
                    // Rethrown unchecked because serve cannot throw checked exceptions.
                    throw new IllegalStateException(e);
                }
                method = session.getMethod().name();
                type = session.getHeaders().get("content-type");
                fields = new TreeMap<>();
                for (Map.Entry<String, List<String>> field : new TreeMap<>(session.getParameters()).entrySet()) {
                    fields.computeIfAbsent(field.getKey().replaceAll("\\d+$", ""), key -> new ArrayList<>()).addAll(field.getValue());
                }
                // /fail answers 500 with plain text, and any other path answers 200 with the same
                // body.
                return session.getUri().equals("/fail") ? newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "失败")
                        : newFixedLengthResponse("答复");
            }
        };
        server.start();
        url = "http://127.0.0.1:" + server.getListeningPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** post().params(..) sends the json field url-encoded and the reply reaches onResponse on the main looper. */
    @Test
    public void formFieldArrivesUrlEncoded() {
        // The name holds a space, &, = and ?, so the field only arrives whole if the form body is
        // url-encoded.
        String json = "{\"cmd\":\"login\",\"name\":\"张小明 & =?\"}";
        Map<String, String> params = new HashMap<>();
        params.put("json", json);
        OkHttpUtils.post().url(url).params(params).build().execute(callback);
        waitFor(() -> !results.isEmpty());
        assertEquals("application/x-www-form-urlencoded", type);
        assertEquals(Collections.singletonList(json), fields.get("json"));
        assertEquals("[onResponse 答复 true]", results.toString());
    }

    /** addFile and files(key, list) send multipart parts under their names, beside the json field. */
    @Test
    public void filesArriveAsMultipartParts() throws Exception {
        File dir = Files.createTempDirectory("parts").toFile();
        OkHttpUtils.post().url(url).addParams("json", "{\"cmd\":\"submitInformation\"}")
                .addFile("photo", "front.jpg", write(dir, "a.jpg", "AAA"))
                .files("pics", Arrays.asList(write(dir, "b.jpg", "BBB"), write(dir, "c.jpg", "CCC"))).build().execute(callback);
        waitFor(() -> !results.isEmpty());
        assertTrue(type, type.startsWith("multipart/form-data"));
        // For a file part the server lists the sent file name as the field value, so photo shows
        // front.jpg, not the local a.jpg.
        assertEquals("{json=[{\"cmd\":\"submitInformation\"}], photo=[front.jpg], pics=[b.jpg, c.jpg]}", fields.toString());
        assertEquals("{photo=AAA, pics=BBBCCC}", uploads.toString());
        assertEquals("[onResponse 答复 true]", results.toString());
    }

    /** head() hands on to HeadBuilder, which sends a HEAD request with the params in the query. */
    @Test
    public void headBuilderSendsHead() {
        OkHttpUtils.head().url(url).addParams("id", "7").build().execute(callback);
        waitFor(() -> !results.isEmpty());
        assertEquals("HEAD", method);
        assertEquals(Collections.singletonList("7"), fields.get("id"));
        // A HEAD reply has no body, so onResponse receives an empty string, hence the two spaces.
        assertEquals("[onResponse  true]", results.toString());
    }

    /** On the backend stand-in: its HEAD answer has no body, so the next post on the pooled connection is answered. */
    @Test
    public void headThenPostOnTheBackend() throws Exception {
        BackendServer backend = new BackendServer(0, new File("stubs/server/seed.json"));
        backend.start();
        try {
            String api = "http://127.0.0.1:" + backend.getListeningPort() + "/samecitylifeservice/service.action";
            // The HEAD runs first so that the POST after it can reuse the pooled connection, which
            // only works if the HEAD answer left no body on it.
            OkHttpUtils.head().url(api).build().execute(callback);
            waitFor(() -> results.size() == 1);
            OkHttpUtils.post().url(api).addParams("json", "{\"cmd\":\"login\",\"phone\":\"13800000001\",\"password\":\"123456\"}").build().execute(callback);
            waitFor(() -> results.size() == 2);
        } finally {
            backend.stop();
        }
        assertEquals("onResponse  true", results.get(0));
        // The second outcome must be the backend's json login reply with result 0.
        assertTrue(results.get(1), results.get(1).contains("\"result\":\"0\""));
    }

    /** An unreachable port and a 500 reply both reach onError on the main looper. */
    @Test
    public void failuresReachOnError() throws Exception {
        // Binding port 0 and closing the socket yields a local port with no listener, so
        // connecting to it fails.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        OkHttpUtils.post().url("http://127.0.0.1:" + closed + "/").addParams("json", "{}").build().execute(callback);
        OkHttpUtils.post().url(url + "fail").addParams("json", "{}").build().execute(callback);
        waitFor(() -> results.size() == 2);
        for (String result : results) {
            assertTrue(result, result.startsWith("onError ") && result.endsWith(" true"));
        }
        // Only the 500 reply's message names the status, so exactly one outcome contains 500.
        assertEquals(1, results.stream().filter(result -> result.contains("500")).count());
    }

    /**
     * Writes content as UTF-8 to dir/name and returns the file.
     */
    private static File write(File dir, String name, String content) throws Exception {
        return Files.write(new File(dir, name).toPath(), content.getBytes(StandardCharsets.UTF_8)).toFile();
    }
}
