/*
 * Checks the SDK's HTTP layer, and the server calls built on it, against SdkServer, whose /echo
 * path answers with the method, the parameters and the headers it received. Asynchronous answers
 * are stored in reply[0] by callBack and awaitReply polls until that slot is set, so a test that
 * sends twice must clear it between sends. The login verify and order id calls reuse the same slot
 * only as a wake-up signal and keep their real answers in local arrays.
 */
package cn.symeto.xsdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.symeto.xsdk.Harness;
import cn.symeto.xsdk.framework.data.AccountData;
import cn.symeto.xsdk.framework.data.SDKConfig;
import cn.symeto.xsdk.framework.platfrom.IGetOrderIdCallBack;
import cn.symeto.xsdk.framework.platfrom.IVerifyCallBack;
import cn.symeto.xsdk.framework.platfrom.XSDKComImpl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class XSDKHttpApiTest {
    /**
     * Port 1 on the loopback address, used wherever a failed connection is wanted.
     */
    private static final String DEAD = "http://127.0.0.1:1/echo";
    private SdkServer server;
    private String echo;
    /**
     * A one-slot array so the anonymous callbacks can write it; null means no answer yet.
     */
    private final JSONObject[] reply = new JSONObject[1];
    private final IHttpRequestJsonCallBack callBack = new IHttpRequestJsonCallBack() {
        @Override
        public void callBack(JSONObject json) {
            reply[0] = json;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
        // Built from SERVER_URL in the SDK config rather than fixed.
        echo = SDKConfig.getInstance().getData(Constants.SERVER_URL, "") + "/echo";
        XSDKManager.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private JSONObject awaitReply() throws Exception {
        Harness.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        // Arguments alternate key and value; an odd count runs past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Test
    public void sendGetCarriesQueryAndHeaders() throws Exception {
        // For GET the first map goes out as headers and the second as the query; the space in "1
        // 2" must survive encoding, and the echo reports header names in lower case.
        new XSDKHttpApi().send(XSDKHttpApi.XSDKHttpMethod.GET, echo, params("X-Test", "h1"), params("a", "1 2"), callBack);
        JSONObject json = awaitReply();
        assertEquals("GET", json.getString("method"));
        assertEquals("1 2", json.getString("a"));
        assertEquals("h1", json.getJSONObject("headers").getString("x-test"));
    }

    @Test
    public void sendPostSignsWithSignKey() throws Exception {
        // sign_key is used for signing but is not sent: the other parameters are sorted by key and
        // joined as a=1&b=2, the key value is appended, and the MD5 of "a=1&b=2k" becomes sign.
        new XSDKHttpApi().send(XSDKHttpApi.XSDKHttpMethod.POST, echo, params("b", "2", "a", "1", "sign_key", "k"), callBack);
        JSONObject json = awaitReply();
        assertEquals("POST", json.getString("method"));
        assertFalse(json.has("sign_key"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a=1&b=2k".getBytes("UTF-8"));
        // The %032x format keeps leading zeros, giving 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), json.getString("sign"));
    }

    @Test
    public void sendRetriesOnTheNextUrl() throws Exception {
        // Given an array of URLs, the failed connection to DEAD moves on to echo, and the callback
        // receives echo's answer alone.
        new XSDKHttpApi().send(XSDKHttpApi.XSDKHttpMethod.POST, new String[]{DEAD, echo}, params("a", "1"), callBack);
        assertEquals("1", awaitReply().getString("a"));
    }

    @Test
    public void sendAnswersErrorJsonForTextAndForNoServer() throws Exception {
        // as=text makes echo reply with text that is not JSON; the callback still gets a JSON
        // object, with status ERROR_HTTP_JSON.
        new XSDKHttpApi().send(XSDKHttpApi.XSDKHttpMethod.GET, echo, params("as", "text"), callBack);
        assertEquals(ErrorCode.ERROR_HTTP_JSON, awaitReply().getInt("status"));
        // Cleared so that awaitReply waits for the second answer.
        reply[0] = null;
        new XSDKHttpApi().send(XSDKHttpApi.XSDKHttpMethod.GET, DEAD, params("a", "1"), callBack);
        assertEquals(ErrorCode.ERROR_HTTP, awaitReply().getInt("status"));
    }

    @Test
    public void sendSyncAnswersOnTheCallingThread() throws Exception {
        // sendSync returns the JSON on the calling thread, using the same retry over URLs and the
        // same ERROR_HTTP status when no URL answers.
        JSONObject json = new XSDKHttpApi().sendSync(XSDKHttpApi.XSDKHttpMethod.GET, echo, params("a", "1"));
        assertEquals("GET", json.getString("method"));
        assertTrue(json.has("data"));
        json = new XSDKHttpApi().sendSync(XSDKHttpApi.XSDKHttpMethod.POST, new String[]{DEAD, echo}, params("a", "2"));
        assertEquals("POST", json.getString("method"));
        assertEquals("2", json.getString("a"));
        json = new XSDKHttpApi().sendSync(XSDKHttpApi.XSDKHttpMethod.GET, DEAD, params("a", "1"));
        assertEquals(ErrorCode.ERROR_HTTP, json.getInt("status"));
    }

    @Test
    public void loginVerifyAcceptsTheTokenAndKeepsTheUserId() throws Exception {
        final Object[] answer = new Object[2];
        // The verify token is made from a JSON holding uid, token and cps.
        String token = XSDKComImpl.generateToken("{\"uid\":\"u42\",\"token\":\"t\",\"cps\":\"default\"}");
        XSDKComImpl.loginVerify("", token, new IVerifyCallBack() {
            @Override
            public void callBack(int code, String result) {
                answer[0] = code;
                answer[1] = result;
                // Setting reply[0] only wakes awaitReply; the verify answer itself is kept in
                // answer.
                reply[0] = new JSONObject();
            }
        });
        awaitReply();
        assertEquals(ErrorCode.SUCCESS, answer[0]);
        JSONObject result = new JSONObject((String) answer[1]);
        assertEquals("u42", result.getJSONObject("userInfo").getString("userId"));
        assertNotNull(result.getString("sdkTicket"));
        // A successful verify also stores the uid as the account id.
        assertEquals("u42", AccountData.getInstance().getAccountId());
    }

    @Test
    public void getOrderIdAnswersTheServersOrderAndRefusesAWrongKey() throws Exception {
        final Object[] answer = new Object[3];
        IGetOrderIdCallBack orderCallBack = new IGetOrderIdCallBack() {
            @Override
            public void callBack(int code, String msg, String orderId) {
                answer[0] = code;
                answer[1] = msg;
                answer[2] = orderId;
                reply[0] = new JSONObject();
            }
        };
        // With amount 600 and custom data bill-7, the returned order id begins with the game id
        // 1001 and the given time 1700000000.
        XSDKComImpl.getOrderId(600, "u42", "1000", "s1", "dev", "p1", "gems", "r1", "1700000000", "bill-7", orderCallBack);
        awaitReply();
        assertEquals(ErrorCode.SUCCESS, answer[0]);
        assertTrue(((String) answer[2]).startsWith("1001_1700000000_"));
        // The bill number reaches the server as custom_data.
        assertEquals("bill-7", server.lastParams.get("custom_data"));

        reply[0] = null;
        // A wrong APP_KEY makes the server reject the sign; the callback gets code 0, the server's
        // message and no order id.
        SDKConfig.getInstance().setData(Constants.APP_KEY, "wrong");
        XSDKComImpl.getOrderId(600, "u42", "1000", "s1", "dev", "p1", "gems", "r1", "1700000000", "bill-7", orderCallBack);
        awaitReply();
        assertEquals(0, answer[0]);
        assertEquals("bad sign", answer[1]);
        assertNull(answer[2]);
    }
}
