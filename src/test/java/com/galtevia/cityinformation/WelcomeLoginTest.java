package com.galtevia.cityinformation;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.cityinformation.activity.LoginActivity;
import com.galtevia.cityinformation.activity.MainActivity;
import com.galtevia.cityinformation.activity.WelComeActivity;
import com.galtevia.cityinformation.fragment.HomeFragment;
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
    private final Application app = RuntimeEnvironment.getApplication();

    private static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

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

    /** J1 → J2 → J3: the launcher's guide pages, the last page's enter button, login, then the home tab. */
    @Test
    public void welcomeLeadsThroughLoginToHome() {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] art = {R.drawable.ic_welcome1, R.drawable.ic_welcome2, R.drawable.ic_welcome3, R.drawable.ic_welcome4};
        View page = null;
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            waitFor(() -> true);
            page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            assertEquals(art[i], shadowOf(((ImageView) page.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
            assertEquals(i == 3, page.findViewById(R.id.tv_enter).getVisibility() == View.VISIBLE);
        }
        page.findViewById(R.id.tv_enter).performClick();
        assertTrue(app.getSharedPreferences("config", 0).getBoolean("isFirst", false));
        assertTrue(welcome.isFinishing());
        Intent toLogin = next();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("13900000002");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("2", SPUtil.getString(app, "uid"));
        Intent toMain = next();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        waitFor(() -> ((TextView) main.findViewById(R.id.text_home_total_post)).length() > 0);
        assertEquals("15", ((TextView) main.findViewById(R.id.text_home_total_post)).getText().toString());
    }

    /** J2: an empty field and a refused password (result "1") only show a toast; nothing is stored or opened. */
    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        LoginActivity wrong = login("13800000001", "654321");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertEquals("", SPUtil.getString(app, "uid"));
        assertNull(next());
    }

    /** J3: the bottom tabs show one fragment at a time; "ReleaseDecToRelease" = 2 opens the release tab. */
    @Test
    public void mainTabsSwitchFragments() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_main_store).performClick();
        waitFor(() -> shown(main) instanceof StoreFragment);
        assertTrue(main.findViewById(R.id.text_main_store).isSelected());
        main.findViewById(R.id.text_main_release).performClick();
        waitFor(() -> shown(main) instanceof ReleaseFragment);
        main.findViewById(R.id.text_main_home).performClick();
        waitFor(() -> shown(main) instanceof HomeFragment);
        assertFalse(main.findViewById(R.id.text_main_release).isSelected());

        Intent intent = new Intent(app, MainActivity.class).putExtra("ReleaseDecToRelease", 2);
        MainActivity release = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shown(release) instanceof ReleaseFragment);
        assertTrue(release.findViewById(R.id.text_main_release).isSelected());
    }
}
