/*
 * Exercises the OkGo request path through `JsonCallback` against per-path handlers registered with
 * `server.on`. The tests cover a success body parsed from `data` into a bean, with the request
 * signed and carrying a cookie; failures passed to `onFailed` with `data`, or with `res` when
 * `data` is empty; empty JSON values turned into null; and `Urls.getImageUrl`. Each asynchronous
 * check blocks in `await` until a callback sets an `AtomicReference` or a flag. Handlers stay
 * registered on the shared server after the test ends.
 */
package com.lantavan.calldragon.http;

import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.MessageAccout;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.server.Reply;
import com.lzy.okgo.OkGo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import static com.lantavan.calldragon.TestSupport.await;
import static com.lantavan.calldragon.TestSupport.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void successParsesDataIntoTheBeanAndSignsTheRequest() {
        // The handler path and the URL built from `Urls.VERSION` below must name the same route.
        server.on("520/test/bean", call -> Reply.text(
                "{\"rsp\":\"succ\",\"res\":\"\",\"data\":{\"likes\":2,\"comments\":5}}"));
        final AtomicReference<MessageAccout> got = new AtomicReference<>();
        OkGo.post(Urls.getUrl(Urls.VERSION + "test/bean")).params("page", 1).execute(new JsonCallback<MessageAccout>() {
            @Override
            public void onSuccess(MessageAccout body, Call call, Response response) {
                got.set(body);
            }
        });
        await(() -> got.get() != null);
        assertEquals(2, got.get().getLikes());
        assertEquals(5, got.get().getComments());
        // Takes the newest recorded call to be this request, which holds only if nothing else
        // reached the server in between.
        List<com.lantavan.calldragon.server.Call> calls = calls(server);
        com.lantavan.calldragon.server.Call received = calls.get(calls.size() - 1);
        assertEquals("1", received.param("page"));
        // Only checks that the signature and the `imeis` cookie are present, not their values.
        assertNotNull(received.param("sign"));
        assertNotNull(received.cookies.get("imeis"));
    }

    @Test
    public void failureReachesOnFailedWithDataElseRes() {
        // Here `data` is non-empty, so it wins; in the next handler `data` is "", so `res` is
        // expected.
        server.on("520/test/fail-data", call -> Reply.fail("失败", "手机号已注册"));
        server.on("520/test/fail-res", call -> Reply.fail("请先登录", ""));
        assertEquals("手机号已注册", failureOf("520/test/fail-data"));
        assertEquals("请先登录", failureOf("520/test/fail-res"));
    }

    /**
     * The `onSuccess` body is empty, so if the request succeeds, `message` stays null and the wait
     * does not pass.
     */
    private String failureOf(String path) {
        final AtomicReference<String> message = new AtomicReference<>();
        OkGo.get(Urls.getUrl(path)).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            @Override
            public void onFailed(String errorMsg) {
                message.set(errorMsg);
            }
        });
        await(() -> message.get() != null);
        return message.get();
    }

    @Test
    public void emptyValuesBecomeNull() {
        // Worked example: `{}`, `""`, `[]` and the blank `" "` nested in an array element each
        // become null, while the array `d` itself is kept.
        server.on("520/test/empty", call -> Reply.text(
                "{\"rsp\":\"succ\",\"data\":{\"a\":{},\"b\":\"\",\"c\":[],\"d\":[{\"e\":\" \"}]}}"));
        // A top-level empty array as `data` should reach `onSuccess` as null.
        server.on("520/test/none", call -> Reply.text("{\"rsp\":\"succ\",\"data\":[]}"));
        assertEquals("{\"a\":null,\"b\":null,\"c\":null,\"d\":[{\"e\":null}]}", dataOf("520/test/empty"));
        assertNull(dataOf("520/test/none"));
    }

    private String dataOf(String path) {
        final AtomicReference<String> data = new AtomicReference<>();
        // A separate flag marks completion, because the expected data can legitimately be null.
        final boolean[] done = {false};
        OkGo.get(Urls.getUrl(path)).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                data.set(s);
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return data.get();
    }

    @Test
    public void imageUrlOfRelativeFullAndEmptyPaths() {
        // Three cases: a relative path gets `DOMAIN_PIC` prepended, text before an embedded http
        // URL is dropped, and an empty path stays empty.
        assertEquals(Urls.DOMAIN_PIC + "/a/b.jpg", Urls.getImageUrl("/a/b.jpg"));
        assertEquals("http://cdn.example/x.png", Urls.getImageUrl("garbage http://cdn.example/x.png"));
        assertEquals("", Urls.getImageUrl(""));
    }
}
