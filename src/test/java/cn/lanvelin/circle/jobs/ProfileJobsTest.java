package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs J33–J36: a user's home page, profile editing, authentication and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** Taps a view; ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown in the view tree. */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    private static void postDynamic(String content) {
        JSONObject dynamic = new JSONObject();
        dynamic.put("dynamicsContent", content);
        StandIn.api().addActivity(dynamic).blockingFirst();
    }

    /** The home page as the app opens it: user_id in the ACTIVITY_BUNDLE, or no bundle for one's own page. */
    private static PersonMainPageActivity homePage(String userId) {
        Intent intent = new Intent();
        if (userId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            intent.putExtra("ACTIVITY_BUNDLE", bundle);
        }
        return Robolectric.buildActivity(PersonMainPageActivity.class, intent).setup().get();
    }

    @Test
    public void homePageShowsTheUserFollowsAndShares() {
        String other = StandIn.logIn("13800001701", "secret12", "老王");
        postDynamic("今天巡检了三条管线");
        StandIn.logIn("13800001702", "secret12", "小李");
        postDynamic("我自己的动态");

        PersonMainPageActivity page = homePage(other);
        StandIn.await(() -> texts(page).contains("今天巡检了三条管线"));
        assertEquals("老王", text(page, R.id.tv_user_name));
        assertEquals("公司老王", text(page, R.id.tv_user_job));
        assertEquals("0", text(page, R.id.tv_fans));
        assertEquals("+ 关注", text(page, R.id.tv_attention));
        assertTrue(!texts(page).contains("我自己的动态"));

        tap(page.findViewById(R.id.tv_attention));
        StandIn.await(() -> "取消关注".equals(text(page, R.id.tv_attention)));
        PersonMainPageActivity again = homePage(other);
        StandIn.await(() -> "1".equals(text(again, R.id.tv_fans)));
        assertEquals("取消关注", text(again, R.id.tv_attention));

        tap(again.findViewById(R.id.tv_attention));
        StandIn.await(() -> "+ 关注".equals(text(again, R.id.tv_attention)));
        StandIn.await(() -> "0".equals(text(homePage(other), R.id.tv_fans)));
    }
}
