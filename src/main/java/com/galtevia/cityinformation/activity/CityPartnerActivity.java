/*
 * Runs a sign-up form for city partners: it collects name, ID number, a region chosen in another
 * screen, a phone number checked by an SMS code, two ID card photos and a reason, then posts them
 * in one multipart request. A photo comes from the camera or the gallery and is cropped to a
 * square. The crop is shown on the front or back card view, then saved to a file whose path the
 * submit step uploads. State passes between the asynchronous callbacks through fields: idCardSide
 * picks which card a photo belongs to, code holds the sent SMS code, and city, area and the two
 * file paths gate submission.
 */
package com.galtevia.cityinformation.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.ImageUtil;
import com.galtevia.cityinformation.uitls.PhotoUtil;
import com.galtevia.cityinformation.uitls.StringUtils;
import com.galtevia.cityinformation.uitls.TimerUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CityPartnerActivity extends BaseActivity {

    private EditText mPartnerName;
    private EditText mPartnerIDCard;
    private TextView mPartnerArea;
    private EditText mPartnerPhone;
    private EditText mAddCode;
    private Button btnCode;
    private ImageView mFrontIDCard;
    private ImageView mBehindIDCard;
    private EditText mApplyReasons;
    /**
     * Bottom-sheet dialog with camera, gallery and cancel choices; it is recreated on each card
     * tap and dismissed by those three clicks in onClick.
     */
    private AlertDialog photoDialog;
    /**
     * Where the camera writes its photo. It is a file URI to fileUri, or a FileProvider content
     * URI on Android N and later, and it is reused as the crop source once the camera returns.
     */
    private Uri imageUri;
    /**
     * Crop output for the current side: fileCropUri1 for the front, fileCropUri2 for the back. It
     * is read back after cropping to build the displayed bitmap.
     */
    private Uri cropImageUri;
    /**
     * The camera photo and the two crop targets sit at fixed names in the external storage root,
     * so each new capture overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri1 = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo1.jpg");
    private File fileCropUri2 = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo2.jpg");
    /**
     * Distinct request codes let onActivityResult and onRequestPermissionsResult tell apart the
     * gallery, camera, crop and region-picker results and the two permission requests.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int CITY_PARTNER_SELECT_AREA = 0xa3;
    /**
     * The crop output size in pixels. Together with the 1:1 aspect passed to cropImageUri, it
     * gives a 480 by 480 image.
     */
    private static final int output_X = 480;
    private static final int output_Y = 480;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    /**
     * 1 means the front card and 2 means the back card. It is 0 until a card is tapped, and in
     * that state neither crop file nor image view is chosen.
     */
    private int idCardSide;
    /**
     * The last code generated and sent by SMS. It is null until one is requested, so a submit with
     * any typed code fails the equals check and shows the wrong-code message.
     */
    private String code;
    /**
     * Both are empty until the region picker returns. submit blocks on an empty city only, not on
     * area.
     */
    private String city = "";
    private String area = "";
    /**
     * File paths returned by ImageUtil.savePhoto in showImages. An empty path stops submit, and
     * the files at these paths are attached to the upload.
     */
    private String idCardFrontFile = "";
    private String idCardBackFile = "";


    /**
     * Inflates the form layout, sets the title and wires the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_partner);
        hideBack(1);
        setTitleText("同城合伙人招募");
        initView();
    }

    /**
     * Every clickable control, including the submit button found inline, routes to this activity's
     * onClick.
     */
    private void initView() {
        mPartnerName = (EditText) findViewById(R.id.text_partner_your_name);
        mPartnerIDCard = (EditText) findViewById(R.id.text_partner_id_card_number);
        mPartnerArea = (TextView) findViewById(R.id.text_partner_location);
        mPartnerArea.setOnClickListener(this);
        mPartnerPhone = (EditText) findViewById(R.id.text_partner_your_phone);
        mAddCode = (EditText) findViewById(R.id.edi_add_phone_code);
        btnCode = (Button) findViewById(R.id.btn_partner_verification_code);
        btnCode.setOnClickListener(this);
        mFrontIDCard = (ImageView) findViewById(R.id.iv_partner_front_of_id_card);
        mFrontIDCard.setOnClickListener(this);
        mBehindIDCard = (ImageView) findViewById(R.id.iv_partner_behind_of_id_card);
        mBehindIDCard.setOnClickListener(this);
        mApplyReasons = (EditText) findViewById(R.id.edi_partner_apply_reasons);
        findViewById(R.id.btn_partner_submit).setOnClickListener(this);
    }


    /**
     * One click handler serves the form and the photo dialog's three text views, dispatching on
     * the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_partner_verification_code:
                String userphone = mPartnerPhone.getText().toString().trim();
                if (TextUtils.isEmpty(userphone)) {
                    ToastUtils.makeText(context, "电话号码不能为空");
                    return;
                }
                if (!StringUtils.isMatchesPhone(userphone)) {
                    ToastUtils.makeText(context, "电话号码不正确，请核对后重新输入");
                    return;
                }

                // The code is made on the device, kept in the field for submit to compare, and
                // passed to getPin for the SMS. Requesting again replaces it, so only the newest
                // SMS code is accepted.
                code = TimerUtil.getNum();
                getPin(userphone, code);
                // The timer utility is given the code button and started after the send request
                // goes out.
                TimerUtil timerUtil = new TimerUtil(btnCode);
                timerUtil.timers();
                break;
            case R.id.text_partner_location:
                Bundle bundle = new Bundle();
                bundle.putInt("temp", 1);
                // The region picker is opened for a result with the extra temp set to 1. Its reply
                // lands in the CITY_PARTNER_SELECT_AREA branch of onActivityResult.
                MyApplication.openActivityForResult(this, SelectProvinceActivity.class, bundle, CITY_PARTNER_SELECT_AREA);
                break;
            case R.id.iv_partner_front_of_id_card:
                // The dialog does not block, so idCardSide is set before the user picks a source.
                // Every later callback reads it to route the image.
                showChoosePicDialog();
                idCardSide = 1;
                break;
            case R.id.iv_partner_behind_of_id_card:
                showChoosePicDialog();
                idCardSide = 2;
                break;
            case R.id.tv_photograph:
                // The dialog is dismissed right after starting the permission check or capture,
                // whichever path the check takes.
                autoObtainCameraPermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_album:
                autoObtainStoragePermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_cancel:
                photoDialog.dismiss();
                break;
            case R.id.btn_partner_submit:
                submit();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows only the first failing message. For example,
     * with the name empty and everything else valid, only the name prompt appears. A request is
     * sent only when all nine checks pass.
     */
    private void submit() {
        String partnerName = mPartnerName.getText().toString().trim();
        String idCardNumber = mPartnerIDCard.getText().toString().trim();
        String phoneNumber = mPartnerPhone.getText().toString().trim();
        String mVerificationCode = mAddCode.getText().toString().trim();
        String applicationReason = mApplyReasons.getText().toString().trim();
        if (TextUtils.isEmpty(partnerName)) {
            ToastUtils.makeText(context, "请输入真实姓名");
        } else if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtils.makeText(context, "请输入身份证号");
        } else if (TextUtils.isEmpty(city)) {
            ToastUtils.makeText(context, "请选择区域");
        } else if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.makeText(context, "请输入手机号");
        } else if (TextUtils.isEmpty(mVerificationCode)) {
            ToastUtils.makeText(context, "验证码不能为空");
        } else if (!mVerificationCode.equals(code)) {
            ToastUtils.makeText(context, "验证码不正确");
        } else if (TextUtils.isEmpty(idCardFrontFile)) {
            ToastUtils.makeText(context, "身份证正面照不能为空");
        } else if (TextUtils.isEmpty(idCardBackFile)) {
            ToastUtils.makeText(context, "身份证反面照不能为空");
        } else if (TextUtils.isEmpty(applicationReason)) {
            ToastUtils.makeText(context, "请输入申请原因");
        } else {
            submitPartnerApply(partnerName, idCardNumber, phoneNumber, applicationReason);
        }
    }

    /**
     * Sends the text fields as one JSON string in the form field json, and the two saved card
     * images as file parts named idCardFrontFile and idCardBackFile. City and area come from the
     * fields that the region picker set.
     */
    private void submitPartnerApply(String partnerName, String idCardNumber, String phoneNumber, String applicationReason) {
        Map<String, String> params = new HashMap<>();
        // values are quoted and escaped so user input cannot break the JSON
        String json = "{\"cmd\":\"submitPartnerMessage\"," + "\"partnerName\":"
                + JSONObject.quote(partnerName) + "," + "\"idCardNumber\":" + JSONObject.quote(idCardNumber) + ","
                + "\"phoneNumber\":" + JSONObject.quote(phoneNumber) + "," + "\"city\":"
                + JSONObject.quote(city) + "," + "\"applicationReason\":"
                + JSONObject.quote(applicationReason) + "," + "\"area\":"
                + JSONObject.quote(area) + "}";
        params.put("json", json);
        File fileFront = new File(idCardFrontFile);
        File fileBack = new File(idCardBackFile);
        Log.i("6666", "submitBusinessInformation: " + json);

        // The loading dialog, inherited from the base activity, stays up until one of the two
        // callbacks dismisses it.
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL)
                .params(params)
                .addFile("idCardFrontFile", fileFront.getName(), fileFront)
                .addFile("idCardBackFile", fileBack.getName(), fileBack)
                .build()
                .execute(new StringCallback() {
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

                        // A result of "1" shows the server's note and keeps the form open for
                        // correction. Any other result is treated as accepted: it shows the
                        // confirmation and closes the activity.
                        if (homeBean.getResult().equals("1")) {
                            ToastUtils.makeText(context, homeBean.getResultNote());
                        } else {
                            ToastUtils.makeText(context, "申请已经提交，审核通过会与您联系");
                            finish();
                        }
                    }
                });
    }

    /**
     * Builds the photo-source dialog each time a card is tapped and attaches this activity as the
     * listener for its options. It then anchors the window at the bottom of the screen and
     * stretches it to the full display width.
     */
    private void showChoosePicDialog() {

        photoDialog = new AlertDialog.Builder(context, R.style.Dialog).create();
        photoDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_upload, null);
        // The custom view is set on the dialog's window after show(). That replaces the default
        // AlertDialog content with the upload layout.
        photoDialog.getWindow().setContentView(view);
        TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
        tv_album.setOnClickListener(this);
        TextView tv_photograph = (TextView) view.findViewById(R.id.tv_photograph);
        tv_photograph.setOnClickListener(this);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        //获得dialog的window窗口
        Window dialogWindow = photoDialog.getWindow();
        //设置dialog在屏幕底部
        dialogWindow.setWindowAnimations(R.style.Dialog);
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗口管理
        WindowManager m = getWindowManager();
        Display display = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //获取屏幕的高宽
        Point size = new Point();
        display.getSize(size);
        //设置dialog的宽度为当前手机屏幕的宽度
        p.width = size.x;
        // Width is taken from the default display's size in pixels, so the sheet spans the screen
        // edge to edge in either orientation.
        dialogWindow.setAttributes(p);
    }

    /**
     * Launches the camera at once if both camera and external read permissions are granted.
     * Otherwise it asks for both together, and the grant callback repeats the same launch steps.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(CityPartnerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CityPartnerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { //有调起相机拍照。
            if (hasSdcard()) {
                // From Android N on, passing a file URI to another app throws, so a FileProvider
                // content URI replaces it. The authority string must match the provider declared
                // in the manifest.
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.galtevia.cityinformation.fileprovider", fileUri);
                }
                PhotoUtil.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtils.makeText(this, "设备没有SD卡！");
            }
        } else {
            // The rationale check only adds a toast when camera access was denied before. The
            // permission request below runs in both cases.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //用户曾经拒绝过这个权限请求，现在需要给他一个说明
                ToastUtils.makeText(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(CityPartnerActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//请求权限
        }
    }

    /**
     * Completes the action that started the permission request. A camera grant launches capture
     * with the same URI steps as autoObtainCameraPermission, and a storage grant opens the
     * gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:  //打开相机授权回调
                // Only the first result is checked, which is the camera entry for the camera
                // request. An empty array, such as from an interrupted request, is treated as a
                // denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.makeText(this, "请允许打开相机！！");
                    return;
                } else {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this, "com.galtevia.cityinformation.fileprovider", fileUri);
                        }
                        PhotoUtil.takePicture(CityPartnerActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtils.makeText(this, "设备没有SD卡！");
                    }
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:  //SDCard读写授权回调
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.makeText(this, "请允许打操作SDCard！！");
                    return;
                } else {
                    PhotoUtil.openPic(CityPartnerActivity.this, CODE_GALLERY_REQUEST);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chains the photo flow: a gallery pick or camera shot starts a crop, and the crop result is
     * shown and saved. The region picker's result fills city and area.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so earlier photos and the region choice stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:   //相册中选择照片
                    if (hasSdcard()) {
                        if (idCardSide == 1) {
                            cropImageUri = Uri.fromFile(fileCropUri1);
                        }
                        if (idCardSide == 2) {
                            cropImageUri = Uri.fromFile(fileCropUri2);
                        }
                        // The picked item is turned into a file path by PhotoUtil.getPath and then
                        // into a URI. On N and later it is wrapped in a FileProvider URI so the
                        // crop activity can read it.
                        Uri newUri = Uri.parse(PhotoUtil.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this, "com.galtevia.cityinformation.fileprovider", new File(newUri.getPath()));
                        }
                        // Crops into the side-specific file at a 1:1 aspect and 480 by 480 output,
                        // reporting back with CODE_RESULT_REQUEST.
                        PhotoUtil.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastUtils.makeText(this, "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:    //拍照完成回调
                    // The camera branch has no SD card check. It crops the photo at imageUri, set
                    // just before capture.
                    if (idCardSide == 1) {
                        cropImageUri = Uri.fromFile(fileCropUri1);
                    }
                    if (idCardSide == 2) {
                        cropImageUri = Uri.fromFile(fileCropUri2);
                    }
                    PhotoUtil.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    //裁剪完成回调，显示图片
                    Bitmap bitmap = PhotoUtil.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        showImages(bitmap, cropImageUri);
                    }
                    break;
                case CITY_PARTNER_SELECT_AREA:
                    // resultTitle is only displayed. city and area are the values that submit
                    // checks and sends.
                    String name = data.getStringExtra("resultTitle");
                    city = data.getStringExtra("city");
                    area = data.getStringExtra("area");
                    mPartnerArea.setText(name);
                    break;
            }
        }
    }

    /**
     * Opens the gallery directly once read access is held. Otherwise it requests that permission,
     * and the result handler opens the gallery on a grant.
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(CityPartnerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) { //权限没有打开,请求权限
            ActivityCompat.requestPermissions(CityPartnerActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else { //已经打开权限,调起读写外存操作
            PhotoUtil.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * Shows the cropped bitmap on the card for the current side and saves a copy whose path submit
     * uploads. With idCardSide at 0, nothing happens.
     */
    private void showImages(Bitmap bitmap, Uri uri) {
        if (idCardSide == 1) {
            mFrontIDCard.setImageBitmap(bitmap);
            // The file name is the current time in milliseconds, so each crop saves a new file,
            // and only the last path per side is kept.
            idCardFrontFile = ImageUtil.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        } else if (idCardSide == 2) {
            mBehindIDCard.setImageBitmap(bitmap);
            idCardBackFile = ImageUtil.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    private static boolean hasSdcard() {
        // Only the exact MEDIA_MOUNTED state counts as present. A read-only mount returns false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Asks the SMS service to send the generated code to the given number with a fixed template,
     * and reports the outcome in a toast.
     */
    private void getPin(String userphone, String code) {

        // The code is joined onto the template value, which is sent as a form parameter alongside
        // the number, template id and key.
        OkHttpUtils.post().url("https://v.juhe.cn/sms/send?")
                .addParams("mobile", userphone)
                .addParams("tpl_id", "73321")
                .addParams("tpl_value", "%23code%23%3d" + code)
                .addParams("key", "YOUR_SMS_API_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // An error_code of "0" means the send succeeded. Any other value shows
                            // the service's reason text instead.
                            if (obj.getString("error_code").equals("0")) {
                                ToastUtils.makeText(context, "短信已发送，请注意查收");
                            } else {
                                ToastUtils.makeText(context, obj.getString("reason"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or that lacks error_code, is only
                            // printed, so the user sees no toast.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
