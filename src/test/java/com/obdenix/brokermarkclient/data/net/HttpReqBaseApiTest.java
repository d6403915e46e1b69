/*
 * Feeds HttpReqBaseApi.executeHttp canned retrofit calls and checks how each outcome becomes an
 * HttpResult. The outcomes are a successful list, an HTTP 401, a thrown IOException, and a body
 * reporting a lost session. FakeCall supplies each outcome synchronously through execute, so no
 * network is touched. A last test builds the login service and checks the path of the request it
 * would send.
 */
package com.obdenix.brokermarkclient.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpReqBaseApiTest {

    @Test
    public void answersBecomeHttpResultsWithTheCodesTheScreensCheck() {
        HttpReqBaseApi api = HttpReqBaseApi.getInstance();

        HttpResult list = api.executeHttp(new FakeCall<>(Response.success(Arrays.asList("600000", "000001")), null));
        // A list body yields an HttpListResult, so the cast below holds.
        assertEquals(200, list.errorCode);
        assertEquals(Arrays.asList("600000", "000001"), ((HttpListResult) list).dataList);

        HttpResult unauthorized = api.executeHttp(new FakeCall<>(Response.<List<String>>error(401,
                ResponseBody.create(MediaType.parse("text/plain"), "")), null));
        // An HTTP 401 is reported with the same 302 code as a lost session.
        assertEquals(302, unauthorized.errorCode);
        assertEquals("session失效", unauthorized.message);

        HttpResult failed = api.executeHttp(new FakeCall<List<String>>(null, new IOException("refused")));
        // A thrown IOException becomes code 999 rather than propagating out of executeHttp.
        assertEquals(999, failed.errorCode);
        assertEquals("请求异常", failed.message);
    }

    @Test
    public void aLostSessionIsBroadcastToTheScreens() {
        HttpResult body = new HttpResult();
        // The string "false", not a boolean, marks the session as lost.
        body.check_session_status = "false";
        body.errorMessage = "登录已过期";

        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(new FakeCall<>(Response.success(body), null));

        assertEquals(302, result.errorCode);
        assertEquals("登录已过期", result.message);
        // Robolectric records every broadcast the app sends, and any one with the session-error
        // action passes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> HttpReqBaseApi.SESSION_STATUS_ERROR.equals(i.getAction())));
    }

    @Test
    public void theIRexServiceBuildsItsLoginCall() {
        LoginUserService service = HttpReqBaseApi.getInstance().createiRexService(LoginUserService.class);

        Call<ResponseBody> call = service.useriRexLogin(new HashMap<String, Object>());

        // request() builds the HTTP request without sending it, so the full encoded path is
        // checked independent of host.
        assertEquals("/app/basic/kyb/login", call.request().url().encodedPath());
    }

    /** A retrofit call that answers with the given response, or fails with the given error. */
    private static class FakeCall<T> implements Call<T> {
        private final Response<T> response;
        private final IOException error;

        /**
         * Tests pass either a response or an error, and a non-null error wins in execute.
         */
        FakeCall(Response<T> response, IOException error) {
            this.response = response;
            this.error = error;
        }

        @Override
        public Response<T> execute() throws IOException {
            if (error != null) {
                throw error;
            }
            return response;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            // Only the synchronous execute path is supported, so any asynchronous use fails
            // loudly.
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isExecuted() {
            return false;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Call<T> clone() {
            return this;
        }

        @Override
        public Request request() {
            return null;
        }
    }
}
