/*
 * Checks the home list rows and the post details screen against the backend stub behind
 * BackendTest: binding, call confirmation, the picture viewer, comments with paging, collecting,
 * liking, sharing and navigation. homeList and details both wait on adapter counts because data
 * arrives asynchronously. details takes the comment count to wait for, so a test starts only after
 * the first page is in. Likes are also checked through the home-changed broadcast, which goes out
 * on an accepted like and not on a refused one.
 */
package com.galtevia.cityinformation;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galtevia.cityinformation.activity.MainActivity;
import com.galtevia.cityinformation.activity.PublisherDetailsActivity;
import com.galtevia.cityinformation.activity.SpecificAddressActivity;
import com.galtevia.cityinformation.dialog.SeePictureDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostJobsTest extends BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static RecyclerView homeList() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.home_list);
        // Rows up to index 3 are read, so the wait needs at least four items.
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        return list;
    }

    private static PublisherDetailsActivity details(Intent intent, int comments) {
        PublisherDetailsActivity d = Robolectric.buildActivity(PublisherDetailsActivity.class, intent).setup().get();
        RecyclerView list = d.findViewById(R.id.details_list);
        // Waits for both the post body and exactly the expected number of comments. For example,
        // it waits for 10 on post 2 after eleven comments are added, since the first page holds
        // 10.
        waitFor(() -> text(d, R.id.text_publisher_dec_content).length() > 0 && list.getAdapter().getItemCount() == comments);
        return d;
    }

    private Intent post2() {
        // Post 2, of type 房屋出租, which starts with no comments and no likes in these tests.
        return new Intent(app, PublisherDetailsActivity.class).putExtra("publisherId", "2").putExtra("publisherType", "房屋出租");
    }

    private boolean homeChangedSent() {
        // Scans every broadcast the application has sent during the test for the home-changed
        // action.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.galtevia.cityinformation.home.changed".equals(i.getAction()));
    }

    /** Home rows bind their own post; call confirm dials, a picture opens the viewer, the row opens the details. */
    @Test
    public void homeRowsCallShowPicturesAndOpenDetails() {
        RecyclerView list = homeList();
        // Row 1 is the pinned post and row 3 another post; each row binds its own post's fields.
        View top = row(list, 1), third = row(list, 3);
        assertEquals("奶茶店招聘店员两名，包吃住，月薪四千起", text(top, R.id.text_home_content));
        assertEquals(View.VISIBLE, top.findViewById(R.id.text_home_is_top).getVisibility());
        assertEquals("周末爬岳麓山，欢迎同行", text(third, R.id.text_home_content));
        third.findViewById(R.id.text_home_phone).performClick();
        // The call goes out only after the confirm button in the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_log_out_sure).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        ((GridView) top.findViewById(R.id.text_home_picture)).performItemClick(null, 0, 0);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof SeePictureDialog && viewer.isShowing());
        // The viewer pages over the post's pictures, of which there is one here.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_see_picture)).getAdapter().getCount());
        top.findViewById(R.id.linear_home_release).performClick();
        Intent open = next();
        assertEquals(PublisherDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("publisherId"));
        assertEquals("全职招聘", open.getStringExtra("publisherType"));
    }

    /** Details from a home row: fields, pictures, avatars, comments, commenting, collection, like, share, call, address, home, send. */
    @Test
    public void postDetailsShowAndAct() throws Exception {
        row(homeList(), 1).findViewById(R.id.linear_home_release).performClick();
        // Opens the details from the intent the home row started, expecting one existing comment.
        PublisherDetailsActivity d = details(next(), 1);
        assertEquals("全职招聘", text(d, R.id.tv_base_titleText));
        assertEquals("张小明", text(d, R.id.text_publisher_dec_name));
        assertEquals("发布时间：2024-05-01 09:00", text(d, R.id.text_publisher_dec_time));
        assertEquals("麓山南路12号", text(d, R.id.text_publisher_dec_address));
        assertEquals("36人浏览", text(d, R.id.text_publisher_dec_totalBrowsing));
        assertEquals("联系电话：13800000001", text(d, R.id.text_publisher_dec_phone));
        assertEquals("收藏", text(d, R.id.text_publisher_details_collection));
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.picture_list)).getAdapter().getItemCount());
        GridView avatars = d.findViewById(R.id.zan_icon_grid);
        assertEquals(1, avatars.getAdapter().getCount());
        RecyclerView comments = d.findViewById(R.id.details_list);
        assertEquals("李小红", text(row(comments, 0), R.id.text_comment_user_name));

        d.findViewById(R.id.text_want_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.btn_publisher_comment_send).performClick();
        assertEquals("请输入评论内容", toast());
        ((EditText) box.findViewById(R.id.edi_publisher_comment_content)).setText("还招人吗？");
        box.findViewById(R.id.btn_publisher_comment_send).performClick();
        // The new comment is added in front of the existing one rather than after it.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("还招人吗？", text(row(comments, 0), R.id.text_comment_user_content));
        assertEquals("张小明", text(row(comments, 0), R.id.text_comment_user_name));

        d.findViewById(R.id.text_publisher_details_collection).performClick();
        waitFor(() -> "已收藏".equals(text(d, R.id.text_publisher_details_collection)));
        // The backend's stored state for the same post and user now answers isCollection "0".
        assertEquals("0", ask("{\"cmd\":\"getReleaseInfo\",\"publisherId\":\"1\",\"uid\":\"1\"}").getString("isCollection"));

        d.findViewById(R.id.text_publisher_dec_totalZan).performClick();
        waitFor(() -> "2人点赞".equals(text(d, R.id.text_publisher_dec_totalZan)));
        // An accepted like adds an avatar to the grid and sends the home-changed broadcast.
        assertEquals(2, avatars.getAdapter().getCount());
        assertTrue(homeChangedSent());
        d.findViewById(R.id.text_publisher_dec_totalZan).performClick();
        // A second like is refused with a toast that is read at once, without waiting on the
        // backend.
        assertEquals("不能重复点赞", toast());

        d.findViewById(R.id.text_publisher_share).performClick();
        assertEquals("【全职招聘】奶茶店招聘店员两名，包吃住，月薪四千起", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        d.findViewById(R.id.text_publisher_dec_play_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_log_out_sure).performClick();
        assertEquals("tel:13800000001", next().getDataString());
        d.findViewById(R.id.text_publisher_dec_address).performClick();
        SpecificAddressActivity where = Robolectric.buildActivity(SpecificAddressActivity.class, next()).setup().get();
        // The address screen shows longitude and latitude on two lines.
        assertEquals("经度：112.938\n纬度：28.179", text(where, R.id.text_specific_address));
        d.findViewById(R.id.text_publisher_home_back).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Home back starts MainActivity and finishes the details screen.
        assertTrue(d.isFinishing());
        d.findViewById(R.id.text_publisher_dec_send).performClick();
        Intent send = next();
        assertEquals(MainActivity.class.getName(), send.getComponent().getClassName());
        // The send button also starts MainActivity, with ReleaseDecToRelease set to 2.
        assertEquals(2, send.getIntExtra("ReleaseDecToRelease", 0));
    }

    /** Comment paging loads the last page, then says there is no more. */
    @Test
    public void detailsCommentsLoadTheLastPage() throws Exception {
        signIn();
        // Eleven comments on post 2 are added directly through the backend before the screen
        // opens.
        for (int i = 1; i <= 11; i++) {
            ask("{\"cmd\":\"submitPublisherComment\",\"commentType\":\"0\",\"uid\":\"2\",\"commentId\":\"2\",\"commentContent\":\"评论" + i + "\"}");
        }
        RecyclerView comments = details(post2(), 10).findViewById(R.id.details_list);
        // Scrolling to the last loaded row loads the next page, which holds only the oldest
        // comment, 评论1, at row 10.
        comments.scrollToPosition(9);
        waitFor(() -> comments.getAdapter().getItemCount() == 11);
        assertEquals("评论1", text(row(comments, 10), R.id.text_comment_user_content));
        comments.scrollToPosition(10);
        // Scrolling to the end again finds no further page.
        waitFor(() -> "没有更多了".equals(toast()));
    }

    /** A like the backend refuses (result "1": liked meanwhile) shows its note and changes nothing. */
    @Test
    public void refusedLikeShowsTheNote() throws Exception {
        signIn();
        PublisherDetailsActivity d = details(post2(), 0);
        // The like is recorded at the backend after the screen has loaded 0 likes, so the app's
        // click reaches a backend that refuses it.
        ask("{\"cmd\":\"submitZan\",\"zanType\":\"0\",\"uid\":\"1\",\"zanId\":\"2\"}");
        d.findViewById(R.id.text_publisher_dec_totalZan).performClick();
        waitFor(() -> "不能重复点赞".equals(toast()));
        assertEquals("0人点赞", text(d, R.id.text_publisher_dec_totalZan));
        assertTrue(!homeChangedSent());
    }
}
