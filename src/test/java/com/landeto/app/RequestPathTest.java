package com.landeto.app;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.RestCreator;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import apiserver.ApiStandIn;

import static com.landeto.app.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The request path every screen uses: RestClient through MainApplication's configuration (the API
 * host reached by the hosts-file setting) to a small server of the test's own on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    private HttpServer server;
    private String seen;
    /**
     * A one-element array lets the callback lambdas store their outcome; null means no callback
     * has run yet, which is what idleUntil waits on.
     */
    private final String[] result = new String[1];

    @Before
    public void setUp() throws Exception {
        ApiStandIn.stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            // Written on the server's thread; the assertions read it only after the reply callback
            // has run, which comes after this handler.
            seen = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Any path ending in broken gets 500 with the same body that still says code 200, so
            // the error test proves the status alone routes to error.
            int status = exchange.getRequestURI().getPath().endsWith("broken") ? 500 : 200;
            byte[] body = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSendsTheParamsAndHandsTheBodyToSuccess() {
        RestClient.builder().setUrl("word/list").setParams("word", "你好").setParams("pageNum", 2)
                .success(response -> result[0] = response)
                .build().post();
        idleUntil("the reply", () -> result[0] != null);
        assertEquals("{\"code\":200}", result[0]);
        // The word must arrive as form data percent-encoded in UTF-8, the integer page as plain
        // text, and the path must carry the api/ prefix added by the configuration.
        assertTrue(seen, seen.startsWith("/api/word/list ") && seen.contains("word=%E4%BD%A0%E5%A5%BD") && seen.contains("pageNum=2"));
        assertTrue("shared params cleared after the reply", RestCreator.getParams().isEmpty());
    }

    @Test
    public void anErrorStatusReachesErrorAndNoServerReachesFailure() {
        RestClient.builder().setUrl("broken").setParams("token", "")
                .success(response -> result[0] = "success")
                .error((code, msg) -> result[0] = "error " + code)
                .build().get();
        idleUntil("the error", () -> result[0] != null);
        assertEquals("error 500", result[0]);

        // With no server listening the connection itself fails, so failure, not error, has to be
        // called, and the shared params must still be cleared on that path.
        server.stop(0);
        result[0] = null;
        RestClient.builder().setUrl("index/info")
                .success(response -> result[0] = "success")
                .failure(() -> result[0] = "failure")
                .build().post();
        idleUntil("the failure", () -> result[0] != null);
        assertEquals("failure", result[0]);
        assertTrue(RestCreator.getParams().isEmpty());
    }
}
