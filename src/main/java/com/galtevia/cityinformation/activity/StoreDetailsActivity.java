/*
 * Shows one merchant's detail screen. onCreate reads the business id and name from the launching
 * intent and binds the views. getdata then posts a getStoreInfo command to Constant.THE_SERVER_URL
 * and fills the banner, logo, rating, address, hours, phone, amenity tags and favourite state from
 * the parsed StoreInfo. The same success path builds the introduction and user-comment fragments,
 * which setCurrent swaps as two tabs in one container. Every tap goes through a single onClick
 * switch. Values saved by the load callback (phone, name, logo, intro text, coordinates,
 * isCollection) are shared state that later clicks read, so those actions depend on a successful
 * load.
 */
package com.galtevia.cityinformation.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.dialog.LogOutDialog;
import com.galtevia.cityinformation.dialog.SeePictureDialog;
import com.galtevia.cityinformation.dialog.StoreCommentDialog;
import com.galtevia.cityinformation.fragment.StoreDetailsFragment;
import com.galtevia.cityinformation.fragment.UserCommentFragment;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.model.StoreInfo;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.AppManager;
import com.galtevia.cityinformation.uitls.GlideImageLoader;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ShareUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 商户详情页
 */
public class StoreDetailsActivity extends BaseActivity implements OnBannerClickListener{
    private TextView mCollection;
    private Banner banner;
    private List<String> imag;
    /**
     * businessId and businessName come from the launching intent's extras. businessId goes into
     * every request this screen sends and is also passed to the comment fragment and the share
     * call.
     */
    private String businessId;
    private String businessName;
    private TextView mPlayPhone;
    private ImageView mStoreLogo;
    private TextView mStoreName;
    private RatingBar mRatingStar;
    private TextView mStoreSource;
    private TextView mShareNum;
    private TextView mBrowsingNum;
    private TextView mStoreAddress;
    private TextView mStoreTime;
    private TextView mCardPayment;
    private TextView mFreeWIFi;
    private TextView mFreeStop;
    private TextView mNoSmoking;
    private TextView mPrpvideRooms;
    private TextView mSofeLeisure;
    /**
     * mTextView, views and mLinearLayout are parallel two-slot arrays indexed by tab position: 0
     * is the introduction tab and 1 is the user-comment tab. setCurrent walks all three together.
     */
    private TextView [] mTextView;
    private View [] views;
    private LinearLayout [] mLinearLayout;
    /**
     * Read once in onCreate from SPUtil and inserted into the json of every request.
     */
    private String uid;
    private LogOutDialog dialog;  //拨打电话的提示dialog
    /**
     * mCommentContent and commentScore are written by the comment dialog's callback just before
     * submitComment reads them.
     */
    private String mCommentContent;
    private String commentScore;
    /**
     * Filled by getdata. The call buttons check it for emptiness, so a tap before loading shows a
     * toast instead of the call dialog.
     */
    private String businessPhone;
    private SeePictureDialog mSeePictureDialog; //查看大图的dialog
    /**
     * Sent unchanged with every favourite request.
     */
    private String collectionType = "1";
    /**
     * Local favourite state: "1" means favourited and "0" means not. getdata sets it by inverting
     * the server's field (server "0" becomes local "1"). submitCollection flips it after each
     * successful request. It stays null until the details have loaded.
     */
    private String isCollection;
    private StoreDetailsFragment mStoreDetailsFragment;
    private UserCommentFragment mUserCommentFragment;
    private StoreCommentDialog mStoreCommentDialog;
    /**
     * Placeholder so the first setCurrent call has something to compare against and hide. It is
     * replaced by the first real tab fragment.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Coordinates stay 0.0 until getdata assigns them, and the address click forwards them as they
     * are.
     */
    private double longitude;
    private double latitude;
    /**
     * Storename, StoreContent and StoreImage are captured from the load response for the share
     * action. An empty Storename is treated as not loaded yet.
     */
    private String Storename;
    private String StoreContent;
    private String StoreImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        businessId = getIntent().getStringExtra("businessId");
        businessName = getIntent().getStringExtra("businessName");
        uid = SPUtil.getString(context,"uid");
        hideBack(1);
        setTitleText(businessName);
        // Order matters here: imag must exist and initVIew must bind the views before getdata
        // runs, because its response callback appends to imag and writes into those views.
        imag = new ArrayList<>();
        initVIew();
        getdata();
    }

    /**
     * 初始化视图
     */
    private void initVIew() {
        // Each clickable view registers this activity as its listener, so every tap reaches
        // onClick and is dispatched by view id.
        mCollection = (TextView) findViewById(R.id.text_store_details_collection);
        findViewById(R.id.text_store_details_comment).setOnClickListener(this);
        findViewById(R.id.text_store_details_home_back).setOnClickListener(this);
        findViewById(R.id.text_store_details_share).setOnClickListener(this);
        mPlayPhone = (TextView) findViewById(R.id.text_play_store_phone);
        mCollection.setOnClickListener(this);
        mPlayPhone.setOnClickListener(this);
        banner = (Banner) findViewById(R.id.img_store_gallery);
        banner.setOnBannerClickListener(this);
        mStoreLogo = (ImageView) findViewById(R.id.iv_store_details_store_logo);
        mStoreName = (TextView) findViewById(R.id.text_store_details_store_name);
        mRatingStar = (RatingBar) findViewById(R.id.rb_store_details_store_source);
        mStoreSource = (TextView) findViewById(R.id.text_store_details_store_source);
        mShareNum = (TextView) findViewById(R.id.text_store_details_share_num);
        mBrowsingNum = (TextView) findViewById(R.id.text_store_details_browsing_num);
        mStoreAddress = (TextView) findViewById(R.id.text_store_details_store_address);
        mStoreAddress.setOnClickListener(this);
        mStoreTime = (TextView) findViewById(R.id.text_store_details_store_time);
        findViewById(R.id.text_store_details_store_play_phone).setOnClickListener(this); //拨打电话
        mCardPayment = (TextView) findViewById(R.id.text_store_details_card_payment); //刷卡消费标签
        mFreeWIFi = (TextView) findViewById(R.id.text_store_details_free_wifi); //免费WiFi标签
        mFreeStop = (TextView) findViewById(R.id.text_store_details_free_stop); //免费停车场
        mNoSmoking = (TextView) findViewById(R.id.text_store_details_no_smoking); //是否禁烟
        mPrpvideRooms = (TextView) findViewById(R.id.text_store_details_provide_rooms); //提供包房
        mSofeLeisure = (TextView) findViewById(R.id.text_store_details_sofa_leisure); //沙发休闲区

        mTextView = new TextView[2];
        mTextView[0] = (TextView) findViewById(R.id.text_store_dec_introduce);
        mTextView[1] = (TextView) findViewById(R.id.text_store_dec_user_comment);
        views = new View[2];
        views[0] = findViewById(R.id.v_cursor0);
        views[1] = findViewById(R.id.v_cursor1);
        mLinearLayout = new LinearLayout[2];
        mLinearLayout[0] = (LinearLayout) findViewById(R.id.linear_store_dec_introduce);
        mLinearLayout[1] = (LinearLayout) findViewById(R.id.linear_store_dec_user_comment);
        // Each tab layout's id is replaced with its index, so onClick's case 0 and case 1 can tell
        // the tabs apart and pass that index on to setCurrent.
        for (int i = 0; i < mLinearLayout.length; i++) {
            mLinearLayout[i].setId(i);
            mLinearLayout[i].setOnClickListener(this);
        }
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // mStoreDetailsFragment and mUserCommentFragment are assigned only in getdata's
            // success branch; until then setCurrent ignores the tap.
            case 0:
                //商家简介
                setCurrent(0,mStoreDetailsFragment);
                break;
            case 1:
                //用户点评
                setCurrent(1,mUserCommentFragment);
                break;
            case R.id.text_play_store_phone:
            case R.id.text_store_details_store_play_phone:
                //拨打电话的方法
                if (TextUtils.isEmpty(businessPhone)) {
                    ToastUtils.makeText(context, "未获取到商家电话");
                    break;
                }
                // The dialog shows the number with cancel and call buttons; only sure() places the
                // call. The dialog field is assigned before show(), and sure() reads that field to
                // dismiss it.
                dialog = new LogOutDialog(context, businessPhone, "取消", "呼叫", new LogOutDialog.OnSureBtnClickListener() {
                    @Override
                    public void sure() {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // ACTION_CALL with a tel: URI (for example tel:12345) starts the call
                        // directly instead of opening the dialer. Android allows this only with
                        // the CALL_PHONE permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + businessPhone));
                        context.startActivity(intent);
                    }
                });
                dialog.show();
                break;
            case R.id.text_store_details_collection:
                //商家收藏/取消收藏的方法
                submitCollection();
                break;
            case R.id.text_store_details_comment:
                //点评的方法
                mStoreCommentDialog = new StoreCommentDialog(context, (content, rate) -> {
                    //接口回调，发布点评的方法
                    mCommentContent = content;
                    commentScore = rate;
                    submitComment();
                });
                mStoreCommentDialog.show();
                break;
            case R.id.text_store_details_home_back:
                //返回首页
                AppManager.finishAllActivity();
                MyApplication.openActivity(context, MainActivity.class);
                break;
            case R.id.text_store_details_share:
                //分享业务详情
                if (TextUtils.isEmpty(Storename)){
                    ToastUtils.showMessageShort(this,"未获取到分享信息");
                }else {
                    ShareUtil.INSTANCE.share(this,3,businessId,Storename,StoreContent,StoreImage);
                }
                break;
            case R.id.text_store_details_store_address:
                // Passes the stored coordinates under the keys longitude and latitude. Before a
                // successful load both are 0.0.
                Bundle bundle = new Bundle();
                bundle.putDouble("longitude",longitude);
                bundle.putDouble("latitude",latitude);
                MyApplication.openActivity(context, SpecificAddressActivity.class,bundle);
                break;
        }
    }

    /**
     * 碎片切换的方法
     * @param fragment
     */
    private void setCurrent(int position, Fragment fragment) {
        // The tab fragments exist only once the details have loaded.
        if (fragment == null) {
            return;
        }
        // This is a reference comparison: tapping the tab already shown skips the transaction and
        // only refreshes the highlighting below.
        if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The previous fragment is hidden, not removed, so each tab keeps its view and state
            // when the user switches back.
            transaction.hide(currentFragment);
            currentFragment = fragment;
            // The first time a tab is chosen, its fragment is added into store_dec_layout_content.
            // After that it is only shown again.
            if (!fragment.isAdded()) {
                transaction.add(R.id.store_dec_layout_content, fragment).show(fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
        // Highlight pass, for example with position 1: layout 1 is selected, its label gets
        // text_fraction_red and cursor 1 becomes visible. Layout 0 is deselected, its label is
        // reset to text_color_main and cursor 0 is made invisible.
        mLinearLayout[position].setSelected(true);
        Resources resource = context.getResources();
        ColorStateList csl1 = resource.getColorStateList(R.color.text_color_main);
        ColorStateList csl2 = resource.getColorStateList(R.color.text_fraction_red);
        for (int i = 0; i < mLinearLayout.length;i++){
            if (i != position){
                mLinearLayout[i].setSelected(false);
                mTextView[i].setTextColor(csl1);
                views[i].setVisibility(View.INVISIBLE);
                continue;
            }
            mTextView[i].setTextColor(csl2);
            views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从服务器获取商家详情
     */
    private void getdata() {
        Map<String,String> params = new HashMap<>();
        // The request is a single form field named json, holding a hand-built JSON command with
        // the business id and user id.
        String json = "{\"cmd\":\"getStoreInfo\",\"businessId\":\""+businessId+"\",\"uid\":\""+uid+"\"}";
        params.put("json",json);
        // The base-class dialog1 is shown before the request and dismissed in both onError and
        // onResponse.
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the exception message is toasted. Nothing on the
                        // screen is filled, so the tab container stays empty.
                        ToastUtils.makeText(context,e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("6666", "onResponse: "+response);
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        StoreInfo storeInfo = gson.fromJson(response, StoreInfo.class);
                        // A result of "1" marks a server-side failure, and its resultNote is
                        // toasted. Any other result is treated as success.
                        if (storeInfo.getResult().equals("1")){
                            ToastUtils.makeText(context,storeInfo.getResultNote());
                        }else {
                            List<String> mBinnerPicture = storeInfo.getBusinessBanner();
                            // Banner pictures are copied into imag for the full-size viewer and
                            // also handed to the banner. A null or empty list leaves both
                            // untouched.
                            if (mBinnerPicture != null && !mBinnerPicture.isEmpty()){
                                imag.addAll(mBinnerPicture);
                                initTopViewData(mBinnerPicture);
                            }
                            StoreImage = storeInfo.getBusinessLogo();
                            // An empty logo URL shows a fallback drawable instead of loading an
                            // image.
                            if (TextUtils.isEmpty(StoreImage)){
                                mStoreLogo.setImageResource(R.drawable.image_fail_empty);
                            }else {
                                ImageManagerUtils.imageLoader.displayImage(StoreImage,mStoreLogo,ImageManagerUtils.options3);
                            }
                            Storename = storeInfo.getBusinessName();
                            mStoreName.setText(Storename);
                            // The score string is parsed only when present; for example, "4.5"
                            // sets 4.5 stars. The text beside the stars is set either way, with a
                            // 分 suffix.
                            if (! TextUtils.isEmpty(storeInfo.getBusinessScore())){
                                float starNum = Float.parseFloat(storeInfo.getBusinessScore());
                                mRatingStar.setRating(starNum);
                            }
                            mStoreSource.setText(storeInfo.getBusinessScore()+"分");
                            mShareNum.setText("分享：0");
                            mBrowsingNum.setText("浏览量："+storeInfo.getTotalBrowsing());
                            mStoreAddress.setText(storeInfo.getBusinessAddress());
                            longitude = storeInfo.getBusinesslongitude();
                            latitude = storeInfo.getBusinesslatitude();
                            mStoreTime.setText("营业时间："+storeInfo.getOpenDoorTime()+"-"+storeInfo.getCloseDoorTime());
                            businessPhone = storeInfo.getBusinessPhone();
                            mPlayPhone.setText("一键拨号\n"+businessPhone);
                            // Each amenity tag is VISIBLE only when its flag is exactly "1".
                            // Otherwise it is GONE, so it takes no space in the layout.
                            if (storeInfo.getCardPayment().equals("1")){
                                mCardPayment.setVisibility(View.VISIBLE);
                            }else {
                                mCardPayment.setVisibility(View.GONE);
                            }
                            if (storeInfo.getFreeWIFI().equals("1")){
                                mFreeWIFi.setVisibility(View.VISIBLE);
                            }else {
                                mFreeWIFi.setVisibility(View.GONE);
                            }
                            if (storeInfo.getFreeParking().equals("1")){
                                mFreeStop.setVisibility(View.VISIBLE);
                            }else {
                                mFreeStop.setVisibility(View.GONE);
                            }
                            if (storeInfo.getNoSmoking().equals("1")){
                                mNoSmoking.setVisibility(View.VISIBLE);
                            }else {
                                mNoSmoking.setVisibility(View.GONE);
                            }
                            if (storeInfo.getProvideRooms().equals("1")){
                                mPrpvideRooms.setVisibility(View.VISIBLE);
                            }else {
                                mPrpvideRooms.setVisibility(View.GONE);
                            }
                            if (storeInfo.getSofaLeisure().equals("1")){
                                mSofeLeisure.setVisibility(View.VISIBLE);
                            }else {
                                mSofeLeisure.setVisibility(View.GONE);
                            }
                            // The server reports a favourited store as "0", which is stored
                            // locally as isCollection "1". Any other value shows the unfavourited
                            // icon and stores "0".
                            if (storeInfo.getIsCollection().equals("0")){  //已收藏
                                mCollection.setText("已收藏");
                                mCollection.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.collection,0,0);
                                mCollection.setCompoundDrawablePadding(2);
                                mCollection.invalidate();
                                isCollection = "1";
                            } else {  //未收藏
                                mCollection.setText("收藏");
                                mCollection.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.collection_no,0,0);
                                mCollection.setCompoundDrawablePadding(2);
                                mCollection.invalidate();
                                isCollection = "0";
                            }
                            String mStoreIntroduce = storeInfo.getBusinessIntroduce();
                            StoreContent = mStoreIntroduce;
                            List<String> mDetailsPicture = storeInfo.getBusinessDatile();
                            // Both fragments are built from the same response: the introduction
                            // fragment gets the intro text and detail pictures, and the comment
                            // fragment gets only the business id. The introduction tab is then
                            // shown first.
                            mStoreDetailsFragment = StoreDetailsFragment.newInstance(mStoreIntroduce,mDetailsPicture);
                            mUserCommentFragment = UserCommentFragment.newInstance(businessId);
                            setCurrent(0,mStoreDetailsFragment);
                        }
                    }
                });
    }

    /**
     * 展示banner
     * 顶部banner
     *
     * @param rotateCommodityPics
     */
    private void initTopViewData(List<String> rotateCommodityPics) {
        // The banner uses a number indicator, loads each URL through GlideImageLoader and turns
        // the page every 5000 ms.
        banner.setImages(rotateCommodityPics)
                .setBannerStyle(BannerConfig.NUM_INDICATOR)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(5000)
                .start();
    }

    /**
     * 查看大图
     * @param position
     */
    @Override
    public void OnBannerClick(int position) {
        // The clicked position is not used; the viewer always receives the whole imag list.
        // Nothing opens when no banner images were loaded.
        if (imag != null && !imag.isEmpty()){
            mSeePictureDialog = new SeePictureDialog(context,imag);
            mSeePictureDialog.show();
        }
    }

    /**
     * 收藏/取消收藏商家
     */
    private void submitCollection() {
        Map<String,String> params = new HashMap<>();
        // isCollection is sent as the state before the toggle: "0" when the store is not yet
        // favourited, "1" when it is. collectionType is always "1" here.
        String json = "{\"cmd\":\"submitCollection\",\"collectionType\":\""+collectionType+"\",\"uid\":\""+uid+"\",\"collectionId\":\""+businessId+"\",\"isCollection\":\""+isCollection+"\"}";
        params.put("json",json);
        Log.i("66666", "submitCollection: "+json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context,e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                        // On failure the local state is left as it was. On success it flips; for
                        // example, "0" becomes "1", with the filled collection icon and a success
                        // toast.
                        if (homeBean.getResult().equals("1")){
                            ToastUtils.makeText(context,homeBean.getResultNote());
                        }else {
                            if (isCollection.equals("0")){  //未收藏
                                ToastUtils.makeText(context,"收藏成功");
                                mCollection.setText("已收藏");
                                mCollection.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.collection,0,0);
                                mCollection.setCompoundDrawablePadding(2);
                                mCollection.invalidate();
                                isCollection = "1";
                            }else {  //已收藏
                                ToastUtils.makeText(context,"已取消收藏");
                                mCollection.setText("收藏");
                                mCollection.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.collection_no,0,0);
                                mCollection.setCompoundDrawablePadding(2);
                                mCollection.invalidate();
                                isCollection = "0";
                            }
                        }
                    }
                });
    }

    /**
     * 评论商家的方法;
     */
    private void submitComment() {
        Map<String,String> params = new HashMap<>();
        // 评论内容按JSON字符串转义，避免引号等字符破坏请求
        String json = "{\"cmd\":\"submitGoodsStoreComment\",\"commentScore\":\""+commentScore+"\",\"uid\":\""+uid+"\",\"businessId\":\""+businessId+"\",\"commentContent\":"+new Gson().toJson(String.valueOf(mCommentContent))+"}";
        params.put("json",json);
        Log.i("6666", "submitComment: "+json);
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.makeText(context,e.getMessage());
                    dialog1.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    dialog1.dismiss();
                    HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                    // On failure the server's note is shown. On success a toast appears and a
                    // broadcast with the comment.changed action is sent, so any receiver
                    // registered for that action can react.
                    if (homeBean.getResult().equals("1")){
                        ToastUtils.makeText(context,homeBean.getResultNote());
                    }else {
                        ToastUtils.makeText(context,"评论成功");
                        Intent intent = new Intent();
                        intent.setAction("com.galtevia.cityinformation.comment.changed");
                        getApplicationContext().sendBroadcast(intent);
                    }
                }
            });
    }
    /**
     * 第三方分享返回值设置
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
}
