/*
 * Drives the store screens end to end through Robolectric, with the backend reached through ask:
 * the store tab in the main screen, the keyword search list, a store's details with its comments,
 * and the notes the backend sends when it refuses. Rows arrive after the calls that trigger them,
 * so each test waits on adapter counts before it reads anything. In the store tab those counts
 * include one header row placed above the stores. The helpers build on each other: search signs in
 * and opens the list for a key, details goes through search and a row tap to reach store 1, and
 * collect toggles the favourite and checks the backend's flag.
 */
package com.galtevia.cityinformation;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtevia.cityinformation.activity.BusinessSettledActivity;
import com.galtevia.cityinformation.activity.MainActivity;
import com.galtevia.cityinformation.activity.SpecificAddressActivity;
import com.galtevia.cityinformation.activity.StoreDetailsActivity;
import com.galtevia.cityinformation.activity.StoreListActivity;
import com.galtevia.cityinformation.dialog.SeePictureDialog;
import com.galtevia.cityinformation.dialog.StoreCommentDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreJobsTest extends BackendTest {

    /** The 好店 tab shows industry tabs, notices and banner, pages the stores, filters by industry, shares and searches. */
    @Test
    public void storesTab() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_main_store).performClick();
        // The store list exists only after the 好店 tab is clicked, so the test waits for it to
        // appear before reading it.
        waitFor(() -> main.findViewById(R.id.store_list) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.store_list);
        // The search field, search button and share icon sit in the tab around the list, so they
        // are looked up from its parent rather than from the list.
        View tab = (View) list.getParent();
        // 11 rows: the header with the industry tabs, notice and banner at position 0, then the
        // first page of 10 stores. This is why store rows are read from position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tl_store_top_indicator);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles += tabs.getTabAt(i).getText() + " ";
        }
        assertEquals("全部 美食餐饮 休闲娱乐 生活服务 ", titles);
        assertEquals("同城信息平台正式上线，发布信息免费", text(list, R.id.store_marqueeTv));
        // The banner's first child is a ViewPager, and its adapter count of 2 is the number of
        // banner pictures.
        assertEquals(2, ((ViewPager) ((ViewGroup) list.findViewById(R.id.img_store_gallery)).getChildAt(0)).getAdapter().getCount());
        assertEquals("湘味小厨", text(row(list, 1), R.id.text_store_name));
        // Scrolling to position 10 shows the last row, which makes the list ask for the next page.
        // Page 2 holds one store, so the count goes from 11 to 12.
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("农家饭庄", text(row(list, 11), R.id.text_store_name));
        list.scrollToPosition(11);
        // The condition holds at once, so the call only gives pending work one pass before the tab
        // changes.
        waitFor(() -> true);
        // Tab 3 is 生活服务 in the order asserted above. Its filter gives 3 stores, so there are 4
        // rows with the header.
        tabs.getTabAt(3).select();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("洁净洗衣", text(row(list, 1), R.id.text_store_name));
        // Back on 全部 the count returns to 11 rather than 12, so a tab change reloads from page 1
        // instead of keeping the earlier pages.
        tabs.getTabAt(0).select();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        tab.findViewById(R.id.iv_home_share).performClick();
        assertEquals("【邻里通】", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // With the field still empty, the search button only shows a toast and opens nothing.
        tab.findViewById(R.id.text_store_search).performClick();
        assertEquals("请输入你要查询的关键词", ShadowToast.getTextOfLatestToast());
        ((TextView) tab.findViewById(R.id.a_store_key_edt_search)).setText("号");
        tab.findViewById(R.id.text_store_search).performClick();
        // A non-empty key opens the search list, which is handed the key and shows it in its own
        // field.
        StoreListActivity found = open(main, StoreListActivity.class);
        assertEquals("号", text(found.findViewById(R.id.a_key_edt_search), 0));
        RecyclerView rows = (RecyclerView) found.findViewById(R.id.store_list);
        // This list has no header row, so all 10 rows are stores and its first store is at
        // position 0.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        ((TextView) found.findViewById(R.id.a_key_edt_search)).setText("湖路");
        // In the search list the base release button reruns the search with the edited key, and 湖路
        // matches 3 stores.
        found.findViewById(R.id.text_base_release).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("岳麓烧烤", text(row(rows, 0), R.id.text_store_name));
    }

    /** Paging rule: the search list loads page 2, then stops at the last page without asking again. */
    @Test
    public void storeListStopsAtLastPage() {
        // Key 号 matches 11 stores: 10 on page 1 and 1 on page 2.
        RecyclerView rows = (RecyclerView) search("号").findViewById(R.id.store_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // Toasts are cleared so the final check counts only what happens after the last page is
        // reached.
        ShadowToast.reset();
        rows.scrollToPosition(10);
        // A one-element array holds the counter because the lambda can only capture effectively
        // final locals.
        int[] idle = {0};
        // The condition turns true on the 21st check. That gives the list that many rounds in
        // which a further page request would show up as a new row or a toast.
        waitFor(() -> ++idle[0] > 20);
        assertEquals(11, rows.getAdapter().getItemCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A store row calls the store after the confirm and opens its details with id and name. */
    @Test
    public void storeRowCallsAndOpens() {
        StoreListActivity a = search("湖路");
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.store_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Row 1 is the second of the three 湖路 matches.
        View row = row(rows, 1);
        assertEquals("洁净洗衣 咸嘉湖路5号 人气0", text(row, R.id.text_store_name) + " " + text(row, R.id.text_store_address) + " " + text(row, R.id.text_store_opinion_score));
        assertEquals(3.5f, ((RatingBar) row.findViewById(R.id.rab_store_opinion_star)).getRating(), 0);
        // The phone icon first opens a confirm dialog holding the number, and the call intent
        // starts only after its sure button is clicked.
        row.findViewById(R.id.iv_store_phone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("0731-81110008", text(confirm.findViewById(R.id.text_log_out_message), 0));
        confirm.findViewById(R.id.btn_log_out_sure).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:0731-81110008", call.getAction() + " " + call.getDataString());
        // Tapping the row body opens the details screen, with the store's backend id 8 passed as a
        // string.
        row.findViewById(R.id.linear_collection_business).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("8 洁净洗衣", open.getStringExtra("businessId") + " " + open.getStringExtra("businessName"));
    }

    /** Details opened from a row show the store's fields and amenity tags, the intro with pictures and business link, and page the user comments. */
    @Test
    public void storeDetailsShow() throws Exception {
        // Eleven comments for business 1 are posted before the screen opens. With the one comment
        // the store already has, the list holds 12: 10 on page 1 and 2 on page 2.
        for (int i = 1; i <= 11; i++) {
            ask("{\"cmd\":\"submitGoodsStoreComment\",\"uid\":\"2\",\"businessId\":\"1\",\"commentScore\":\"4\",\"commentContent\":\"好评" + i + "\"}");
        }
        StoreDetailsActivity d = details();
        // The fields are joined with | so one assert covers them all; the phone view holds its
        // label and number on two lines.
        assertEquals("湘味小厨|4.5分|浏览量：89|麓山南路20号|营业时间：09:00-22:00|一键拨号\n0731-81110001|收藏",
                text(d, R.id.tv_base_titleText) + "|" + text(d, R.id.text_store_details_store_source) + "|" + text(d, R.id.text_store_details_browsing_num)
                        + "|" + text(d, R.id.text_store_details_store_address) + "|" + text(d, R.id.text_store_details_store_time)
                        + "|" + text(d, R.id.text_play_store_phone) + "|" + text(d, R.id.text_store_details_collection));
        assertEquals(4.5f, ((RatingBar) d.findViewById(R.id.rb_store_details_store_source)).getRating(), 0);
        String tags = "";
        // The six amenity views are read in this fixed order, one letter each, Y when visible.
        for (int id : new int[]{R.id.text_store_details_card_payment, R.id.text_store_details_free_wifi, R.id.text_store_details_free_stop,
                R.id.text_store_details_no_smoking, R.id.text_store_details_provide_rooms, R.id.text_store_details_sofa_leisure}) {
            tags += d.findViewById(id).getVisibility() == View.VISIBLE ? "Y" : "N";
        }
        // Only the first, second and fifth views in the order above are shown (card payment, free
        // wifi, provide rooms); the other three are hidden.
        assertEquals("YYNNYN", tags);
        assertEquals("本店诚信经营，欢迎光临。", text(d, R.id.text_store_dec_content));
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.picture_list)).getAdapter().getItemCount());
        d.findViewById(R.id.linear_release_business_settled).performClick();
        assertEquals(BusinessSettledActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // Here 1 is a plain view id, not a resource id. Clicking that view is what puts the
        // comment list into the screen, so the test waits for the list to appear.
        d.findViewById(1).performClick();
        waitFor(() -> d.findViewById(R.id.user_comment_list) != null);
        RecyclerView comments = (RecyclerView) d.findViewById(R.id.user_comment_list);
        waitFor(() -> comments.getAdapter().getItemCount() == 10);
        // Comments are listed newest first, so the last one posted, 好评11, is at the top.
        assertEquals("好评11", text(row(comments, 0), R.id.text_comment_user_content));
        // Scrolling to the 10th row loads page 2 and adds the 2 remaining comments. The comment
        // the store had before the test is the oldest, so it ends up last at position 11.
        comments.scrollToPosition(9);
        waitFor(() -> comments.getAdapter().getItemCount() == 12);
        assertEquals("味道很好，服务热情", text(row(comments, 11), R.id.text_comment_user_content));
    }

    /** Comment with a rating reaches the backend and reloads the comments; collect / uncollect; share, call, address, banner and home. */
    @Test
    public void storeDetailsActions() throws Exception {
        StoreDetailsActivity d = details();
        d.findViewById(1).performClick();
        waitFor(() -> d.findViewById(R.id.user_comment_list) != null);
        RecyclerView comments = (RecyclerView) d.findViewById(R.id.user_comment_list);
        // At first only the store's existing comment is listed, because this test posts none
        // beforehand.
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        d.findViewById(R.id.text_store_details_comment).performClick();
        StoreCommentDialog dialog = (StoreCommentDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edi_store_comment_content)).setText("环境干净");
        ((RatingBar) dialog.findViewById(R.id.rc_rate)).setRating(3);
        // Submitting the dialog sends the text and the rating of 3. The list then reloads to 2
        // rows, with the new comment first.
        dialog.findViewById(R.id.btn_store_comment_sure).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("环境干净", text(row(comments, 0), R.id.text_comment_user_content));
        // The backend is queried directly (commentType 2, store 1, page 1) to check that the
        // comment was stored with score 3.0 and the commenter's name, not only shown.
        JSONObject stored = ask("{\"cmd\":\"commentContent\",\"commentType\":\"2\",\"commentId\":\"1\",\"nowPage\":\"1\"}")
                .getJSONArray("commentList").getJSONObject(0);
        assertEquals("环境干净 3.0 张小明", stored.getString("commentContent") + " " + stored.getString("commentScore") + " " + stored.getString("commentName"));
        // The two calls must run in this order: the first collects the store and the second undoes
        // it.
        collect(d, "收藏成功", "已收藏", "0");
        collect(d, "已取消收藏", "收藏", "1");
        d.findViewById(R.id.text_store_details_share).performClick();
        assertEquals("【湘味小厨】本店诚信经营，欢迎光临。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        d.findViewById(R.id.text_store_details_store_play_phone).performClick();
        // As on the list row, the call goes out only after the confirm dialog's sure button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_log_out_sure).performClick();
        assertEquals("tel:0731-81110001", shadowOf(d).getNextStartedActivity().getDataString());
        d.findViewById(R.id.text_store_details_store_address).performClick();
        Intent where = shadowOf(d).getNextStartedActivity();
        assertEquals(SpecificAddressActivity.class.getName(), where.getComponent().getClassName());
        // The address view hands the store's coordinates to the map screen as double extras.
        assertEquals(112.936, where.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(28.181, where.getDoubleExtra("latitude", 0), 1e-9);
        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.img_store_gallery)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SeePictureDialog);
        // The home button starts the main screen and finishes this one.
        d.findViewById(R.id.text_store_details_home_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    /** Result "1" shows the backend's note: unknown store (whose tabs then stay empty), and collect / comment / business application while signed out. */
    @Test
    public void failureRepliesShowTheNote() {
        // Store 99 does not exist, so the screen shows the backend's failure note.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class).putExtra("businessId", "99").putExtra("businessName", "无");
        StoreDetailsActivity none = Robolectric.buildActivity(StoreDetailsActivity.class, unknown).setup().get();
        waitFor(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Because the store load failed, the click on id 1 brings no comment list.
        none.findViewById(1).performClick();
        assertNull(none.findViewById(R.id.user_comment_list));
        // This test never calls signIn, so the backend refuses the three actions below as coming
        // from no user.
        Intent store = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class).putExtra("businessId", "1").putExtra("businessName", "湘味小厨");
        StoreDetailsActivity d = Robolectric.buildActivity(StoreDetailsActivity.class, store).setup().get();
        // Waiting for the store name means the load has finished. The reset then drops its toasts,
        // so the counts below see only the replies to the three actions.
        waitFor(() -> !text(d, R.id.text_store_details_store_name).isEmpty());
        ShadowToast.reset();
        d.findViewById(R.id.text_store_details_collection).performClick();
        // Each refused action adds one toast, so counts 1, 2 and 3 mark the collect, comment and
        // application replies in turn.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // The label stays 收藏 because the collect was refused.
        assertEquals("用户不存在，请先登录 收藏", ShadowToast.getTextOfLatestToast() + " " + text(d, R.id.text_store_details_collection));
        d.findViewById(R.id.text_store_details_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_store_comment_sure).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("用户不存在，请先登录", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.linear_release_business_settled).performClick();
        BusinessSettledActivity b = open(d, BusinessSettledActivity.class);
        ((TextView) b.findViewById(R.id.edit_business_name)).setText("湘江鱼馆");
        ((TextView) b.findViewById(R.id.edit_business_phone)).setText("13800000009");
        ((TextView) b.findViewById(R.id.edit_business_address)).setText("麓山路1号");
        b.findViewById(R.id.btn_business_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("用户不存在，请先登录", ShadowToast.getTextOfLatestToast());
        // The application screen stays open after the refusal.
        assertFalse(b.isFinishing());
    }

    /**
     * Clicks the favourite view, waits for the expected toast, checks the label, then asks the
     * backend for store 1 with uid 1. Going by storeDetailsActions, isCollection reads "0" right
     * after collecting and "1" after undoing it.
     */
    private void collect(StoreDetailsActivity d, String toast, String label, String isCollection) throws Exception {
        d.findViewById(R.id.text_store_details_collection).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(label, text(d, R.id.text_store_details_collection));
        assertEquals(isCollection, ask("{\"cmd\":\"getStoreInfo\",\"businessId\":\"1\",\"uid\":\"1\"}").getString("isCollection"));
    }

    /** Opens store 1 as the user does: search for it, tap its row, build the details screen from that intent. */
    private StoreDetailsActivity details() {
        // 湘味 matches only store 1, so the single row is that store. The details screen is then
        // built from the intent the row tap started, carrying the same extras a user's tap gives.
        StoreListActivity a = search("湘味");
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.store_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.linear_collection_business).performClick();
        StoreDetailsActivity d = open(a, StoreDetailsActivity.class);
        // The method waits for the intro view before returning, so callers start with it present.
        waitFor(() -> d.findViewById(R.id.text_store_dec_content) != null);
        return d;
    }

    /**
     * Signs in first, then builds the search list with the key in the searchKey extra.
     */
    private static StoreListActivity search(String key) {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class).putExtra("searchKey", key);
        return Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
    }
}
