/*
 * Runs HttpProvider against a MockWebServer; the enqueued responses are served in order, one per
 * request. getMessageWithReturnStatus returns the body and the session: the session is the
 * PHPSESSID segment only when it leads Set-Cookie, an empty string otherwise, and both values are
 * null on a 500 answer. With BACKEND_PROPERTY set, a request to another host reaches the local
 * server with its path, query and Cookie header unchanged.
 */
package edu.raldavio.hhstutalent.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;

/** The session cookie rules of HttpProvider and the backend setting, against a local server. */
public class HttpProviderTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * The system property is JVM-wide, so it is cleared after each test to keep it from
     * redirecting requests in later tests.
     */
    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpProvider.BACKEND_PROPERTY);
        server.shutdown();
    }

    @Test
    public void theSessionIsThePhpSessIdSegmentOfSetCookie() throws Exception {
        server.enqueue(new MockResponse().setBody("{}").addHeader("Set-Cookie", "PHPSESSID=ab12; path=/"));
        server.enqueue(new MockResponse().setBody("{}").addHeader("Set-Cookie", "path=/; PHPSESSID=cd34"));
        // The third call gets this failure and returns null for both the body and the session.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.start();
        String url = server.url("/login").toString();

        String[] first = HttpProvider.getMessageWithReturnStatus(url);
        assertEquals("{}", first[0]);
        assertEquals("PHPSESSID=ab12", first[1]);
        // a segment after ';' keeps its leading space, so it does not match
        assertEquals("", HttpProvider.getMessageWithReturnStatus(url)[1]);
        String[] failed = HttpProvider.getMessageWithReturnStatus(url);
        assertNull(failed[0]);
        assertNull(failed[1]);
    }

    @Test
    public void theBackendSettingSendsEveryRequestThereKeepingPathAndQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        // Set after start, so that server.url contains the port the server was bound to.
        System.setProperty(HttpProvider.BACKEND_PROPERTY, server.url("/").toString());

        HttpProvider.postMessageWithSendStatus("https://sso.campus-app.example/login?cmd=pre", new java.util.HashMap<String, String>(), "PHPSESSID=ab12");
        RecordedRequest request = server.takeRequest();
        assertEquals("/login?cmd=pre", request.getPath());
        assertEquals("PHPSESSID=ab12", request.getHeader("Cookie"));
    }
}
