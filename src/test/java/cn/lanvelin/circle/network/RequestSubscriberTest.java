/*
 * Checks which callback a reply reaches, at two levels. First, RequestSubscriber is built by hand
 * over a RequestBuilder with request code 9, and onError or onNext is called directly;
 * RecordingView logs the ResultView callback chosen, always followed by setLoading(false). Second,
 * the full chain runs through BasePresenter.request with a proxy BaseView that logs every call,
 * plus overridden presenter callbacks. run() pumps the main looper until finishRefresh appears.
 * viewCalls and presenterCalls are instance fields, so each test method starts with empty lists.
 */
package cn.lanvelin.circle.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.activity.LoginActivity;
import cn.lanvelin.circle.progress.ResultView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Which callback a reply reaches: RequestSubscriber's mapping, then BasePresenter's.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSubscriberTest {

    /** Records each ResultView callback as text. */
    static class RecordingView implements ResultView {
        /**
         * Entries in call order: "success:result:api:msg", "failure:msg:api" or "loading:bool".
         */
        final List<String> log = new ArrayList<>();

        @Override
        public <T> void onSuccess(T result, int api, String msg, boolean showErrorTip, boolean showLoadError) {
            // Lets a test make onSuccess throw, to see how the subscriber handles a failing view.
            if ("throw".equals(result)) {
                throw new IllegalStateException();
            }
            log.add("success:" + result + ":" + api + ":" + msg);
        }

        @Override
        public void onFailure(String msg, int api, boolean showErrorTip, boolean showLoadError) {
            log.add("failure:" + msg + ":" + api);
        }

        @Override
        public void setLoading(boolean isLoading) {
            log.add("loading:" + isLoading);
        }

        @Override
        public void onStart() {
        }
    }

    /**
     * Observable.never() emits nothing, so the builder only supplies its settings. emptyHint
     * decides whether the empty-data error becomes a failure or a success.
     */
    private static RequestBuilder<String> builder(boolean emptyHint) {
        RequestBuilder<String> builder = new RequestBuilder<>(Observable.<String>never(), new CompositeDisposable());
        builder.setRequestCode(9).setShowErrorMessage(false).setShowEmptyHint(emptyHint);
        return builder;
    }

    /**
     * Expects exactly two entries, the outcome and then loading:false, and returns the outcome.
     */
    private static String onError(Throwable e, boolean emptyHint) {
        RecordingView view = new RecordingView();
        new RequestSubscriber<String>(view, builder(emptyHint)).onError(e);
        assertEquals("loading:false", view.log.get(1));
        return view.log.get(0);
    }

    private static HttpException http(int code) {
        // A Retrofit error response with an empty body, so the exception carries only the code.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void errorsMapToFixedMessagesAndCarryTheRequestCode() {
        assertEquals("failure:账户在其它设备登录:9", onError(http(401), true));
        assertEquals("failure:服务器异常:9", onError(http(404), true));
        assertEquals("failure:服务器异常:9", onError(http(502), true));
        assertEquals("failure:网络连接错误:9", onError(http(504), true));
        // 500 has no fixed text here, so the HttpException's own message passes through.
        assertEquals("failure:" + http(500).getMessage() + ":9", onError(http(500), true));
        assertEquals("failure:密码错误:9", onError(new ApiException("密码错误", 1), true));
        // An ApiException with an empty message gets the generic failure text instead.
        assertEquals("failure:请求失败:9", onError(new ApiException("", 1), true));
        assertEquals("failure:其它:9", onError(new ApiException("其它", 3), true));
        assertEquals("failure:数据为空:9", onError(new ApiException("数据为空", -1), true));
        // Without the empty hint, the empty-data error turns into onSuccess with a null result and
        // the error's message.
        assertEquals("success:null:9:数据为空", onError(new ApiException("数据为空", -1), false));
        // Any IOException maps to the same network text as a 504.
        assertEquals("failure:网络连接错误:9", onError(new IOException("reset"), true));
    }

    @Test
    public void aViewFailingOnSuccessGetsAParseError() {
        RecordingView view = new RecordingView();
        RequestSubscriber<String> subscriber = new RequestSubscriber<>(view, builder(true));
        subscriber.onNext("ok");
        // The first call succeeds with the default success message. The second throws inside
        // view.onSuccess, is turned into onFailure with the parse-error text, and each path ends
        // with its own loading:false.
        subscriber.onNext("throw");
        assertEquals(Arrays.asList("success:ok:9:网络请求成功", "loading:false", "failure:数据解析异常:9", "loading:false"), view.log);
    }

    /** The whole chain: request(...) on a BasePresenter, reply on the main thread. */
    private final List<String> viewCalls = new ArrayList<>();
    private final List<String> presenterCalls = new ArrayList<>();
    /**
     * The proxy logs the method name plus Arrays.toString of the arguments, which yields entries
     * such as "launchActivity[class ...]". It returns null for every call.
     */
    private final BasePresenter<BaseView> presenter = new BasePresenter<BaseView>((BaseView) Proxy.newProxyInstance(
            BaseView.class.getClassLoader(), new Class[]{BaseView.class}, (proxy, method, args) -> {
                viewCalls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            })) {
        @Override
        public <T> void onSuccess(T t, int statusCode, String message) {
            presenterCalls.add("success:" + t + ":" + statusCode);
        }

        @Override
        public void onError(String message, int statusCode) {
            presenterCalls.add("error:" + message + ":" + statusCode);
        }
    };

    private void run(RequestBuilder<?> builder) throws InterruptedException {
        // Code 5 must be set before request(...) so it is carried into the presenter callbacks.
        // The loop waits up to 300 × 10 ms, about three seconds, idling the main looper each time
        // because the reply is delivered there; finishRefresh marks that some reply arrived.
        builder.setRequestCode(5).request(presenter);
        for (int i = 0; i < 300 && !viewCalls.contains("finishRefresh"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply reached the view", viewCalls.contains("finishRefresh"));
    }

    @Test
    public void successReachesThePresenterWithTheRequestCode() throws Exception {
        run(presenter.request(Observable.just("r")));
        assertEquals(Arrays.asList("success:r:5"), presenterCalls);
        assertTrue(viewCalls.contains("hideLoading"));
    }

    @Test
    public void emptyDataShowsTheEmptyViewOnlyWithTheEmptyHint() throws Exception {
        // With the empty hint on, the view shows its empty state and the presenter hears nothing.
        run(presenter.request(Observable.error(new ApiException("数据为空", -1))));
        assertTrue(viewCalls.contains("showEmptyView"));
        assertTrue(presenterCalls.isEmpty());

        // Only viewCalls is cleared; presenterCalls is still empty from the first half, so the
        // later equality sees only the second run.
        viewCalls.clear();
        run(presenter.request(Observable.error(new ApiException("数据为空", -1))).setShowEmptyHint(false));
        assertFalse(viewCalls.contains("showEmptyView"));
        assertEquals(Arrays.asList("success:null:5"), presenterCalls);
    }

    @Test
    public void loggedInElsewhereOpensTheLoginScreen() throws Exception {
        run(presenter.request(Observable.error(http(401))));
        // A 401 makes the view launch LoginActivity instead of reporting to the presenter.
        assertTrue(viewCalls.contains("launchActivity[" + LoginActivity.class + "]"));
        assertTrue(presenterCalls.isEmpty());
    }

    @Test
    public void networkErrorShowsTheNetworkStateOrReachesOnError() throws Exception {
        run(presenter.request(Observable.error(new IOException())));
        assertTrue(viewCalls.contains("showNetworkError"));

        viewCalls.clear();
        // With loading off, the network error skips the view's network state and reaches the
        // presenter's onError with code 5.
        run(presenter.request(Observable.error(new IOException())).setShowLoading(false));
        assertFalse(viewCalls.contains("showNetworkError"));
        assertEquals(Arrays.asList("error:网络连接错误:5"), presenterCalls);
    }
}
