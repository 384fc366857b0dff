/*
 * Drives the release screens end to end under Robolectric against the backend server the tests
 * share: the home release tab with its category grid and second-level dialog, the post form in
 * ReleaseInformationActivity, the city ring form with photo picking, and the list of refused posts
 * with open and delete. Each test checks both what the screen shows (toasts, list rows, started
 * intents) and what the backend then holds. It checks the backend either by asking it with a json
 * command or by reading its db field through reflection. The helpers fillRelease and refused set
 * up screens that more than one test reuses.
 */
package com.galtevia.cityinformation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.cityinformation.activity.BusinessSettledActivity;
import com.galtevia.cityinformation.activity.CityRingActivity;
import com.galtevia.cityinformation.activity.MainActivity;
import com.galtevia.cityinformation.activity.MyPublisherActivity;
import com.galtevia.cityinformation.activity.PublisherDetailsActivity;
import com.galtevia.cityinformation.activity.ReleaseInformationActivity;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;
import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseJobsTest extends BackendTest {
    /**
     * Robolectric's application, used as the context for SPUtil and for the intent built by hand
     * in refusalsShowTheBackendNote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Opens the form with the given intent, checks that an empty submit is refused with its toast,
     * then fills content, phone and address and submits again; callers wait for the outcome
     * themselves with waitFor.
     */
    private static ReleaseInformationActivity fillRelease(Intent intent) {
        ReleaseInformationActivity r = Robolectric.buildActivity(ReleaseInformationActivity.class, intent).setup().get();
        r.findViewById(R.id.btn_release_submit).performClick();
        assertEquals("请输入发布内容", toast());
        type(r, R.id.edit_release_content, "招周末收银员");
        type(r, R.id.edit_release_phone, "13800000001");
        type(r, R.id.edit_release_address, "桃子湖路3号");
        r.findViewById(R.id.btn_release_submit).performClick();
        return r;
    }

    /**
     * Signs in, opens the user's own posts and waits until the list holds exactly one row; both
     * callers expect that row to be post 16.
     */
    private static RecyclerView refused() {
        signIn();
        RecyclerView list = Robolectric.buildActivity(MyPublisherActivity.class).setup().get().findViewById(R.id.publisher_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        return list;
    }

    /**
     * Writes a blank RGB PNG of the given size into dir and returns its path, so the picker result
     * names real image files that can be read and compressed.
     */
    private static String png(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** Release tab: business link, category → second-level choice → form; the post reaches the backend and the home list. */
    @Test
    public void releaseTabPublishesAPost() throws Exception {
        signIn();
        // Cleared so that the wait below only passes once MainActivity has loaded the category
        // list again.
        Constant.mClassifyList = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Constant.mClassifyList != null);
        main.findViewById(R.id.text_main_release).performClick();
        // The release grid is only found once the tab's content is shown, so the test waits for it
        // before clicking anything in it.
        waitFor(() -> main.findViewById(R.id.grid_release_information_type) != null);
        main.findViewById(R.id.linear_business_settled).performClick();
        // next() takes this business intent, so the next() after the dialog pick sees the form
        // intent instead.
        assertEquals(BusinessSettledActivity.class.getName(), next().getComponent().getClassName());
        GridView grid = main.findViewById(R.id.grid_release_information_type);
        assertEquals(12, grid.getAdapter().getCount());
        // The first category opens a dialog of four second-level types; position 2 is part-time
        // hiring, which carries first id 1 and second id 12 into the form intent.
        grid.performItemClick(null, 0, 0);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.information_list);
        assertEquals(4, types.getAdapter().getCount());
        types.performItemClick(null, 2, 2);
        Intent open = next();
        assertEquals("兼职招聘", open.getStringExtra("title"));
        assertEquals("1", open.getStringExtra("firstClassifyId"));
        assertEquals("12", open.getStringExtra("secondClassifyId"));
        ReleaseInformationActivity r = fillRelease(open);
        assertEquals("兼职招聘", text(r, R.id.tv_base_titleText));
        // Finishing the form marks a successful submit; refusalsShowTheBackendNote checks that a
        // refused submit leaves it open.
        waitFor(r::isFinishing);
        assertEquals("发布成功", toast());
        RecyclerView home = main.findViewById(R.id.home_list);
        // The wait lets the home list refresh until the new post shows as its third row.
        waitFor(() -> home.getAdapter().getItemCount() > 2 && "招周末收银员".equals(text(row(home, 2), R.id.text_home_content)));
        // Asks the backend for the same city, area and both category ids to confirm that exactly
        // one post is stored, owned by user 1, with the typed address.
        JSONArray stored = ask("{\"cmd\":\"getMianReleaseInfo\",\"city\":\"长沙市\",\"area\":\"岳麓区\",\"firstClassifyId\":\"1\",\"secondClassifyId\":\"12\",\"nowPage\":\"1\"}")
                .getJSONArray("publisherList");
        assertEquals(1, stored.length());
        assertEquals("1", stored.getJSONObject(0).getString("uid"));
        assertEquals("桃子湖路3号", stored.getJSONObject(0).getString("publisherAddress"));
    }

    /** City ring: tag, title and content checks; a cancelled pick leaves no dialog up; two picked photos compressed, one removed; the post reaches the backend with its file. */
    @Test
    public void cityRingChecksPicksAndSubmits() throws Exception {
        signIn();
        // The category menu is fetched from the backend and stored under newsList before the
        // activity is built; the tags asserted below come from this list.
        String menu = ask("{\"cmd\":\"getMianInfo\",\"city\":\"长沙市\",\"area\":\"岳麓区\"}").getJSONArray("informationMenu").toString();
        SPUtil.putList(app, "newsList", new Gson().fromJson(menu, new TypeToken<List<HomeBean.InformationMenu>>() { }.getType()));
        CityRingActivity c = Robolectric.buildActivity(CityRingActivity.class).setup().get();
        ViewGroup tags = c.findViewById(R.id.tf_first_flavor);
        assertEquals("便民信息", ((TextView) tags.getChildAt(1)).getText().toString());
        // Clicking the first tag twice selects and then clears it, so the submit below still
        // reports that no theme is chosen.
        tags.getChildAt(0).performClick();
        tags.getChildAt(0).performClick();
        c.findViewById(R.id.text_release).performClick();
        assertEquals("请选择分类主题", toast());
        tags.getChildAt(1).performClick();
        c.findViewById(R.id.text_release).performClick();
        assertEquals("请输入标题", toast());
        type(c, R.id.edit_release_information_title, "停水通知");
        c.findViewById(R.id.text_release).performClick();
        assertEquals("请输入提交内容", toast());
        type(c, R.id.edi_release_content, "周六上午部分小区停水");

        RecyclerView images = c.findViewById(R.id.recyclerView);
        // Row 0 is the add slot while no photo is picked; clicking it starts a pick for result.
        row(images, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A cancelled result with no data must leave no dialog showing.
        shadowOf(c).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // Two PNGs of different widths, 40 and 60, so the photo that is kept can be identified
        // later.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(png(c.getCacheDir(), "a.png", 40, 30), png(c.getCacheDir(), "b.png", 60, 20)));
        shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        // Three rows means the two photos plus the add slot; deleting row 0 removes a.png, which
        // the width 60 checked at the end confirms.
        waitFor(() -> images.getAdapter().getItemCount() == 3);
        row(images, 0).findViewById(R.id.iv_del).performClick();
        assertEquals(2, images.getAdapter().getItemCount());
        c.findViewById(R.id.text_release).performClick();
        waitFor(c::isFinishing);
        assertEquals("提交成功", toast());

        // The backend's db field is read by reflection, and the new record is taken as the last
        // element of its information array.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray all = ((JsonObject) db.get(server)).getAsJsonArray("information");
        JsonObject info = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("[2, 停水通知, 周六上午部分小区停水, 长沙市, 岳麓区, 1]", Arrays.toString(new String[]{info.get("informationMenuid").getAsString(),
                info.get("informationTitle").getAsString(), info.get("informationContent").getAsString(),
                info.get("informationCity").getAsString(), info.get("informationArea").getAsString(), info.get("uid").getAsString()}));
        JsonArray pictures = info.getAsJsonArray("informationPicture");
        assertEquals(1, pictures.size());
        // Stored picture URLs carry a {base} placeholder, which is replaced with this server's
        // address before the picture is fetched.
        String url = pictures.get(0).getAsString().replace("{base}", "http://127.0.0.1:" + server.getListeningPort());
        BufferedImage sent = ImageIO.read(new URL(url));
        // Width 60 shows that the uploaded file is b.png, and the JPEG format shows that it was
        // re-encoded from PNG before upload.
        assertEquals(60, sent.getWidth());
        assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(new URL(url).openStream())).next().getFormatName());
    }

    /** The refused list shows user 1's refused post; its details open with its extras; delete removes it at the backend and from the list. */
    @Test
    public void refusedPostsOpenAndDelete() throws Exception {
        RecyclerView list = refused();
        View r = row(list, 0);
        assertEquals("高价回收旧手机", text(r, R.id.text_publisher_content));
        assertEquals("手机数码", text(r, R.id.text_publisher_type));
        // The details intent carries the post id and its type as string extras.
        r.findViewById(R.id.text_publisher_dec).performClick();
        Intent open = next();
        assertEquals(PublisherDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("16", open.getStringExtra("publisherId"));
        assertEquals("手机数码", open.getStringExtra("publisherType"));
        r.findViewById(R.id.iv_publisher_delete).performClick();
        // The delete goes through the backend, so the toast is awaited before the row count is
        // checked; the getMinePublisher query with publisherState 2 must then return no posts.
        waitFor(() -> "帖子删除成功！".equals(toast()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, ask("{\"cmd\":\"getMinePublisher\",\"uid\":\"1\",\"nowPage\":\"1\",\"publisherState\":\"2\"}").getJSONArray("publisherList").length());
    }

    /** Result "1" of submitReleaseInfo (no user signed in) and of mineNeedDelete (post already gone) shows the backend's note; the row stays. */
    @Test
    public void refusalsShowTheBackendNote() throws Exception {
        // This test calls signIn only later, so the backend refuses this submit with its note that
        // the user does not exist.
        ReleaseInformationActivity r = fillRelease(new Intent(app, ReleaseInformationActivity.class)
                .putExtra("title", "全职招聘").putExtra("firstClassifyId", "1").putExtra("secondClassifyId", "11"));
        waitFor(() -> "用户不存在，请先登录".equals(toast()));
        assertFalse(r.isFinishing());
        RecyclerView list = refused();
        // The post is deleted at the backend first, so the screen's delete of the row that is
        // already gone gets the backend's refusal note, and the row stays.
        ask("{\"cmd\":\"mineNeedDelete\",\"deleteId\":\"16\",\"uid\":\"1\",\"deleteType\":\"1\"}");
        row(list, 0).findViewById(R.id.iv_publisher_delete).performClick();
        waitFor(() -> "只能删除自己发布的内容".equals(toast()));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
