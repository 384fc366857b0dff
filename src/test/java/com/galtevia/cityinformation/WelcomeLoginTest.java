/*
 * Covers the launch path and the main screen's tabs. This includes the welcome guide pages, the
 * stored flag that skips them on later launches, the login form and its refusals, and the bottom
 * tabs with the screens the 我的 tab opens. Each activity is built from the intent the previous one
 * started, read back through next, so every step runs on what the screen before it actually sent.
 * The login helper fills and submits the form, and shown finds the main screen's one visible
 * fragment.
 */
package com.galtevia.cityinformation;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.cityinformation.activity.CityRingActivity;
import com.galtevia.cityinformation.activity.LoginActivity;
import com.galtevia.cityinformation.activity.MainActivity;
import com.galtevia.cityinformation.activity.MyPublisherActivity;
import com.galtevia.cityinformation.activity.RechargeActivity;
import com.galtevia.cityinformation.activity.WelComeActivity;
import com.galtevia.cityinformation.fragment.HomeFragment;
import com.galtevia.cityinformation.fragment.MineFragment;
import com.galtevia.cityinformation.fragment.ReleaseFragment;
import com.galtevia.cityinformation.fragment.StoreFragment;
import com.galtevia.cityinformation.uitls.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeLoginTest extends BackendTest {
    /**
     * The application context, used to read the values that screens store in shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh login screen, fills both fields and clicks login. The reply may arrive later,
     * so callers wait on its effects.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Returns the visible fragment, or null if none is visible. The assert fails as soon as a
     * second visible fragment turns up, which is how the tests check that only one tab shows at a
     * time.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    /** The launcher's guide pages, the last page's enter button, login, then the home tab. */
    @Test
    public void welcomeLeadsThroughLoginToHome() {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] art = {R.drawable.ic_welcome1, R.drawable.ic_welcome2, R.drawable.ic_welcome3, R.drawable.ic_welcome4};
        View page = null;
        for (int i = 0; i < 4; i++) {
            // Each page is selected without animation and given one pass, so its fragment view
            // exists before it is read.
            pager.setCurrentItem(i, false);
            waitFor(() -> true);
            page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            // Page i must show welcome picture i+1, checked by the resource the drawable was
            // created from.
            assertEquals(art[i], shadowOf(((ImageView) page.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
            // Only the 4th page, index 3, shows the enter button.
            assertEquals(i == 3, page.findViewById(R.id.tv_enter).getVisibility() == View.VISIBLE);
        }
        page.findViewById(R.id.tv_enter).performClick();
        // Enter stores isFirst as true in the config preferences (mode 0 being private), finishes
        // the guide and starts login.
        assertTrue(app.getSharedPreferences("config", 0).getBoolean("isFirst", false));
        assertTrue(welcome.isFinishing());
        Intent toLogin = next();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Login is built from the intent the guide started, not a fresh one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("13900000002");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // A good login finishes the screen, stores the uid the backend returned ("2" for this
        // phone) and starts the main screen.
        waitFor(login::isFinishing);
        assertEquals("2", SPUtil.getString(app, "uid"));
        Intent toMain = next();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        // The total post count arrives later, so the test waits for the text to be filled before
        // checking that it is 15.
        waitFor(() -> ((TextView) main.findViewById(R.id.text_home_total_post)).length() > 0);
        assertEquals("15", ((TextView) main.findViewById(R.id.text_home_total_post)).getText().toString());
    }

    /** Once 立即进入 stored isFirst, the launcher skips its pages: to login without a uid, to home with one. */
    @Test
    public void relaunchSkipsGuidePages() {
        // With isFirst already true the guide finishes at once, and where it goes depends only on
        // whether a uid is stored.
        SPUtil.putBoolean(app, "isFirst", true);
        assertTrue(Robolectric.buildActivity(WelComeActivity.class).setup().get().isFinishing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        signIn();
        assertTrue(Robolectric.buildActivity(WelComeActivity.class).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    /** An empty field and a refused password (result "1") only show a toast; nothing is stored or opened. */
    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        // Empty fields are caught before any request, so their toast is there right after the
        // click.
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password does reach the backend, so the test waits for its note.
        LoginActivity wrong = login("13800000001", "654321");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        // The uid stays empty and no next screen starts.
        assertEquals("", SPUtil.getString(app, "uid"));
        assertNull(next());
    }

    /** The bottom tabs show one fragment at a time; "ReleaseDecToRelease" = 2 opens the release tab. */
    @Test
    public void mainTabsSwitchFragments() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking a bottom tab swaps the single visible fragment and marks that tab selected, and
        // the previous tab loses its mark.
        main.findViewById(R.id.text_main_store).performClick();
        waitFor(() -> shown(main) instanceof StoreFragment);
        assertTrue(main.findViewById(R.id.text_main_store).isSelected());
        main.findViewById(R.id.text_main_release).performClick();
        waitFor(() -> shown(main) instanceof ReleaseFragment);
        main.findViewById(R.id.text_main_home).performClick();
        waitFor(() -> shown(main) instanceof HomeFragment);
        assertFalse(main.findViewById(R.id.text_main_release).isSelected());

        // The extra value 2 makes the main screen start on the release tab instead of home.
        Intent intent = new Intent(app, MainActivity.class).putExtra("ReleaseDecToRelease", 2);
        MainActivity release = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shown(release) instanceof ReleaseFragment);
        assertTrue(release.findViewById(R.id.text_main_release).isSelected());
    }

    /** The 我的 tab opens the user's refused posts, the city-ring form with the tags home saved, and recharge. */
    @Test
    public void mineTabOpensItsScreens() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits until the main screen has stored newsList before opening the 我的 tab, so
        // the city-ring form opened later finds that list.
        waitFor(() -> SPUtil.getList(app, "newsList") != null);
        main.findViewById(R.id.text_main_mine).performClick();
        waitFor(() -> shown(main) instanceof MineFragment);
        assertTrue(main.findViewById(R.id.text_main_mine).isSelected());
        main.findViewById(R.id.text_mine_publisher).performClick();
        MyPublisherActivity posts = open(main, MyPublisherActivity.class);
        assertEquals("我的帖子", text(posts, R.id.tv_base_titleText));
        RecyclerView list = posts.findViewById(R.id.publisher_list);
        // The list holds one of the user's posts.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("高价回收旧手机", text(row(list, 0), R.id.text_publisher_content));
        main.findViewById(R.id.text_mine_city_ring).performClick();
        CityRingActivity ring = open(main, CityRingActivity.class);
        // Child 1 of the first tag row shows 便民信息.
        assertEquals("便民信息", text(((ViewGroup) ring.findViewById(R.id.tf_first_flavor)).getChildAt(1), 0));
        main.findViewById(R.id.text_mine_recharge).performClick();
        assertEquals("充值", text(open(main, RechargeActivity.class), R.id.tv_base_titleText));
    }
}
