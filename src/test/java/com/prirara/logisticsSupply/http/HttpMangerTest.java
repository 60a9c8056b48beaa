/*
 * Checks HttpManger's four request helpers against an in-process echo server that replies with a
 * JSON map of the request's method, raw query, content type and body. Each test fires a request,
 * idles the main looper until a callback fills answer, and compares what the server saw. The last
 * test covers an error status and then an unreachable server.
 */
package com.prirara.logisticsSupply.http;

import static com.prirara.logisticsSupply.TestSupport.postForm;
import static com.prirara.logisticsSupply.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest {
    private HttpServer echo;
    private String url;
    /**
     * One slot that the callbacks fill; null means no answer yet, which is what the tests wait on.
     */
    private final Object[] answer = new Object[1];
    private final MyCallBack parsed = new MyCallBack() {
        @Override
        public void onResponse(Map response) {
            // A null map is recorded as the string "null map", to tell it apart from no answer at
            // all.
            answer[0] = response == null ? "null map" : response;
        }

        @Override
        public void onFailure(Throwable t) {
            answer[0] = t;
        }
    };
    /**
     * The value "1 2" holds a space to show each helper's encoding: %20 in a query or form body,
     * kept raw inside JSON.
     */
    private final Map<String, String> params = Collections.singletonMap("a", "1 2");

    /** Answers with what it got: method, query, content type and body. */
    @Before
    public void startEcho() throws IOException {
        // Port 0 lets the system pick a free port; the url is then built from the port actually
        // bound.
        echo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        echo.createContext("/echo", ex -> {
            Map<String, String> got = new HashMap<>();
            got.put("method", ex.getRequestMethod());
            got.put("query", ex.getRequestURI().getRawQuery());
            got.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
            got.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = new Gson().toJson(got).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        echo.start();
        url = "http://localhost:" + echo.getAddress().getPort() + "/echo";
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    private Map got() throws InterruptedException {
        waitFor(() -> answer[0] != null);
        // On failure the message shows what did arrive, such as an exception.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof Map);
        return (Map) answer[0];
    }

    @Test
    public void getSendsParamsAsQuery() throws Exception {
        HttpManger.getMethod(url, params, parsed);
        Map got = got();
        assertEquals("GET", got.get("method"));
        // The space is sent as %20, not as +.
        assertEquals("a=1%202", got.get("query"));
    }

    @Test
    public void postSendsFormFields() throws Exception {
        HttpManger.postMethod(url, params, parsed);
        Map got = got();
        assertEquals("POST", got.get("method"));
        assertEquals("a=1%202", got.get("body"));
        assertTrue(got.get("type").toString().startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void postStringHandsOnRawBody() throws Exception {
        String body = postForm(url, params);
        // postForm hands over the raw body text, so it starts with {" because the echo answers in
        // JSON.
        assertTrue(body, body.startsWith("{\""));
    }

    @Test
    public void postJsonSendsJsonBody() throws Exception {
        HttpManger.postJson(url, params, parsed);
        Map got = got();
        assertEquals("{\"a\":\"1 2\"}", got.get("body"));
        assertEquals("application/json", got.get("type"));
    }

    @Test
    public void errorStatusGivesNullMapAndNoServerGivesFailure() throws Exception {
        // No context serves /missing, so the server answers 404; the test expects getMethod to
        // report that as a null map.
        HttpManger.getMethod(url.replace("/echo", "/missing"), params, parsed);
        waitFor(() -> answer[0] != null);
        assertEquals("null map", answer[0]);
        answer[0] = null;
        // The server is stopped before the post, so the connection fails and the failure callback
        // must receive an IOException.
        echo.stop(0);
        HttpManger.postMethod(url, params, parsed);
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0] instanceof IOException);
    }
}
