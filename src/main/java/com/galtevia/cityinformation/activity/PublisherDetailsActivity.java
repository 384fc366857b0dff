/*
 * Shows one published post with its author, text, pictures, location, like and collection state,
 * and a paged comment list below it. From this screen the user can comment, collect, like, call,
 * share and navigate. onCreate reads the post id and type from the intent and the user id from
 * SPUtil, builds the views, then fires two independent POSTs: getdata loads the post and
 * getCommentData loads comment page one. Every request sends one "json" form parameter naming a
 * cmd to Constant.THE_SERVER_URL, shows dialog1 until a callback dismisses it, and treats a result
 * of "1" as failure by toasting resultNote. State such as nowPage/totalPage, mList, pictureList,
 * isCollection, isZan, shareUrl and the coordinates is written by response handlers and read by
 * click handlers, so clicks made before getdata returns see the initial defaults.
 */
package com.galtevia.cityinformation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.CommentAdapter;
import com.galtevia.cityinformation.adapter.PublisherDetailsPictureAdapter;
import com.galtevia.cityinformation.dialog.LogOutDialog;
import com.galtevia.cityinformation.dialog.PublisherCommentDialog;
import com.galtevia.cityinformation.model.BaseBean;
import com.galtevia.cityinformation.model.CommentBean;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.model.ReleaseInfo;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.AppManager;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ShareUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;
import com.galtevia.cityinformation.view.MyGridView;
import com.galtevia.cityinformation.view.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PublisherDetailsActivity
 * @Description: 其他详情
 */
public class PublisherDetailsActivity extends BaseActivity {
    /**
     * The post id from the intent; it is sent as publisherId, commentId, collectionId, zanId or
     * contentid depending on the request.
     */
    private String publisherId;
    /**
     * Intent extra used as the screen title and the share title; onClick blocks sharing when it is
     * empty.
     */
    private String publisherType;
    /**
     * Read once from SPUtil under "uid" in onCreate and reused by every request.
     */
    private String uid;
    private XRecyclerView details_list;
    private RecyclerView picture_list;
    /**
     * Phone-call confirmation dialog, built on the first tap of mPlayPhone and reused on later
     * taps.
     */
    private LogOutDialog dialog;
    TextView publisherName;
    TextView isTop;
    TextView publisherTeyp;
    TextView publisherAddress;
    TextView publisherContent;
    TextView totalBrowsing;
    TextView totalZan;
    TextView mCollection;//收藏
    TextView publisherTime;
    TextView publisherPhone;
    TextView mPlayPhone;//拨打电话
    RoundedImageView publisherIcon;
    /**
     * Comment rows backing mAdapter; the same instance is handed to CommentAdapter, so it is only
     * cleared and appended to, never replaced.
     */
    private List<CommentBean.CommentList> mList;
    private CommentAdapter mAdapter;
    private PublisherDetailsPictureAdapter mPublisherDetailsPictureAdapter;
    private ZanUserIconAdapter mZanUserIconAdapter;
    private PublisherCommentDialog publisherCommentDialog;
    private String mCommentContent;
    /**
     * Sent with each comment request and passed to CommentAdapter; collectionType below is sent
     * both as collectionType and as zanType.
     */
    private String commentType = "0";
    private String collectionType = "0";
    /**
     * Local flag, "1" while the button shows the collected state and "0" otherwise; it is sent
     * as-is by submitCollection and flipped on success.
     */
    private String isCollection = "0";
    /**
     * Set to "1" once the post is shown as liked; onClick refuses another like while it holds "1".
     */
    private String isZan = "0";
    /**
     * Briefly holds the author icon URL during getdata, then ends as the first picture URL or ""
     * and is passed to ShareUtil.
     */
    private String shareUrl;
    private String mPublisherContent;
    /**
     * Both coordinates stay 0.0 until getdata finds them in the response; the address click
     * forwards whatever is held.
     */
    private double longitude;
    private double latitude;
    /**
     * Backing list for the picture adapter; getdata appends to it, so a reload must clear it
     * first, as submitZan does.
     */
    private List<String> pictureList;
    private MyGridView zan_icon_grid;
    private LinearLayout ly_zan_icon;

    /**
     * nowPage is the 1-based comment page to request next; totalPage is overwritten by each
     * comment response.
     */
    private int nowPage = 1, totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_details);
        publisherId = getIntent().getStringExtra("publisherId");
        publisherType = getIntent().getStringExtra("publisherType");
        uid = SPUtil.getString(context, "uid");
        hideBack(1);
        setTitleText(publisherType);
        mList = new ArrayList<>();
        pictureList = new ArrayList<>();
        // initView must come before getCommentData, because the comment response handler uses
        // mAdapter and details_list created there; the two requests then race and may answer in
        // either order.
        initView();
        getdata();
        getCommentData(true);
    }

    private void initView() {
        details_list = findViewById(R.id.details_list);
        details_list.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh is switched off, so comments grow through load-more and through the full
        // reload after posting a comment.
        details_list.setPullRefreshEnabled(false);
        findViewById(R.id.text_want_comment).setOnClickListener(this);
        findViewById(R.id.text_publisher_share).setOnClickListener(this);
        findViewById(R.id.text_publisher_home_back).setOnClickListener(this);
        mCollection = findViewById(R.id.text_publisher_details_collection);
        mCollection.setOnClickListener(this);
        publisherIcon = findViewById(R.id.publisher_dec_user_icon);
        publisherName = findViewById(R.id.text_publisher_dec_name);
        isTop = findViewById(R.id.text_publisher_dec_is_top);
        publisherTeyp = findViewById(R.id.text_publisher_dec_first_classify);
        publisherAddress = findViewById(R.id.text_publisher_dec_address);
        publisherAddress.setOnClickListener(this);
        findViewById(R.id.text_publisher_dec_send).setOnClickListener(this);
        publisherContent = findViewById(R.id.text_publisher_dec_content);
        picture_list = findViewById(R.id.picture_list);
        picture_list.setLayoutManager(new LinearLayoutManager(PublisherDetailsActivity.this));
        totalBrowsing = findViewById(R.id.text_publisher_dec_totalBrowsing);
        totalZan = findViewById(R.id.text_publisher_dec_totalZan);
        ly_zan_icon = findViewById(R.id.ly_zan_icon);
        zan_icon_grid = findViewById(R.id.zan_icon_grid);
        totalZan.setOnClickListener(this);
        publisherTime = findViewById(R.id.text_publisher_dec_time);
        publisherPhone = findViewById(R.id.text_publisher_dec_phone);
        mPlayPhone = findViewById(R.id.text_publisher_dec_play_phone);
        details_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 and empties the rows; the notify and refreshComplete run
                // without waiting for the response, so the list stays empty until onResponse
                // appends page 1.
                nowPage = 1;
                mList.clear();
                getCommentData(false);
                mAdapter.notifyDataSetChanged();
                details_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Worked example: with totalPage 3, the pull after page 3 raises nowPage to 4,
                // which exceeds 3, so no request is sent and load-more is closed; nowPage is left
                // at 4.
                nowPage++;
                if (nowPage > totalPage) {
                    ToastUtils.makeText(context, "没有更多了");
                    details_list.noMoreLoading();
                    return;
                }
                // refreshComplete is called before the response arrives; the new rows appear later
                // when onResponse appends them and notifies.
                getCommentData(false);
                mAdapter.notifyDataSetChanged();
                details_list.refreshComplete();
            }
        });
        // The adapter exists before any listener or network callback can run, because those only
        // fire after initView returns.
        mAdapter = new CommentAdapter(context, mList, commentType);
        details_list.setAdapter(mAdapter);
    }

    /**
     * Requests comment page nowPage for this post and appends it to mList; it never clears, so a
     * fresh load needs nowPage reset and mList cleared first. isShowDialog is true for the initial
     * and post-comment loads and false for load-more.
     */
    private void getCommentData(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"commentContent\",\"commentType\":\"" + commentType + "\",\"uid\":\"" + uid + "\",\"commentId\":\"" + publisherId + "\",\"nowPage\":\"" + nowPage + "\"}";
        params.put("json", json);
        if (isShowDialog) {
            dialog1.show();
        }
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
                // A failed load-more page is asked for again on the next pull.
                if (nowPage > 1) {
                    nowPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("帖子详情...", response);
                Gson gson = new Gson();
                dialog1.dismiss();
                CommentBean commentBean = gson.fromJson(response, CommentBean.class);
                // totalPage is taken before the result check, so it is updated even when the
                // result signals failure.
                totalPage = commentBean.getTotalPage();
                if (commentBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, commentBean.getResultNote());
                } else {
                    List<CommentBean.CommentList> commentLists = commentBean.getCommentList();
                    // With one page or fewer, load-more is closed at once so no second page is
                    // requested.
                    if (totalPage <= 1) {
                        details_list.noMoreLoading();
                    }
                    // An empty or missing page returns without touching mList, so earlier rows
                    // stay visible.
                    if (commentLists == null || commentLists.isEmpty()) {
                        return;
                    }
                    if (commentLists.size() > 0) {
                        mList.addAll(commentLists);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches the post and fills the header, picture list, liker icons, and collect and like
     * states; it is rerun after a successful like to refresh the counts.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"getReleaseInfo\",\"publisherId\":\"" + publisherId + "\",\"uid\":\"" + uid + "\"}";
        params.put("json", json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("picture_list", response);
                Gson gson = new Gson();
                dialog1.dismiss();
                // Most fields come from Gson into ReleaseInfo; the coordinates are read below from
                // the raw response with org.json.
                ReleaseInfo releaseInfo = gson.fromJson(response, ReleaseInfo.class);
                if (releaseInfo.getResult().equals("1")) {
                    ToastUtils.makeText(context, releaseInfo.getResultNote());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Each coordinate is copied only when its key exists and is not JSON null,
                        // otherwise the earlier value is kept; a parse failure is only logged, and
                        // the rest of the header is still filled.
                        if (jsonObject.has("longitude") && !jsonObject.isNull("longitude")) {
                            longitude = jsonObject.getDouble("longitude");
                        }
                        if (jsonObject.has("latitude") && !jsonObject.isNull("latitude")) {
                            latitude = jsonObject.getDouble("latitude");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // shareUrl holds the icon URL just for this empty check; below it is
                    // overwritten with the first picture or "".
                    shareUrl = releaseInfo.getPublisherIcon();
                    if (TextUtils.isEmpty(shareUrl)) {
                        publisherIcon.setImageResource(R.drawable.image_fail_empty);
                    } else {
                        ImageManagerUtils.imageLoader.displayImage(shareUrl, publisherIcon, ImageManagerUtils.options3);
                    }
                    publisherName.setText(releaseInfo.getPublisherName());
                    if (releaseInfo.getIsTop().equals("1")) {
                        isTop.setVisibility(View.VISIBLE);
                    } else {
                        isTop.setVisibility(View.GONE);
                    }
                    publisherTeyp.setText(releaseInfo.getPublisherTeyp());
                    mPublisherContent = releaseInfo.getPublisherContent();
                    publisherContent.setText(mPublisherContent);
                    publisherTime.setText("发布时间：" + releaseInfo.getPublisherTime());
                    publisherAddress.setText(releaseInfo.getPublisherAddress());
                    totalBrowsing.setText(releaseInfo.getTotalBrowsing() + "人浏览");
                    totalZan.setText(releaseInfo.getTotalZan() + "人点赞");
                    // The liker avatar row is hidden only when the count string is exactly "0".
                    if (releaseInfo.getTotalZan().equals("0")) {
                        ly_zan_icon.setVisibility(View.GONE);
                    } else {
                        ly_zan_icon.setVisibility(View.VISIBLE);
                    }
                    publisherPhone.setText("联系电话：" + releaseInfo.getPublisherPhone());
                    // A server value of "0" shows the collected label and icon and sets the local
                    // flag to "1"; any other value shows the uncollected state with flag "0".
                    // submitCollection sends this local flag next.
                    if (releaseInfo.getIsCollection().equals("0")) {
                        mCollection.setText("已收藏");
                        mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collection, 0, 0);
                        mCollection.setCompoundDrawablePadding(2);
                        mCollection.invalidate();
                        isCollection = "1";
                    } else {
                        mCollection.setText("收藏");
                        mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collection_no, 0, 0);
                        mCollection.setCompoundDrawablePadding(2);
                        mCollection.invalidate();
                        isCollection = "0";
                    }
                    // Same mapping for likes: a server "0" shows zan_yes and sets isZan to "1",
                    // which blocks further like taps in onClick.
                    if (releaseInfo.getIsZan().equals("0")) {
                        totalZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_yes, 0, 0, 0);
                        totalZan.setCompoundDrawablePadding(2);
                        totalZan.invalidate();
                        isZan = "1";
                    } else {
                        totalZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_no, 0, 0, 0);
                        totalZan.setCompoundDrawablePadding(2);
                        totalZan.invalidate();
                        isZan = "0";
                    }

                    // The listener is replaced on every getdata, but the dialog is built only on
                    // the first tap, so it keeps the number from the response current at that tap.
                    // Its confirm action dismisses and starts ACTION_CALL with a tel: URI.
                    mPlayPhone.setOnClickListener(v -> {
                        if (dialog == null) {
                            dialog = new LogOutDialog(context,
                                    releaseInfo.getPublisherPhone(), "取消", "呼叫", () -> {
                                dialog.dismiss();
                                Intent intent1 = new Intent();
                                intent1.setAction(Intent.ACTION_CALL);
                                intent1.setData(Uri.parse("tel:" + releaseInfo.getPublisherPhone()));
                                //启动
                                context.startActivity(intent1);
                            });
                        }
                        dialog.show();
                    });
                    // Pictures are appended and a new adapter is set each time; when the list is
                    // null or empty, the previous adapter stays and shareUrl remains "".
                    List<String> picture = releaseInfo.getPublisherPicture();
                    shareUrl = "";
                    if (picture != null && !picture.isEmpty()) {
                        if (picture.size() > 0) {
                            shareUrl = picture.get(0);
                            pictureList.addAll(picture);
                            mPublisherDetailsPictureAdapter = new PublisherDetailsPictureAdapter(PublisherDetailsActivity.this, pictureList);
                            picture_list.setAdapter(mPublisherDetailsPictureAdapter);
                        }
                    }
                    //获取点赞人的头像
                    List<String> zanUserIcon = releaseInfo.getZanIcon();
                    // Liker icons go to a new grid adapter each time, with the list passed exactly
                    // as returned.
                    mZanUserIconAdapter = new ZanUserIconAdapter(context, zanUserIcon);
                    zan_icon_grid.setAdapter(mZanUserIconAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_publisher_share: {
                // Only publisherType is checked; before getdata returns, mPublisherContent and
                // shareUrl are still null and are passed as they are.
                if (TextUtils.isEmpty(publisherType)) {
                    ToastUtils.showMessageShort(this, "未获取到分享信息");
                    return;
                }
                ShareUtil.INSTANCE.share(this, 5, publisherId, publisherType, mPublisherContent, shareUrl);
                break;
            }
            case R.id.text_want_comment:
                //评论
                publisherCommentDialog = new PublisherCommentDialog(context, content -> {
                    this.mCommentContent = content;
                    submitComment();
                });
                publisherCommentDialog.show();
                break;
            case R.id.text_publisher_home_back:
                // Clears the activity stack through AppManager, then opens MainActivity.
                AppManager.finishAllActivity();
                MyApplication.openActivity(context, MainActivity.class);
                break;
            case R.id.text_publisher_details_collection://收藏
                submitCollection();
                break;
            case R.id.text_publisher_dec_address:
                //具体位置
                Bundle specificBundle = new Bundle();
                // Passes the coordinates held now, which are 0.0 each if getdata has not supplied
                // them.
                specificBundle.putDouble("longitude", longitude);
                specificBundle.putDouble("latitude", latitude);
                MyApplication.openActivity(context, SpecificAddressActivity.class, specificBundle);
                break;
            case R.id.text_publisher_dec_send:
                Bundle bundle1 = new Bundle();
                // Opens MainActivity with ReleaseDecToRelease set to 2, then finishes all
                // activities through AppManager.
                bundle1.putInt("ReleaseDecToRelease", 2);
                MyApplication.openActivity(context, MainActivity.class, bundle1);
                AppManager.finishAllActivity();
                break;
            case R.id.text_publisher_dec_totalZan:
                //点赞
                if (isZan.equals("1")) {
                    ToastUtils.makeText(context, "不能重复点赞");
                } else {
                    submitZan();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for a share URL for this post with cmd "share" and type 0. When a non-empty
     * shareUrl comes back, it opens the share board for QQ, Qzone, WeChat and WeChat Moments with
     * a web card titled publisherType, described by the post content and using the launcher icon
     * as thumbnail.
     */
    private void getShareData() {
        Map<String, String> params = new HashMap<>();
        String json = "{" +
                "\"cmd\":\"share\"," +
                "\"contentid\":\"" + publisherId + "\"," +
                "\"type\":\"" + 0 + "\"" +
                "}";
        params.put("json", json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog1.dismiss();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (baseBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, baseBean.getResultNote());
                } else {
                    // An empty or null URL ends here silently, with no toast.
                    String url = baseBean.shareUrl;
                    if (!TextUtils.isEmpty(url)) {
                        ShareBoardConfig config = new ShareBoardConfig();
                        ShareAction mShareAction = new ShareAction(PublisherDetailsActivity.this);
                        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                        config.setCancelButtonVisibility(false);
                        config.setTitleVisibility(true);
                        config.setTitleText("— 分享到 —");
                        UMImage image = new UMImage(PublisherDetailsActivity.this, R.mipmap.ic_launcher);
                        UMWeb web = new UMWeb(url);
                        web.setDescription(mPublisherContent);
                        web.setThumb(image);
                        web.setTitle(publisherType);
                        // setCallback routes the outcome to umShareListener; open shows the board
                        // styled by config (circular items, title shown, cancel button hidden).
                        mShareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).open(config);
                    }
                }
            }
        });
    }

    /**
     * Turns share outcomes into toasts; onStart does nothing, and onError logs the throwable
     * message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtils.makeText(context, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.makeText(context, "分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.makeText(context, "分享取消了");
        }
    };

    /**
     * Posts mCommentContent as a comment on this post; on success it resets to page 1, clears
     * mList and reloads the comments with the dialog shown.
     */
    private void submitComment() {
        Map<String, String> params = new HashMap<String, String>();
        // the comment text is user input, so it is quoted and escaped as a JSON string
        String json = "{\"cmd\":\"submitPublisherComment\",\"commentType\":\"" + commentType + "\",\"uid\":\"" + uid + "\",\"commentId\":\"" + publisherId + "\",\"commentContent\":" + JSONObject.quote(mCommentContent) + "}";
        params.put("json", json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                dialog1.dismiss();
                HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                if (homeBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, homeBean.getResultNote());
                } else {
                    ToastUtils.makeText(context, "评论成功");
                    nowPage = 1;
                    mList.clear();
                    getCommentData(true);
                    // Notifying right after clearing shows an empty list until the reload's
                    // onResponse appends page 1.
                    mAdapter.notifyDataSetChanged();
                    details_list.refreshComplete();
                }
            }
        });
    }

    /**
     * Sends the current local isCollection; success is the only thing checked, after which the
     * flag and button are flipped locally without rereading the post.
     */
    private void submitCollection() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"submitCollection\",\"collectionType\":\"" + collectionType + "\",\"uid\":\"" + uid + "\",\"collectionId\":\"" + publisherId + "\",\"isCollection\":\"" + isCollection + "\"}";
        params.put("json", json);
        Log.i("66666", "submitCollection: " + json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                dialog1.dismiss();
                HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                if (homeBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, homeBean.getResultNote());
                } else {
                    // Worked example: flag "0" is sent, success toasts "收藏成功", shows the collected
                    // icon and sets "1"; the next tap sends "1" and flips back to "0".
                    if (isCollection.equals("0")) {
                        ToastUtils.makeText(context, "收藏成功");
                        mCollection.setText("已收藏");
                        mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collection, 0, 0);
                        mCollection.setCompoundDrawablePadding(2);
                        mCollection.invalidate();
                        isCollection = "1";
                    } else {
                        ToastUtils.makeText(context, "已取消收藏");
                        mCollection.setText("收藏");
                        mCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collection_no, 0, 0);
                        mCollection.setCompoundDrawablePadding(2);
                        mCollection.invalidate();
                        isCollection = "0";
                    }
                }
            }
        });
    }

    /**
     * Posts a like for this post, with zanType taken from collectionType; on success it broadcasts
     * the home-changed action through the application context and reloads the post so counts,
     * icons and isZan refresh.
     */
    private void submitZan() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"submitZan\",\"zanType\":\"" + collectionType + "\",\"uid\":\"" + uid + "\",\"zanId\":\"" + publisherId + "\"}";
        params.put("json", json);
        Log.i("66666", "submitCollection: " + json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                dialog1.dismiss();
                HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                if (homeBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, homeBean.getResultNote());
                } else {
                    ToastUtils.makeText(context, "点赞成功");
                    Intent intent = new Intent();
                    intent.setAction("com.galtevia.cityinformation.home.changed");
                    getApplicationContext().sendBroadcast(intent);
                    // pictureList is cleared before getdata because getdata appends; without this,
                    // every picture would appear twice after the reload.
                    pictureList.clear();
                    getdata();
                }
            }
        });
    }
}
