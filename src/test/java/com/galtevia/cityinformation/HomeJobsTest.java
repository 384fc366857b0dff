/*
 * Drives the MainActivity home screen against the seeded backend and follows its links into
 * search, category, web details, customer service, red packet and share. home() signs user 1 in,
 * builds the activity and waits for the first ten posts. rows() reads every post's text by
 * creating and binding each row through the adapter. Some tests replace the shared OkHttp client
 * with an interceptor, to count requested pages, simulate an offline network or return empty
 * bodies. After every test initClient is called with null.
 */
package com.galtevia.cityinformation;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.xrecyclerview.XRecyclerView;
import com.galtevia.cityinformation.activity.ClassifyActivity;
import com.galtevia.cityinformation.activity.MainActivity;
import com.galtevia.cityinformation.activity.SearchListActivity;
import com.galtevia.cityinformation.activity.WebDetailsActivity;
import com.galtevia.cityinformation.dialog.LogOutDialog;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.uitls.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends BackendTest {
    /**
     * The first row of page 1 under the all tab. Tests compare against it to tell that the list
     * restarted from the top.
     */
    private static final String TOP = "奶茶店招聘店员两名，包吃住，月薪四千起";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by home() and kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void defaultClient() {
        // Runs after every test, because some tests install an interceptor client on the shared
        // OkHttpUtils.
        OkHttpUtils.initClient(null);
    }

    private XRecyclerView home() {
        // Written before the activity is built, so the screen starts already signed in for 长沙市
        // 岳麓区.
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        XRecyclerView list = (XRecyclerView) main.findViewById(R.id.home_list);
        // Ten rows is the first page. The paging test shows that page 2 brings the total to 13.
        waitFor(() -> rows(list).size() == 10);
        return list;
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter a = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Only view types of zero or more are rendered, so items with negative types are left
            // out of the returned texts.
            if (a.getItemViewType(i) >= 0) {
                RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(i));
                // Rows are created and bound fresh instead of read from the screen, so rows
                // scrolled off screen count too.
                a.bindViewHolder(holder, i);
                rows.add(text(holder.itemView, R.id.text_home_content));
            }
        }
        return rows;
    }

    private static void toEnd(RecyclerView list, int rows) {
        // Scrolling to the last adapter item triggers load-more. The wait then holds until the row
        // count reaches the expected total.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(list).size() == rows);
    }

    private void publishRides() throws Exception {
        // Adds nine 顺风车 posts by user 2 in the same area. With the two seeded rides that makes 11,
        // which is a full page of 10 plus one on page 2 for both the category list and the 株洲
        // search.
        for (int i = 1; i <= 9; i++) {
            // Posts straight to the backend in the same form the app uses, bypassing the UI.
            ask("{\"cmd\":\"submitReleaseInfo\",\"uid\":\"2\",\"firstClassifyId\":\"9\",\"secondClassifyId\":\"91\",\"city\":\"长沙市\","
                    + "\"area\":\"岳麓区\",\"content\":\"拼车去株洲" + i + "\",\"phone\":\"13900000002\",\"address\":\"溁湾镇\"}");
        }
    }

    private static TabLayout.Tab tab(View tabs, int i) {
        return ((TabLayout) tabs).getTabAt(i);
    }

    /** getMianInfo fills totals, banner, category pages with dots, new stores, notice and tabs, and saves what other screens read; tabs and home.changed reload the list; the FAB scrolls back to the top; the grid stops turning once the screen is gone. */
    @Test
    public void homeShowsMainInfoAndPosts() {
        XRecyclerView list = home();
        // The browsing total is searched from the decor view, while the post total is found inside
        // the list, where the header holds it.
        assertEquals("55", text(main.getWindow().getDecorView(), R.id.text_home_total_browsing));
        assertEquals("13", text(list, R.id.text_home_total_post));
        // The banner widget's first child is its ViewPager. The seed has two ads.
        assertEquals(2, ((ViewPager) ((ViewGroup) view(R.id.img_home_gallery)).getChildAt(0)).getAdapter().getCount());
        ViewPager grid = (ViewPager) view(R.id.home_viewpager);
        assertEquals(2, grid.getAdapter().getCount());
        List<Integer> pageSizes = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Reads each grid page's adapter count: 12 categories in pages of ten give 10 and 2.
            pageSizes.add(((GridView) grid.getChildAt(i).findViewById(R.id.gridView)).getAdapter().getCount());
        }
        assertEquals(Arrays.asList(10, 2), pageSizes);
        ViewGroup dots = (ViewGroup) view(R.id.home_points);
        // One dot per grid page.
        assertEquals(2, dots.getChildCount());
        grid.setCurrentItem(1);
        // Moving to page 1 must give the second dot the selected drawable and put the first back
        // to unselected.
        assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_unselected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        RecyclerView stores = (RecyclerView) view(R.id.new_settled_business);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so these checks read
        // what the RecyclerView actually bound.
        assertEquals("湘味小厨", text(stores.findViewHolderForAdapterPosition(0).itemView, R.id.text_new_store_name));
        assertEquals("老街米粉", text(stores.findViewHolderForAdapterPosition(1).itemView, R.id.text_new_store_name));
        assertEquals("同城信息平台正式上线，发布信息免费", text(list, R.id.marqueeTv));
        // These check the stored copies, not the views: annual fee, description and the
        // information menu list.
        assertEquals("1200", SPUtil.getString(app, "annualFee"));
        assertTrue(SPUtil.getString(app, "describe").startsWith("商家入驻后"));
        List<HomeBean.InformationMenu> menu = SPUtil.getList(app, "newsList");
        assertEquals(Arrays.asList("本地新闻", "便民信息", "生活百科"), Arrays.asList(menu.get(0).getInformationMenuName(),
                menu.get(1).getInformationMenuName(), menu.get(2).getInformationMenuName()));
        // Menu ids are kept as strings.
        assertEquals("3", menu.get(2).getInformationMenuid());

        assertEquals(TOP, rows(list).get(0));
        View tabs = view(R.id.tl_top_indicator);
        // 13 tabs are 全部 followed by the 12 categories, so index 9 is 顺风车.
        assertEquals(13, ((TabLayout) tabs).getTabCount());
        assertEquals("顺风车", tab(tabs, 9).getText().toString());
        tab(tabs, 9).select();
        // Two seeded posts are 顺风车, and the list is replaced with them, not added to the ten
        // already there.
        waitFor(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("周六早上人找车，去株洲，两人", "周五下午长沙到株洲，车找人，余三座"), rows(list));
        // The broadcast alone brings the list back to the full first page under all posts.
        app.sendBroadcast(new Intent("com.galtevia.cityinformation.home.changed"));
        waitFor(() -> rows(list).size() == 10);
        assertEquals(TOP, rows(list).get(0));
        // Scrolling to position 10 takes the first row off screen, so a null holder proves the
        // list moved. The FAB click must then bring position 0 back.
        list.scrollToPosition(10);
        waitFor(() -> true);
        assertNull(list.findViewHolderForAdapterPosition(0));
        view(R.id.fab).performClick();
        waitFor(() -> true);
        assertTrue(list.findViewHolderForAdapterPosition(0) != null);
        controller.pause().stop().destroy();
        // Six seconds of looper time pass after destroy, and the grid must still be on page 1,
        // where the test left it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, grid.getCurrentItem());
    }

    /** Paging rules: a load-more that fails on the network asks for the same page on the next pull; the last page stops load-more; a refresh, a tab change or home.changed (which selects 全部, asking once) restarts from page 1 without duplicates and pages again. */
    @Test
    public void homeListPagingRules() {
        List<String> pages = new CopyOnWriteArrayList<>();
        AtomicBoolean offline = new AtomicBoolean();
        // Sees every request: it records the nowPage of each post-list request and, while offline
        // is set, throws before the request reaches the backend.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            // The app sends its JSON as the first form field, so value(0) is the request's JSON
            // text.
            String json = ((FormBody) chain.request().body()).value(0);
            if (json.contains("getMianReleaseInfo")) {
                // Keeps only the nowPage digits; for example …"nowPage":"2"… records 2.
                pages.add(json.replaceAll(".*\"nowPage\":\"(\\d+)\".*", "$1"));
            }
            // Checked after recording, so a failed attempt still appears in pages.
            if (offline.get()) {
                throw new IOException("网络不可用");
            }
            return chain.proceed(chain.request());
        }).build());
        XRecyclerView list = home();
        offline.set(true);
        // This load-more asks for page 2 and fails. The toast shows the network error reached the
        // user.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        offline.set(false);
        // Going back to the top before scrolling to the end again makes the next pull a fresh one.
        list.scrollToPosition(0);
        waitFor(() -> true);
        // Three pulls to the end. The first retries page 2 and gets three rows, and the next two
        // send no request because page 2 was the last. So pages is 1, 2 (failed), 2 (retry).
        toEnd(list, 13);
        toEnd(list, 13);
        toEnd(list, 13);
        assertEquals(Arrays.asList("1", "2", "2"), pages);
        list.scrollToPosition(0);
        waitFor(() -> true);
        // A synthetic drag from y=10 down to y=400 at the top of the list performs
        // pull-to-refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
        // The refresh is the fourth request, for page 1, and the list goes back to the first ten
        // rows.
        waitFor(() -> pages.size() == 4 && rows(list).size() == 10);
        assertEquals(TOP, rows(list).get(0));
        toEnd(list, 13);
        // 13 distinct texts among 13 rows shows page 2 was added once after the refresh, with no
        // duplicates left from the earlier load.
        assertEquals(13, new HashSet<>(rows(list)).size());
        assertEquals(Arrays.asList("1", "2", "2", "1", "2"), pages);
        list.scrollToPosition(0);
        waitFor(() -> true);
        tab(view(R.id.tl_top_indicator), 9).select();
        waitFor(() -> rows(list).size() == 2);
        // Cleared after switching to 顺风车, so only the requests caused by the broadcast are
        // counted.
        pages.clear();
        app.sendBroadcast(new Intent("com.galtevia.cityinformation.home.changed"));
        waitFor(() -> rows(list).size() == 10);
        assertTrue(tab(view(R.id.tl_top_indicator), 0).isSelected());
        toEnd(list, 13);
        // A single page-1 request shows the reload and the selection of 全部 together asked only
        // once. Paging then continues with page 2.
        assertEquals(Arrays.asList("1", "2"), pages);
    }

    /** Home search opens SearchListActivity with the key; a blank key is refused and load-more keeps the old key; a new key searches again; an empty reply is a failure. */
    @Test
    public void homeSearchListsPagesAndSearchesAgain() throws Exception {
        // Makes enough 株洲 posts for the search to span two pages.
        publishRides();
        home();
        view(R.id.im_search).performClick();
        // With an empty key, a toast appears and no activity starts.
        assertEquals("请输入帖子关键词", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        ((EditText) view(R.id.a_home_key_edt_search)).setText(" 株洲 ");
        view(R.id.im_search).performClick();
        // The key is trimmed: " 株洲 " arrives as 株洲.
        Intent intent = next();
        assertEquals("株洲", intent.getStringExtra("searchKey"));
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.store_list);
        waitFor(() -> rows(list).size() == 10);
        // The ninth ride, posted last, comes back as the first row.
        assertEquals("拼车去株洲9", rows(list).get(0));
        EditText key = (EditText) search.findViewById(R.id.a_key_edt_search);
        key.setText(" ");
        // A blank key here only shows a toast. The rows stay, and the load-more below still
        // searches for 株洲.
        search.findViewById(R.id.text_base_release).performClick();
        assertEquals("请输入您要查询的关键词", ShadowToast.getTextOfLatestToast());
        // Page 2 adds one row for 11 in all: the 9 new rides plus the 2 seeded ones, the last
        // being the seeded Friday ride.
        toEnd(list, 11);
        assertEquals("周五下午长沙到株洲，车找人，余三座", rows(list).get(10));
        key.setText("米粉");
        search.findViewById(R.id.text_base_release).performClick();
        // A new key replaces the rows instead of adding to them.
        waitFor(() -> rows(list).size() == 1);
        assertEquals("新开米粉店，开业三天八折", rows(list).get(0));
        // From here every request gets HTTP 200 with an empty body, without reaching the backend.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(null, "")).build()).build());
        search.findViewById(R.id.text_base_release).performClick();
        // The empty reply ends in the data-failure toast.
        waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A grid tap on the second page and the free-ride button open ClassifyActivity with HomeFragment's extras; second-level tabs, paging and share. */
    @Test
    public void categoryOpensClassifyWithTabsAndPaging() throws Exception {
        publishRides();
        home();
        ViewPager grid = (ViewPager) view(R.id.home_viewpager);
        // The second grid page holds categories 11 and 12, so position 1 there is the twelfth.
        grid.setCurrentItem(1);
        waitFor(() -> true);
        GridView page2 = (GridView) grid.getChildAt(1).findViewById(R.id.gridView);
        // performItemClick takes the view, the position and the id. Position 1 of page 2 maps to
        // firstClassifyId 12.
        page2.performItemClick(page2.getChildAt(1), 1, 1);
        Intent tapped = next();
        assertEquals("12", tapped.getStringExtra("firstClassifyId"));
        assertEquals("同城交友", tapped.getStringExtra("firstClassifyTitle"));

        // The free-ride button opens category 9 with the same extras a grid tap would send,
        // including the image URL.
        view(R.id.iv_free_ride).performClick();
        Intent ride = next();
        assertEquals("9", ride.getStringExtra("firstClassifyId"));
        assertTrue(ride.getStringExtra("firstClassifyImg").endsWith("/files/seed-c9.png"));
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class, ride).setup().get();
        // The title comes from the extras the home screen passed.
        assertEquals("顺风车", text(classify.getWindow().getDecorView(), R.id.tv_base_titleText));
        View tabs = classify.findViewById(R.id.classify_tl_top_indicator);
        // Three second-level tabs for 顺风车, with 人找车 at index 2.
        assertEquals(3, ((TabLayout) tabs).getTabCount());
        assertEquals("人找车", tab(tabs, 2).getText().toString());
        RecyclerView list = (RecyclerView) classify.findViewById(R.id.classify_publisher_list);
        waitFor(() -> rows(list).size() == 10);
        // The 9 new rides plus the 2 seeded ones make 11, across two pages.
        toEnd(list, 11);
        tab(tabs, 2).select();
        // Choosing 人找车 replaces the list with the one matching post.
        waitFor(() -> rows(list).size() == 1);
        assertEquals("周六早上人找车，去株洲，两人", rows(list).get(0));
        classify.findViewById(R.id.iv_share).performClick();
        // The share board's title is the category name inside 【】.
        assertEquals("【顺风车】", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Banner and notice taps open WebDetailsActivity, which shows the title and loads "about". */
    @Test
    public void bannerAndNoticeOpenWebDetails() {
        home();
        ViewPager banner = (ViewPager) ((ViewGroup) view(R.id.img_home_gallery)).getChildAt(0);
        // Taps the second banner page.
        banner.getChildAt(1).performClick();
        Intent ad = next();
        assertEquals("详情", ad.getStringExtra("title"));
        assertTrue(ad.getStringExtra("about").endsWith("/files/seed-ad2.html"));
        // Three seconds is one MarqueeTextView switch, so the notice moves from index 0 to 1 and
        // the tap reports the second notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view(R.id.marqueeTv).performClick();
        Intent notice = next();
        assertEquals("请勿轻信先付款后发货的信息", notice.getStringExtra("title"));
        WebDetailsActivity web = Robolectric.buildActivity(WebDetailsActivity.class, notice).setup().get();
        assertEquals("请勿轻信先付款后发货的信息", text(web.getWindow().getDecorView(), R.id.tv_base_titleText));
        // The web screen loads the about URL from the intent.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_details)).getLastLoadedUrl().endsWith("/files/seed-notice2.html"));
    }

    /** Customer service shows the area's phone in LogOutDialog and "呼叫" opens the dial screen; an area without a phone gets a toast. */
    @Test
    public void customerServiceDialsTheAreaPhone() {
        home();
        view(R.id.text_call_business).performClick();
        // The dialog appears only after the area's phone comes back from the backend, hence the
        // wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogOutDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("0731-88886666", text(dialog.getWindow().getDecorView(), R.id.text_log_out_message));
        // Confirming dials and then dismisses the dialog.
        dialog.findViewById(R.id.btn_log_out_sure).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: Uri opens the dial screen with the number filled in, without
        // placing the call.
        assertEquals("tel:0731-88886666", dial.getDataString());
        assertFalse(dialog.isShowing());

        // 芙蓉区 has no service phone in the seed, so a fresh MainActivity shows the opening-soon
        // toast instead of the dialog.
        SPUtil.putString(app, "area", "芙蓉区");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view(R.id.text_call_business).performClick();
        waitFor(() -> "该地区专属客服即将开通".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The red packet entry only shows a toast. */
    @Test
    public void redPacketShowsToast() {
        home();
        view(R.id.iv_red_money).performClick();
        assertEquals("红包功能暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());
        // No activity is started.
        assertNull(next());
    }

    /** The home share button opens the share board with the web's title; a platform tap reports failure. */
    @Test
    public void homeShareShowsBoardAndReportsFailure() {
        home();
        view(R.id.iv_home_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("【邻里通】", shadowOf(board).getTitle().toString());
        // Four platforms in this order, so index 2 below is 微信.
        assertEquals(Arrays.asList("QQ", "QQ空间", "微信", "微信朋友圈"), Arrays.asList(shadowOf(board).getItems()));
        shadowOf(board).clickOnItem(2);
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }
}
