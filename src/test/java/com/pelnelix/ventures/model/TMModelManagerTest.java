/*
 * Drives the request manager and the API wrapper against the stub server. One test requests an SMS
 * code, logs in with the code the stub issued, and checks the user and token saved in shared
 * preferences. Another sends a wrong code and expects a 400 with the server message and no saved
 * token. A third points a separately built API client at an unrouted path and expects its 404 to
 * reach onError as an HttpException. Replies arrive on the main looper, so each test polls it
 * through await after starting a request.
 */
package com.pelnelix.ventures.model;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import stubserver.CoreRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request wrapper and its callbacks against the stub server: SMS login, saved user, errors. */
@RunWith(RobolectricTestRunner.class)
public class TMModelManagerTest {
    /**
     * Used for both the code request and the login, so the code the stub issued for this number is
     * the one sent back.
     */
    private static final String MOBILE = "13912345678";
    private Context context;
    private TMModelManager manager;

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
        manager = TMModelManager.getInstance(context);
    }

    /** Replies come back on the main thread: run it until one has arrived. */
    private static <T> T await(AtomicReference<T> reply) throws InterruptedException {
        // Up to 1000 rounds of idle plus a 10 ms sleep, about 10 s.
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply", reply.get());
        return reply.get();
    }

    /**
     * Sends mobile, code and an empty password. onNext stores {code, msg, user}, while onError and
     * onCancel store a single-element {throwable}. A failed call therefore puts a Throwable in
     * slot 0, and the callers' status assertion fails and shows it.
     */
    private Object[] login(String code) throws InterruptedException {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", MOBILE);
        body.addProperty("code", code);
        body.addProperty("password", "");
        AtomicReference<Object[]> reply = new AtomicReference<>();
        manager.login(body.toString(), new TMUserCallback<TMUser>() {
            @Override
            public void onNext(Object tag, int code, String msg, TMUser user) {
                reply.set(new Object[]{code, msg, user});
            }

            @Override
            public void onError(Object tag, Throwable e) {
                reply.set(new Object[]{e});
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                reply.set(new Object[]{e});
            }
        });
        return await(reply);
    }

    @Test
    public void smsLoginSavesTheUserTheAppReadsBack() throws Exception {
        JsonObject send = new JsonObject();
        send.addProperty("mobile", MOBILE);
        // Both fields go into the JSON body sent with the code request.
        send.addProperty("state", 1);
        AtomicReference<Object> sent = new AtomicReference<>();
        // goes encrypted (TMEncryptBean.tempEncrypt); the stub decrypts it
        manager.getValidateCode(send.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int code, String msg, TMValidateCode data) {
                sent.set(data);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                sent.set(e);
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                sent.set(e);
            }
        });
        // An error or cancel stores a Throwable here, so the cast fails the test instead of
        // passing silently.
        assertEquals(200, ((TMValidateCode) await(sent)).getCode());

        // CoreRoutes.smsCode gives the code the stub issued for MOBILE.
        Object[] reply = login(CoreRoutes.smsCode(MOBILE));
        assertEquals(200, reply[0]);
        TMUser saved = TMSharedPUtil.getTMUser(context);
        assertEquals(MOBILE, saved.getMobile());
        assertTrue(saved.getMember_id() > 0);
        // The token in the callback, the saved user's token and the separately stored token must
        // all agree.
        assertEquals(((TMUser) reply[2]).getToken(), saved.getToken());
        assertEquals(saved.getToken(), TMSharedPUtil.getTMToken(context));
    }

    @Test
    public void wrongCodeGivesTheServerMessageAndSavesNoUser() throws Exception {
        // Cleared first, so the null-token check below reflects only this failed login.
        TMSharedPUtil.clearTMUser(context);
        Object[] reply = login("000000x");
        assertEquals(400, reply[0]);
        assertEquals("验证码错误", reply[1]);
        assertNull(reply[2]);
        // getTMUser still returns an object after clearing; only its token is expected to be null.
        assertNull(TMSharedPUtil.getTMUser(context).getToken());
    }

    /**
     * Declares a path that none of the stub's routes answers, to produce an HTTP error.
     */
    interface Missing {
        @GET("/core/no-such-endpoint")
        Observable<ResponseBody> none();
    }

    @Test
    public void httpErrorGoesToOnError() throws Exception {
        // Built directly with the RxJava2 adapter so the interface can return an Observable; the
        // path string is passed to RxSubscriber as its tag.
        TMApiManager api = new TMApiManager.Builder(context)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        AtomicReference<Object> reply = new AtomicReference<>();
        api.call(api.create(Missing.class).none(), new RxSubscriber<>("/core/no-such-endpoint", new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                reply.set(response);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                reply.set(e);
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                reply.set(e);
            }
        }));
        // The 404 is delivered to onError as an HttpException carrying the status code.
        assertEquals(404, ((HttpException) await(reply)).code());
    }
}
