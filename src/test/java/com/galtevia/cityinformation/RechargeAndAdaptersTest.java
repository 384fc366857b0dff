/*
 * Exercises RechargeActivity's checks and payment flow, then tests several adapters,
 * ChooseIsTopDialog and PermissionUtil in isolation on a bare Activity. Recharge asks the backend
 * for an order number and charge info and then calls BCPay; one test swaps BCPay's static instance
 * through reflection for a fake that records the request and reports success. Adapter tests feed
 * lists parsed with Gson from backend replies, seed.json or inline JSON. They attach each adapter
 * with show() so row() can read laid-out rows, then click views inside rows and check the intents
 * the host started.
 */
package com.galtevia.cityinformation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.galtevia.cityinformation.activity.NewsDetailsActivity;
import com.galtevia.cityinformation.activity.PublisherDetailsActivity;
import com.galtevia.cityinformation.activity.RechargeActivity;
import com.galtevia.cityinformation.activity.StoreDetailsActivity;
import com.galtevia.cityinformation.adapter.CommentAdapter;
import com.galtevia.cityinformation.adapter.MoneyAdapter;
import com.galtevia.cityinformation.adapter.MyCollectionBusinessAdapter;
import com.galtevia.cityinformation.adapter.MyCollectionPublisherAdapter;
import com.galtevia.cityinformation.adapter.MyNewsAdapter;
import com.galtevia.cityinformation.adapter.NewsListAdapter;
import com.galtevia.cityinformation.dialog.ChooseIsTopDialog;
import com.galtevia.cityinformation.model.CommentBean;
import com.galtevia.cityinformation.model.Mineinformation;
import com.galtevia.cityinformation.model.MyCollection;
import com.galtevia.cityinformation.model.NewsBean;
import com.galtevia.cityinformation.model.TopMoney;
import com.galtevia.cityinformation.model.WalletBean;
import com.galtevia.cityinformation.uitls.PermissionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeAndAdaptersTest extends BackendTest {
    /**
     * A fresh plain Activity per test that hosts adapters and dialogs and records the intents they
     * start.
     */
    private Activity host;

    @Before
    public void buildHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Amount and method checks, an amount that reads as no number, a refused amount, then getOrderNumber → getChargeInfo → unpaid billing: "支付失败". */
    @Test
    public void rechargeEndsUnpaid() {
        RechargeActivity activity = recharge(null);
        View sure = activity.findViewById(R.id.text_sure_recharge);
        // Checks run in this order: empty amount, then missing method, then whether the amount
        // parses. "0" passes the first check and stops at the method check.
        sure.performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_recharge_money)).setText("0");
        sure.performClick();
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rabtn_check_recharge_wx).performClick();
        ((EditText) activity.findViewById(R.id.edit_recharge_money)).setText(".");
        sure.performClick();
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_recharge_money)).setText("0");
        // "0" parses and reaches the backend, which refuses it; the toast comes only after the
        // reply, hence the wait.
        sure.performClick();
        waitFor(() -> "充值金额不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.edit_recharge_money)).setText("0.29");
        sure.performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** A paid answer (set by this test only) reaches the success branch with the backend's order and the amount in fen. */
    @Test
    public void paidAnswerClosesRecharge() throws Exception {
        BCPay.PayParams[] asked = new BCPay.PayParams[1];
        // BCPay keeps its shared instance in a private static field; replacing it makes the
        // activity's payment call land in the fake below.
        Field instance = BCPay.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new BCPay() {
            @Override
            public void reqPaymentAsync(PayParams params, BCCallback callback) {
                asked[0] = params;
                // Answers success at once, which sends the activity down its paid branch.
                callback.done(new BCPayResult("SUCCESS"));
            }
        });
        try {
            RechargeActivity activity = recharge("0.29");
            activity.findViewById(R.id.rabtn_check_recharge_apilay).performClick();
            activity.findViewById(R.id.text_sure_recharge).performClick();
            waitFor(activity::isFinishing);
        } finally {
            // Set back to null in finally so the fake does not stay installed after this test,
            // even when the flow fails.
            instance.set(null, null);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 0.29 yuan is sent as 29 fen, that is, the amount × 100.
        assertEquals(29, asked[0].billTotalFee);
        // The alipay radio button maps to the ALI_APP channel.
        assertEquals(BCReqParams.BCChannelTypes.ALI_APP, asked[0].channelType);
        // The bill number passed to BCPay is the backend's order id, and getChargeInfo for it with
        // the same amount answers result "0".
        assertEquals("0", ask("{\"cmd\":\"getChargeInfo\",\"orderId\":\"" + asked[0].billNum
                + "\",\"amount\":\"0.29\",\"channel\":\"beecloud\"}").getString("result"));
    }

    /** Collected stores show name, stars and popularity; call confirm dials (ACTION_CALL); a row opens StoreDetailsActivity. */
    @Test
    public void collectedStores() throws Exception {
        // Takes the first two stores from the backend's store list for 长沙市岳麓区.
        List<MyCollection.StoreList> stores = reply("{\"cmd\":\"getStore\",\"city\":\"长沙市\",\"area\":\"岳麓区\",\"nowPage\":\"1\"}",
                "storeList", MyCollection.StoreList.class).subList(0, 2);
        RecyclerView list = show(new MyCollectionBusinessAdapter(host, stores));
        assertEquals("老街米粉", text(row(list, 1), R.id.text_store_name));
        assertEquals("人气88", text(row(list, 0), R.id.text_store_opinion_score));
        // The star rating is a float, so 4.5 is compared within 0.01.
        assertEquals(4.5f, ((RatingBar) row(list, 0).findViewById(R.id.rab_store_opinion_star)).getRating(), 0.01f);
        row(list, 1).findViewById(R.id.iv_store_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_log_out_sure).performClick();
        // The confirm button both dials with ACTION_CALL and dismisses the dialog.
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0731-81110002", call.getDataString());
        assertFalse(dialog.isShowing());
        row(list, 0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The row passes the store's id and name as extras.
        assertEquals("1", open.getStringExtra("businessId"));
        assertEquals("湘味小厨", open.getStringExtra("businessName"));
    }

    /** Collected posts show the top mark only on top posts; "see details" opens PublisherDetailsActivity for that post. */
    @Test
    public void collectedPosts() throws Exception {
        // The first two posts from the backend's main list: the first is pinned, the second is
        // not.
        List<MyCollection.PublisherList> posts = reply("{\"cmd\":\"getMianReleaseInfo\",\"city\":\"长沙市\",\"area\":\"岳麓区\",\"nowPage\":\"1\"}",
                "publisherList", MyCollection.PublisherList.class).subList(0, 2);
        RecyclerView list = show(new MyCollectionPublisherAdapter(host, posts));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.text_collection_publisher_is_top).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.text_collection_publisher_is_top).getVisibility());
        assertEquals("学区房出售，满五唯一", text(row(list, 1), R.id.text_collection_publisher_content));
        // Only the "see details" view is clicked; it passes id 13 and the type 房屋出售.
        row(list, 1).findViewById(R.id.text_collection_publisher_dec).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PublisherDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13", open.getStringExtra("publisherId"));
        assertEquals("房屋出售", open.getStringExtra("publisherType"));
    }

    /** Delete (mineNeedDelete type 2) removes the user's information at the backend and its row, a refused one keeps it; a row opens its detail page. */
    @Test
    public void myNewsDeleteAndOpen() throws Exception {
        // Rows come from the information section of seed.json, and "1" is passed to the adapter
        // along with them.
        MyNewsAdapter adapter = new MyNewsAdapter(host, seed("information", Mineinformation.InformationList.class), "1");
        RecyclerView list = show(adapter);
        // Deleting the first row calls mineNeedDelete with type 2 and, on success, removes the
        // row, leaving one.
        row(list, 0).findViewById(R.id.iv_news_information_delete).performClick();
        waitFor(() -> "资讯删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adapter.getItemCount());
        assertEquals("本周六社区义诊", text(row(list, 0), R.id.text_news_information_title));
        // A second delete of id 1 at the backend now answers "1".
        assertEquals("1", ask("{\"cmd\":\"mineNeedDelete\",\"deleteId\":\"1\",\"uid\":\"1\",\"deleteType\":\"2\"}").getString("result"));
        // Deleting id 2 at the backend first makes the app's own delete of that row come back
        // refused, so the row stays.
        ask("{\"cmd\":\"mineNeedDelete\",\"deleteId\":\"2\",\"uid\":\"1\",\"deleteType\":\"2\"}");
        row(list, 0).findViewById(R.id.iv_news_information_delete).performClick();
        waitFor(() -> "只能删除自己发布的内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adapter.getItemCount());
        // The remaining row, id 2, opens NewsDetailsActivity, which loads the detail URL for that
        // id with form=app.
        row(list, 0).performClick();
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("http://cityinfo.example/index/information/detail?id=2&form=app",
                shadowOf((WebView) details.findViewById(R.id.web_details)).getLastLoadedUrl());
    }

    /** The news list and the wallet list show each row's values; the news list hides the delete icon; an unscored store comment shows no score on a reused row. */
    @Test
    public void newsAndMoneyRows() throws Exception {
        // Uses the same seed rows as MyNewsAdapter. This list shows the source, the read count and
        // the time with a suffix, and hides the delete icon.
        RecyclerView news = show(new NewsListAdapter(host, seed("information", NewsBean.InformationList.class)));
        View second = row(news, 1);
        assertEquals("李小红", text(second, R.id.text_news_information_source));
        assertEquals("12阅读", text(second, R.id.text_news_information_read_num));
        assertEquals("2024-05-02 08:00发布", text(second, R.id.text_news_information_time));
        assertEquals(View.GONE, second.findViewById(R.id.iv_news_information_delete).getVisibility());
        // Two inline rows: a recharge and a charge for pinning a post.
        RecyclerView money = show(new MoneyAdapter(host, gson("[{\"time\":\"2024-05-01 10:00\",\"money\":\"+100.00\",\"content\":\"充值\"},"
                + "{\"time\":\"2024-05-02 11:00\",\"money\":\"-20.00\",\"content\":\"帖子置顶\"}]", WalletBean.BalanceDetail.class)));
        assertEquals("-20.00", text(row(money, 1), R.id.text_item_money_dec));
        assertEquals("帖子置顶", text(row(money, 1), R.id.text_item_money_dec_content));
        assertEquals("2024-05-02 11:00", text(row(money, 1), R.id.text_item_money_dec_time));
        RecyclerView comments = show(new CommentAdapter(host, gson("[{\"commentScore\":\"4.5\"},{\"commentScore\":\"\"}]", CommentBean.CommentList.class), "2"));
        // One holder is bound to a scored row and then to an unscored one, as a recycled view
        // would be.
        RecyclerView.ViewHolder holder = comments.getAdapter().createViewHolder(comments, 0);
        ((RecyclerView.Adapter) comments.getAdapter()).bindViewHolder(holder, 0);
        ((RecyclerView.Adapter) comments.getAdapter()).bindViewHolder(holder, 1);
        // Binding the empty score must reset the stars to 0 and clear the score text left over
        // from 4.5.
        assertEquals(0f, ((RatingBar) holder.itemView.findViewById(R.id.rb_comment_rc_rate)).getRating(), 0);
        assertEquals("", text(holder.itemView, R.id.text_comment_score));
    }

    /** ChooseIsTopDialog lists the options; a header tap does nothing, an option reports sure(id, money, time), cancel reports cancel. */
    @Test
    public void chooseIsTop() {
        // Two options: 10 for 1天 and 50 for 7天.
        List<TopMoney.TopList> tops = gson("[{\"topID\":\"1\",\"topMoney\":\"10\",\"topTime\":\"1天\"},"
                + "{\"topID\":\"2\",\"topMoney\":\"50\",\"topTime\":\"7天\"}]", TopMoney.TopList.class);
        List<String> calls = new ArrayList<>();
        ChooseIsTopDialog.OnChooseItemClickListener listener = new ChooseIsTopDialog.OnChooseItemClickListener() {
            @Override
            public void sure(String topID, String topMoney, String topTime) {
                calls.add(topID + "/" + topMoney + "/" + topTime);
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        ChooseIsTopDialog dialog = new ChooseIsTopDialog(host, "选择置顶方式", "取消", tops, listener);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.information_list);
        // Position 0 is the title, positions 1 and 2 are the options and position 3 is the cancel
        // row; position 2 reads 置顶7天 with ￥50.
        assertEquals("置顶7天    ￥50", text(list.getAdapter().getView(2, null, list), 0));
        // Tapping the title keeps the dialog open and reports nothing.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(dialog.isShowing());
        // Tapping option 2 reports its id, money and time and closes the dialog.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 1);
        assertFalse(dialog.isShowing());
        ChooseIsTopDialog second = new ChooseIsTopDialog(host, "选择置顶方式", "取消", tops, listener);
        second.show();
        ListView secondList = (ListView) second.findViewById(R.id.information_list);
        // The cancel row handles its own click: it reports cancel and closes the second dialog.
        secondList.getAdapter().getView(3, null, secondList).performClick();
        assertFalse(second.isShowing());
        // Exactly two calls arrive, in order: one sure for the 7天 option and one cancel.
        assertEquals("[2/50/7天, cancel]", calls.toString());
    }

    /** PermissionUtil asks for all three album permissions when one is missing, and asks nothing once all are granted. */
    @Test
    public void permissionsAskedOnlyWhenMissing() {
        String[] album = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // With only CAMERA granted, the call returns false and requests all three permissions, in
        // this order, with the given code 7.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionUtil.ApplyPermissionAlbum(host, 7));
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(album, request.requestedPermissions);
        shadowOf(host.getApplication()).grantPermissions(album);
        // A fresh activity is used so an earlier request on host cannot hide whether this call
        // asks again. With all three granted, it returns true and requests nothing.
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PermissionUtil.ApplyPermissionAlbum(granted, 7));
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    private RechargeActivity recharge(String amount) {
        signIn();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // null leaves the amount empty, which rechargeEndsUnpaid needs for its first check.
        if (amount != null) {
            ((EditText) activity.findViewById(R.id.edit_recharge_money)).setText(amount);
        }
        return activity;
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Set as the host's content so the rows get laid out and row() can reach them.
        host.setContentView(list);
        return list;
    }

    private static <T> List<T> gson(String json, Class<T> type) {
        // TypeToken.getParameterized builds List<T> at run time, since the class literal alone
        // loses the element type.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    private <T> List<T> reply(String json, String key, Class<T> type) throws Exception {
        // Parses the array under key in the backend's answer to json.
        return gson(ask(json).getJSONArray(key).toString(), type);
    }

    private static <T> List<T> seed(String key, Class<T> type) throws Exception {
        // seed.json is read relative to the working directory.
        String seed = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
        return gson(JsonParser.parseString(seed).getAsJsonObject().get(key).toString(), type);
    }
}
