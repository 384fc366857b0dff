/*
 * Lets the user post an information item: pick one category tag, type a title and content, and
 * attach up to maxImgCount photos. Photos come back from PhotoPicker, are compressed with Luban on
 * an io thread, then appended to imageList on the main thread, and the SelectImageAdapter grid
 * shows that list. Tapping release checks the fields and sends a multipart POST holding a JSON
 * parameter plus one file per image. dialog2 covers compression and dialog1 covers the upload.
 * onCreate reads newsList, area and city from SPUtil before initView, because initView and the
 * request both read those fields.
 */
package com.galtevia.cityinformation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hhl.library.FlowTagLayout;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.FlowTagAdapter;
import com.galtevia.cityinformation.adapter.SelectImageAdapter;
import com.galtevia.cityinformation.dialog.ProgressDialog;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.model.ImageBean;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

import top.zibin.luban.Luban;

public class CityRingActivity extends BaseActivity implements SelectImageAdapter.OnRecyclerViewItemClickListener, SelectImageAdapter.OnRemoveImageClickListener {

    /**
     * onItemClick compares the clicked position with this value, and any other position is
     * ignored.
     */
    public static final int IMAGE_BINER_ITEM_ADD = -1;
    private String informationMenuid="";
    private String informationTitle="";
    private EditText mContent;
    private EditText mTitle;
    private List<HomeBean.InformationMenu> newsList;
    private SelectImageAdapter imageAdaapter;
    private List<ImageBean> imageList;
    private String area = "";
    private String city = "";
    /**
     * Caps the grid and the picker; with 3 images already attached, the picker allows 9 - 3 = 6
     * more.
     */
    private int maxImgCount=9;
    protected Dialog dialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_ring);
        // May be null or empty; initView then adds no tags and informationMenuid stays "".
        newsList = SPUtil.getList(context,"newsList");
        imageList=new ArrayList<>();
        area = SPUtil.getString(context, "area");
        city = SPUtil.getString(context, "city");
        // Created once and reused for every compression; the handler dismisses it.
        dialog2 = ProgressDialog.createLoadingDialog(this, "正在压缩...");
        hideBack(1);
        setTitleText("同城微圈");
        initView();
    }

    private void initView() {
        FlowTagLayout mFlavor = (FlowTagLayout) findViewById(R.id.tf_first_flavor);
        mFlavor.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        FlowTagAdapter<String> mFristFlavorAdapter = new FlowTagAdapter<>(context);
        mFlavor.setAdapter(mFristFlavorAdapter);
        // Defaults to the first category so a post can be released without tapping a tag.
        if(newsList!=null&&!newsList.isEmpty()){
            mFristFlavorAdapter.onlyAddAll(newsList);
            informationMenuid=newsList.get(0).getInformationMenuid();
        }
        // In single-check mode the list holds at most one index, so the loop leaves that tag's id;
        // deselecting clears the id, and release is then refused.
        mFlavor.setOnTagSelectListener((parent, selectedList) -> {
            if (selectedList != null && selectedList.size() > 0) {
                for (Integer integer : selectedList)
                    informationMenuid=newsList.get(integer).getInformationMenuid();
            } else {
                informationMenuid="";
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid sits inside a scrolling layout, so its own nested scrolling is turned off.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the same list object that compression appends to and removal
        // shrinks.
        imageAdaapter = new SelectImageAdapter(context, imageList, maxImgCount);
        imageAdaapter.setOnItemClickListener(this);
        imageAdaapter.setOnRemoveClickListener(this);
        recyclerView.setAdapter(imageAdaapter);
        mContent = (EditText) findViewById(R.id.edi_release_content);
        mTitle=(EditText)findViewById(R.id.edit_release_information_title);
        findViewById(R.id.text_release).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_release:
                // Checks run in order (category, title, content); the first empty one shows its
                // toast and stops the post.
                String content = mContent.getText().toString().trim();
                informationTitle=mTitle.getText().toString().trim();
                if(TextUtils.isEmpty(informationMenuid)){
                    ToastUtils.makeText(this,"请选择分类主题");
                    return;
                }
                if(TextUtils.isEmpty(informationTitle)){
                    ToastUtils.makeText(this,"请输入标题");
                    return;
                }
                if(TextUtils.isEmpty(content)){
                    ToastUtils.makeText(this,"请输入提交内容");
                    return;
                }else{
                    Release(content);
                }
                break;
        }
    }

    private void Release(String informationContent) {
        // Built with JsonObject so that quotes in user text are escaped
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "submitInformation");
        jsonObject.addProperty("uid", SPUtil.getString(this, "uid"));
        jsonObject.addProperty("informationMenuid", informationMenuid);
        jsonObject.addProperty("informationTitle", informationTitle);
        jsonObject.addProperty("informationContent", informationContent);
        jsonObject.addProperty("informationArea", area);
        jsonObject.addProperty("informationCity", city);
        // Each stored path becomes a File; with no images the request carries an empty file list.
        String json=jsonObject.toString();
        List<File> fileList=new ArrayList<>();
        for(int i=0;i<imageList.size();i++){
            File file=new File(imageList.get(i).getImage());
            fileList.add(file);
        }
        // dialog1 is not declared in this class; both callbacks dismiss it.
        dialog1.show();
        Log.i("sdas", "getdata: "+json);
        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .addParams("json",json)
                .files("informationPictureFile",fileList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, "网络错误");
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                        // Result "1" means the server refused and resultNote explains why; any
                        // other result counts as success and closes the screen.
                        if (homeBean.getResult().equals("1")) {
                            ToastUtils.makeText(context, homeBean.getResultNote());
                        } else {
                            ToastUtils.makeText(context,"提交成功");
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold, so a cancelled picker or a different request code adds
        // nothing.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            dialog2.show();
            final  ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // The thread only starts the chain; the compression itself runs on the io scheduler
            // set below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    compressWithRx(photos);
                }
            }).start();
        }
    }

    // Compresses the picked photos off the main thread and adds them to the image grid
    private void compressWithRx(List<String> photos) {
        // just emits the whole path list as one item, so Luban compresses the batch in one
        // synchronous get() call. The second observeOn moves the subscriber to the main thread,
        // where imageList and the adapter are changed.
        Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> list) throws Exception {
                        return Luban.with(CityRingActivity.this).load(list).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> list) throws Exception {
                        // Message 1 reaches mHandler, which dismisses dialog2.
                        mHandler.sendEmptyMessage(1);
                        // New files are appended after the existing ones; 2 images plus 3
                        // compressed gives 5.
                        for(int i=0;i<list.size();i++){
                            ImageBean imageBean=new ImageBean();
                            imageBean.setImage(list.get(i).getAbsolutePath());
                            imageList.add(imageBean);
                        }
                        imageAdaapter.setImages(imageList);
                        imageAdaapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed compression hides the dialog too, and the grid stays as it was.
                        mHandler.sendEmptyMessage(1);
                        ToastUtils.makeText(context, "图片压缩失败");
                    }
                });
    }

    // Message 1: compression finished, hide the progress dialog
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    dialog2.dismiss();
                    break;
            }
        }
    };


    @Override
    public void onItemClick(View view, int position) {
        // Only the add cell opens the picker; taps on images do nothing here.
        switch (position) {
            case IMAGE_BINER_ITEM_ADD:
                PhotoPicker.builder()
                        .setPhotoCount(maxImgCount-imageList.size())
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRemoveClick(int position) {
        // Removes by grid index, then redraws the whole grid, which frees one slot for the next
        // pick.
        imageList.remove(position);
        imageAdaapter.setImages(imageList);
        imageAdaapter.notifyDataSetChanged();

    }

}
