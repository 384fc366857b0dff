/*
 * Drives the place picker, the business-settled form and the city-partner application through
 * Robolectric against the backend reached through BackendTest. An OkHttp interceptor records every
 * request body not bound for the SMS host and answers SMS requests itself. Picker tests open the
 * province, city and area lists in turn with pick and tap, then hand each finished child's result
 * back up the chain with relay, because Robolectric only delivers activity results when told to.
 * Form tests click submit once per missing field and check the toast, so each step fills exactly
 * the field the previous toast named. The SMS code the app sends is captured into code so the
 * partner form can be completed with it.
 */
package com.galtevia.cityinformation;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.cityinformation.activity.BusinessSettledActivity;
import com.galtevia.cityinformation.activity.CityPartnerActivity;
import com.galtevia.cityinformation.activity.MainActivity;
import com.galtevia.cityinformation.activity.SelectAreaActivity;
import com.galtevia.cityinformation.activity.SelectCityActivity;
import com.galtevia.cityinformation.activity.SelectProvinceActivity;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.uitls.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaceJobsTest extends BackendTest {
    /**
     * Bodies of every request sent to a host other than the SMS host, in order; last() reads the
     * newest and throws if nothing has been recorded.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * smsReply is the JSON body returned to every SMS request and may be swapped mid-test. code
     * holds the digits taken from the latest SMS request and stays null until one is intercepted,
     * which smsCodeRules relies on. JUnit builds a fresh instance per test, so both start over
     * each time.
     */
    private String smsReply = "{\"error_code\":0,\"reason\":\"操作成功\"}", code;

    @Before
    public void smsClient() {
        // External storage must read as mounted for the album branch of photo, which writes a
        // picture file under getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request r = chain.request();
            Buffer body = new Buffer();
            // Writing the body into a Buffer lets it be read as text while the request itself is
            // passed on unchanged.
            r.body().writeTo(body);
            String text = body.readUtf8();
            if (r.body() instanceof FormBody) {
                // Form bodies arrive percent-encoded, so they are decoded before being stored or
                // searched; other bodies, such as JSON or multipart, are kept as written.
                text = URLDecoder.decode(text, "UTF-8");
            }
            // Requests to any other host are recorded and proceed normally; only the SMS host is
            // answered here without a network call.
            if (!r.url().host().equals("v.juhe.cn")) {
                sent.add(text);
                return chain.proceed(r);
            }
            // The greedy leading match keeps the digit run after the last "3d" in the body. For
            // example, a body ending "...3d482915" gives "482915". If nothing matches, replaceAll
            // leaves the whole text in code.
            code = text.replaceAll("(?s).*3d(\\d+).*", "$1");
            // A synthetic 200 response carrying smsReply, so a test chooses success or refusal by
            // setting that field before requesting a code.
            return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), smsReply)).build();
        }).build());
    }

    @After
    public void defaultClient() {
        OkHttpUtils.initClient(null);
    }

    /** Home city → province → city → area saves the place and restarts MainActivity. */
    @Test
    public void locationPickerSavesThePlace() {
        MainActivity main = home();
        main.findViewById(R.id.text_home_city_location).performClick();
        // Province row 0, city row 1 and area row 1, which the next assertion shows to be 湖南省, 株洲市
        // and 芦淞区.
        Activity[] s = pick(main, 1, 1);
        // Each list's rows are joined by spaces and the three lists by "|": one province, two
        // cities and two areas in the backend data.
        assertEquals("湖南省|长沙市 株洲市|天元区 芦淞区", rows(s[0]) + "|" + rows(s[1]) + "|" + rows(s[2]));
        assertEquals("湖南省株洲市芦淞区", sp("province") + sp("city") + sp("area"));
        // Outside result mode, the last picker starts MainActivity afresh, while the home screen
        // and the first two pickers are finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(s[2]).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing() && s[0].isFinishing() && s[1].isFinishing());
    }

    /** Result mode: the choice comes back through the chain, leaves the saved place alone; backing out of the area list keeps the city list open. */
    @Test
    public void areaPickerResultMode() {
        signIn();
        CityPartnerActivity partner = Robolectric.buildActivity(CityPartnerActivity.class).setup().get();
        partner.findViewById(R.id.text_partner_location).performClick();
        // Opened from the partner form, the picker runs in result mode: province 0, then city row
        // 1 (株洲市).
        Activity p = tap(open(partner, SelectProvinceActivity.class), 0), c = tap(open(p, SelectCityActivity.class), 1);
        Activity area = open(c, SelectAreaActivity.class);
        // Back on the area list finishes it. back() then delivers its result to the city list,
        // which must stay open so the user can choose again.
        area.onBackPressed();
        back(area, c);
        assertFalse(c.isFinishing());
        // Choosing city row 1 again opens a fresh area list; row 0 there is 天元区.
        area = tap(open(tap(c, 1), SelectAreaActivity.class), 0);
        // In result mode the area list starts nothing, and the saved city and area keep the values
        // they had before.
        assertNull(shadowOf(area).getNextStartedActivity());
        assertEquals("长沙市岳麓区", sp("city") + sp("area"));
        // Results travel area → city → province → partner form, and the form shows the three names
        // separated by spaces.
        relay(new Activity[]{p, c, area}, partner);
        assertEquals("湖南省 株洲市 天元区", text(partner, R.id.text_partner_location));
    }

    /** 商家入驻 shows what the home screen saved, checks the form and sends it. */
    @Test
    public void businessSettledSubmits() {
        MainActivity main = home();
        main.findViewById(R.id.iv_business_settled).performClick();
        BusinessSettledActivity a = open(main, BusinessSettledActivity.class);
        assertTrue(text(a, R.id.text_business_describe).startsWith("商家入驻后在好店频道展示"));
        // The fee line shows the value the home screen stored under annualFee, which is why this
        // test starts from home().
        assertEquals("入驻年费：1200", text(a, R.id.text_business_annual_fee));
        submit(a, R.id.btn_business_submit, "请输入商家名称");
        set(a, R.id.edit_business_name, "湘江鱼馆");
        set(a, R.id.edit_business_phone, "1380000");
        // A seven-digit number passes the empty check but fails the phone-number check.
        submit(a, R.id.btn_business_submit, "请输入正确的手机号");
        set(a, R.id.edit_business_phone, "13800000009");
        set(a, R.id.edit_business_address, "麓山路1号");
        a.findViewById(R.id.btn_business_submit).performClick();
        // Submission is asynchronous; the form finishes only after the backend answers.
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // city and area are not typed into this form, yet they go out with the submission along
        // with uid "1".
        assertTrue(last().contains("\"name\":\"湘江鱼馆\",\"phone\":\"13800000009\",\"address\":\"麓山路1号\",\"city\":\"长沙市\",\"area\":\"岳麓区\",\"uid\":\"1\""));
    }

    /** The partner form checks each field in order; area, SMS code and both ID photos (camera, album, crop) go out with it. */
    @Test
    public void cityPartnerApplies() throws Exception {
        // Camera and storage permissions are granted up front, so photo() can expect the next
        // started activity to be the camera or album intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = home();
        main.findViewById(R.id.iv_city_partner).performClick();
        CityPartnerActivity a = open(main, CityPartnerActivity.class);
        int go = R.id.btn_partner_submit;
        // Each submit is made with one more field filled. The expected toast names the next field
        // the form checks, so the order of these steps follows the form's own check order.
        submit(a, go, "请输入真实姓名");
        set(a, R.id.text_partner_your_name, "王五");
        submit(a, go, "请输入身份证号");
        set(a, R.id.text_partner_id_card_number, "430104199001011234");
        submit(a, go, "请选择区域");
        a.findViewById(R.id.text_partner_location).performClick();
        // Province 0, city row 0 and area row 2 give 湖南省 长沙市 天心区.
        relay(pick(a, 0, 2), a);
        assertEquals("湖南省 长沙市 天心区", text(a, R.id.text_partner_location));
        submit(a, go, "请输入手机号");
        // requestCode fills the phone field, so the next submit moves on to the missing code.
        requestCode(a, "13800000009");
        assertEquals("短信已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        submit(a, go, "验证码不能为空");
        set(a, R.id.edi_add_phone_code, code);
        submit(a, go, "身份证正面照不能为空");
        // The front photo goes through the camera path and the back photo through the album path;
        // both end in a crop.
        photo(a, R.id.iv_partner_front_of_id_card, R.id.tv_photograph);
        submit(a, go, "身份证反面照不能为空");
        photo(a, R.id.iv_partner_behind_of_id_card, R.id.tv_album);
        assertNotNull(((ImageView) a.findViewById(R.id.iv_partner_behind_of_id_card)).getDrawable());
        submit(a, go, "请输入申请原因");
        set(a, R.id.edi_partner_apply_reasons, "熟悉本地商户");
        a.findViewById(go).performClick();
        waitFor(a::isFinishing);
        assertEquals("申请已经提交，审核通过会与您联系", ShadowToast.getTextOfLatestToast());
        // The newest recorded body holds both the JSON-style fields and parts named for the two
        // photos.
        String form = last();
        assertTrue(form.contains("\"partnerName\":\"王五\"") && form.contains("\"city\":\"长沙市\"") && form.contains("\"area\":\"天心区\""));
        assertTrue(form.contains("name=\"idCardFrontFile\"") && form.contains("name=\"idCardBackFile\""));
    }

    /** SMS rules: a bad number sends nothing, the service's refusal shows its reason, a wrong code is refused. */
    @Test
    public void smsCodeRules() {
        signIn();
        CityPartnerActivity a = Robolectric.buildActivity(CityPartnerActivity.class).setup().get();
        set(a, R.id.text_partner_your_name, "王五");
        set(a, R.id.text_partner_id_card_number, "430104199001011234");
        a.findViewById(R.id.text_partner_location).performClick();
        relay(pick(a, 0, 0), a);
        // A five-digit number is refused before any request is made, so code is still null.
        requestCode(a, "12345");
        assertEquals("电话号码不正确，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(code);
        // A refusal body from the SMS service; its reason text becomes the toast.
        smsReply = "{\"error_code\":205401,\"reason\":\"错误的手机号码\"}";
        requestCode(a, "13800000009");
        assertEquals("错误的手机号码", ShadowToast.getTextOfLatestToast());
        // The code button is disabled after a request even when the service refused it. The next
        // request therefore waits until the main looper has been advanced 61 seconds.
        assertFalse(a.findViewById(R.id.btn_partner_verification_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        smsReply = "{\"error_code\":0,\"reason\":\"操作成功\"}";
        requestCode(a, "13800000009");
        set(a, R.id.edi_add_phone_code, code.equals("000000") ? "111111" : "000000");
        submit(a, R.id.btn_partner_submit, "验证码不正确");
    }

    private MainActivity home() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home screen's own load has stored annualFee, so later screens that read
        // saved values find them.
        waitFor(() -> !sp("annualFee").isEmpty());
        return main;
    }

    private void requestCode(CityPartnerActivity a, String phone) {
        // Clearing toasts first makes the wait below end on the toast from this click rather than
        // an earlier one.
        ShadowToast.reset();
        set(a, R.id.text_partner_your_phone, phone);
        a.findViewById(R.id.btn_partner_verification_code).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Takes an ID photo as the user does; the camera, gallery and crop apps answer with small JPEG files (content streams stay open: closing one needs java.io opened on JDK 17). */
    private void photo(Activity a, int card, int source) throws Exception {
        a.findViewById(card).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // The camera or album intent that the dialog choice started; for the camera it names the
        // output URI in EXTRA_OUTPUT.
        Intent request = shadowOf(a).getNextStartedActivity();
        ContentResolver resolver = a.getContentResolver();
        Intent answer = null;
        if (source == R.id.tv_photograph) {
            // Camera path: the 8×8 JPEG is written to the URI the app asked the camera to fill,
            // and the camera's answer carries no data intent.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", resolver.openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        } else {
            // Album path: a picture file is created under external storage and returned as the
            // picked item's data URI.
            File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/card.jpg");
            picked.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picked);
            answer = new Intent().setData(Uri.fromFile(picked));
        }
        // After the picture arrives the activity must start the crop intent, which is checked
        // next.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, answer);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the crop app by copying the source image to the file path given in EXTRA_OUTPUT.
        // That URI must be a file URI for getPath to name it.
        Files.copy(resolver.openInputStream(crop.getData()), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Walks the picker that `opener` started: province 0, then the given city and town rows. */
    private Activity[] pick(Activity opener, int city, int town) {
        // Returns [province, city, area], each already tapped, so relay can pass the results back
        // in order.
        Activity p = tap(open(opener, SelectProvinceActivity.class), 0);
        Activity c = tap(open(p, SelectCityActivity.class), city);
        return new Activity[]{p, c, tap(open(c, SelectAreaActivity.class), town)};
    }

    private static Activity tap(Activity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.select_list);
        // Lists fill asynchronously, so the click waits until the wanted row exists; both the
        // position and the id passed are the row index.
        waitFor(() -> list.getCount() > row);
        list.performItemClick(null, row, row);
        return a;
    }

    private static String rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.select_list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Assumes each row view is itself a TextView.
            s.append(i > 0 ? " " : "").append(((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        return s.toString();
    }

    private static void relay(Activity[] s, Activity opener) {
        // Order matters: each list can answer its parent only after it has its child's result, so
        // the area result goes first.
        back(s[2], s[1]);
        back(s[1], s[0]);
        back(s[0], opener);
    }

    private static void back(Activity from, Activity to) {
        // Only a finished activity has a result to pass on. Its own starting intent identifies the
        // request, because Robolectric matches a result to the intent the parent started.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void submit(Activity a, int button, String toast) {
        a.findViewById(button).performClick();
        // The check runs synchronously on click, so the toast is read without waiting.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String sp(String key) {
        return SPUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    private String last() {
        return sent.get(sent.size() - 1);
    }
}
