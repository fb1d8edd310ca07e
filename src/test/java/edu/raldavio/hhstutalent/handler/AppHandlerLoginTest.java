/*
 * Runs AppHandler's pre-login, login and login-check calls against a local BackendStub server, and
 * checks both the HTTP requests the server records and the login state AppHandler keeps. Each test
 * starts its own server. A test that needs particular replies points the server at a temporary
 * data folder. The server is stopped after each test.
 */
package edu.raldavio.hhstutalent.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.RequestLogin;
import edu.raldavio.hhstutalent.model.RequestPreLogin;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.ResponsePreLogin;
import edu.raldavio.hhstutalent.model.UserType;

/** The login path of AppHandler against the backend stand-in, and the login state it keeps. */
@RunWith(RobolectricTestRunner.class)
public class AppHandlerLoginTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStub backend;
    /**
     * Obtained from getInstance, so the context must be set on it before each test.
     */
    private final AppHandler app = AppHandler.getInstance();

    @Before
    public void setUp() {
        app.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // backend stays null if constructing or starting the server throws, and then stop is
        // skipped.
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * The key, password and device are fixed, and only the random value varies between tests.
     */
    private RequestLogin login(String random) {
        RequestLogin request = new RequestLogin();
        request.setKey("2023001");
        request.setRandom(random);
        request.setPassword("secret");
        request.setDevice("device-1");
        return request;
    }

    @Test
    public void preLoginThenLoginSendsTheSessionAndSavesTheUser() throws Exception {
        backend = new BackendStub().start();
        assertFalse(app.isLogin());

        // A successful pre-login stores a session cookie beginning with PHPSESSID=. The login
        // below sends that cookie back as its Cookie header.
        ResponsePreLogin pre = app.requestPreLogin(new RequestPreLogin());
        assertTrue(pre.isDone());
        String session = app.getSessionValue();
        assertTrue(session, session.startsWith("PHPSESSID="));

        ResponseLogin login = app.requestLogin(login(pre.getRandom()));
        assertTrue(login.isDone());
        BackendStub.Request sent = backend.last("/login");
        assertEquals("POST", sent.method);
        assertEquals(session, sent.header("Cookie"));
        assertEquals("2023001", sent.param("key"));
        // The random value returned by pre-login is sent back unchanged as a login parameter.
        assertEquals(pre.getRandom(), sent.param("random"));

        assertTrue(app.isLogin());
        // After login the saved user's account equals the login key, and the user type is Student.
        assertEquals("2023001", app.getUserInfo().getAccount());
        assertEquals(UserType.Student, app.getUserInfo().getType());
    }

    @Test
    public void aStaleLoginIsCheckedWithTheServerAndAFreshOneIsNot() throws Exception {
        backend = new BackendStub().start();
        app.requestLogin(login("r"));
        // Right after a login, the check does not call the server.
        app.checkLoginStaus();
        assertNull(backend.last("/login/check"));

        Context context = RuntimeEnvironment.getApplication();
        // Backdating logintime in the Config preferences by 601 s, that is now minus 601000 ms,
        // makes the stored login old enough for the next check to call /login/check.
        context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putLong("logintime", System.currentTimeMillis() - 601 * 1000).commit();
        try {
            app.checkLoginStaus();
        } catch (AppException expected) {
            // the stand-in has no data for /login/check
        }
        assertNotNull(backend.last("/login/check"));
    }

    @Test
    public void aFailedEnvelopeKeepsTheStateAndAPathWithoutDataThrows() throws Exception {
        File data = tmp.newFolder();
        // login.GET.json supplies the reply to the GET that requestPreLogin sends, as the asserted
        // code 1000 shows.
        Files.write(new File(data, "login.GET.json").toPath(), "{\"code\":1000,\"desc\":\"请求失败\"}".getBytes(StandardCharsets.UTF_8));
        backend = new BackendStub(data).start();

        ResponsePreLogin pre = app.requestPreLogin(new RequestPreLogin());
        assertFalse(pre.isDone());
        assertEquals(1000, pre.getCode());
        // A failed envelope comes back as a normal response with isDone false, and no session is
        // stored.
        assertEquals("", app.getSessionValue());

        try {
            // This folder holds no data for the login POST, so the call throws AppException and
            // the user stays logged out.
            app.requestLogin(login("r"));
            fail("a path without data answers 404");
        } catch (AppException e) {
            assertFalse(app.isLogin());
        }
    }
}
