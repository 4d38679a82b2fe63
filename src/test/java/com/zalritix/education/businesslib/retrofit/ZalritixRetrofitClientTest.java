/*
 * Drives ZalritixRetrofitClient against a local HttpServer that records each request's Device-Type
 * and Token headers and numbers its answers, so a test can tell which calls reached the network.
 * The plain endpoint always goes out. The cached endpoint carries the Local-Cache header, and its
 * query and Cache-Time header steer the client's stored answers. setUp starts a server and builds
 * an Api for each test, and tearDown stops the server.
 */
package com.zalritix.education.businesslib.retrofit;

import static org.junit.Assert.assertEquals;


import com.sun.net.httpserver.HttpServer;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.support.EduTestRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ZalritixRetrofitClientTest {

    @Rule
    public EduTestRule rule = new EduTestRule();

    interface Api {
        @GET("plain")
        Observable<ZalritixJsonBase<String>> plain();

        @Headers("Local-Cache: true")
        @GET("cached")
        Observable<ZalritixJsonBase<String>> cached(@Query("q") String q, @Header("Cache-Time") String cacheTime);
    }

    private HttpServer http;
    private final List<String> seen = new ArrayList<>();
    private Api api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // base URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String answer;
            // Locked because the handler runs on a server thread while the test thread reads seen.
            synchronized (seen) {
                seen.add(exchange.getRequestHeaders().getFirst("Device-Type") + "|" + exchange.getRequestHeaders().getFirst("Token"));
                // The count in the answer shows which request produced it: the first one returns
                // "answer 1", the second "answer 2".
                answer = "{\"code\":\"200\",\"message\":\"ok\",\"data\":\"answer " + seen.size() + "\"}";
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        api = ZalritixRetrofitClient.getInstance().create("http://127.0.0.1:" + http.getAddress().getPort() + "/", Api.class);
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    @Test
    public void everyRequestCarriesDeviceTypeAndStoredToken() {
        api.plain().toBlocking().first();
        ZalritixSaveValueToShared.getInstance().saveToSP(RuntimeEnvironment.getApplication(), "token", "t-42");
        api.cached("a", null).toBlocking().first();

        // The first request goes out before any token is saved and carries an empty Token. The
        // second carries the stored value, and both send "android" as the device type.
        assertEquals("[android|, android|t-42]", seen.toString());
    }

    @Test
    public void localCacheStoresAnswerAndServesItWhenFreshOrOffline() throws Exception {
        // A null Cache-Time still stores the answer under key "a".
        assertEquals("answer 1", api.cached("a", null).toBlocking().first().getData());
        // fresh: from the store, no request
        assertEquals("answer 1", api.cached("a", "60").toBlocking().first().getData());
        // another key goes out
        assertEquals("answer 2", api.cached("b", null).toBlocking().first().getData());

        // Waits just over a second so that the stored "a" answer counts as expired for a
        // Cache-Time of 0.
        Thread.sleep(1100);
        // expired and online: out again, and stored
        assertEquals("answer 3", api.cached("a", "0").toBlocking().first().getData());
        // expired but offline: the store answers
        EduTestRule.setOnline(false);
        // Lets the answer stored by the previous call expire as well.
        Thread.sleep(1100);
        assertEquals("answer 3", api.cached("a", "0").toBlocking().first().getData());
        // Five reads produced three requests: answers 1, 2 and 3.
        assertEquals(3, seen.size());
    }
}
