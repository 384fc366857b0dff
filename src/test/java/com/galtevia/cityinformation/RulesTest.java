/*
 * Checks three utilities under Robolectric: StringUtils.isMatchesPhone on valid and invalid
 * numbers, TimerUtil's code generator and its button countdown, and abLog's splitting of long
 * messages. The countdown is driven by idling the main looper. The split log output is read back
 * through ShadowLog.
 */
package com.galtevia.cityinformation;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.dorrivik.huaihuatransit.app.util.abLog;
import com.galtevia.cityinformation.uitls.StringUtils;
import com.galtevia.cityinformation.uitls.TimerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone check, SMS code timer, abLog chunking. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** isMatchesPhone accepts mainland mobile numbers and refuses others. */
    @Test
    public void mainlandMobileNumbersOnly() {
        for (String phone : new String[]{"13800000001", "15912345678", "19900000000"}) {
            assertTrue(phone, StringUtils.isMatchesPhone(phone));
        }
        // The rejects cover a second digit of 2, a leading 2, ten and twelve digits, a letter, a
        // landline with a dash, and the empty string.
        for (String phone : new String[]{"12800000001", "23800000001", "1380000000", "138000000012", "1380000000a", "0731-88886666", ""}) {
            assertFalse(phone, StringUtils.isMatchesPhone(phone));
        }
    }

    /** getNum gives a six-digit code; timers() disables the button and counts down, re-enabled with its text at the end. */
    @Test
    public void smsCodeAndCountdown() {
        assertTrue(TimerUtil.getNum().matches("\\d{6}"));
        Button button = new Button(Robolectric.buildActivity(Activity.class).setup().get());
        button.setText("获取验证码");
        new TimerUtil(button).timers();
        // Idling the main looper for 10 s runs the ticks the timer posted; 60 − 10 leaves 50 in
        // the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(button.isEnabled());
        assertEquals("50秒后重新获取", button.getText().toString());
        // A further 51 s passes the 60-second mark, after which the button is enabled again with
        // its original text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    /** abLog.e logs a text over 4000 chars in numbered chunks of 4000, a shorter one whole under its tag. */
    @Test
    public void longLogsAreChunked() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 9000; i++) {
            // i / 4000 gives 4000 a's, 4000 b's and 1000 c's, so each chunk holds one letter and
            // the last one is 1000 long.
            text.append((char) ('a' + i / 4000));
        }
        abLog.INSTANCE.e("首页", text.toString());
        abLog.INSTANCE.e("图片", "短文本");
        assertEquals(text.substring(0, 4000), ShadowLog.getLogsForTag("首页1").get(0).msg);
        assertEquals(text.substring(4000, 8000), ShadowLog.getLogsForTag("首页2").get(0).msg);
        assertEquals(text.substring(8000), ShadowLog.getLogsForTag("首页3").get(0).msg);
        // A long text is not logged under its bare tag, and 9000 chars make only three chunks.
        assertTrue(ShadowLog.getLogsForTag("首页").isEmpty() && ShadowLog.getLogsForTag("首页4").isEmpty());
        assertEquals("短文本", ShadowLog.getLogsForTag("图片").get(0).msg);
    }
}
