/*
 * Lets a logged-in user edit their profile (avatar, English name, gender and birthday) and then
 * submit it. On create it asks the presenter for the profile. showUserInfo stores the profile in
 * userInfo, copies its avatar URL into originalAvatar and newAvatarUrl, writes it to the local
 * cache and fills the views. Avatar edits go through a permission check, then the camera or album,
 * a crop step and an upload that replaces newAvatarUrl; gender and birthday edits change the
 * displayed text. saveInfo reads those views back into userInfo and hands it to the presenter, and
 * showSaveSuccess updates the cache, posts an event and closes the screen.
 */
package com.zalritix.education.educationlib.code.view.person;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.utils.ZalritixDatePickerUtil;
import com.zalritix.education.baselib.utils.ZalritixDateUtils;
import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.baselib.utils.ZalritixPhotoUtils;
import com.zalritix.education.baselib.utils.ZalritixPopupWindowUtil;
import com.zalritix.education.baselib.utils.ZalritixSystemUtil;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.baselib.utils.ZalritixUtils;
import com.zalritix.education.baselib.utils.ZalritixValidatorUtil;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.eventbus.ZalritixMessageContant;
import com.zalritix.education.businesslib.eventbus.bean.ZalritixMessageEventBean;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.contract.user.UserInfoContract;
import com.zalritix.education.educationlib.code.bean.person.ZalritixUploadAvatarBean;
import com.zalritix.education.educationlib.code.presenter.profile.ProfilePresenter;
import com.zalritix.education.educationlib.code.user.UserInfoModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ZalritixPersonDetailActivity
 * 个人信息修改界面
 */
public class ZalritixPersonDetailActivity extends ZalritixBaseActivity implements View.OnClickListener, UserInfoContract.UserInfoView {
    private ImageView back;
    private TextView title;
    private ImageView ivPersonHead;
    private ImageView ivRight;
    private RelativeLayout rlPersonHead;
    private TextView tvEnglishname;
    private EditText etPersonEnglishName;
    private RelativeLayout rlEnglishname;
    private TextView tvPersonGender;
    private TextView tvPersonGenderShow;
    private ImageView ivGenderRight;
    private RelativeLayout rlPersonGender;
    private TextView tvPersonBirthday;
    private TextView tvPersonBirthdayShow;
    private ImageView ivBirthdayRight;
    private RelativeLayout rlPersonBirthday;
    private Button btSave;

    private static final String TAG = ZalritixPersonDetailActivity.class.getSimpleName();
    /**
     * The profile being edited. It stays null until showUserInfo receives a non-null bean, and
     * both saveInfo and the crop result stop with showUserError while it is null.
     */
    private ZalritixUserInfoBean userInfo;
    /**
     * The two option rows of the one shared popup. onClick relabels them for either the avatar
     * source or the gender choice, so what a click on them means depends on requestType.
     */
    private TextView firstSelectTv;
    private TextView secondSelectTv;
    /**
     * The avatar URL that saveInfo submits. It starts from the loaded profile and is replaced when
     * an upload returns a non-null bean; saveInfo refuses to submit while it is empty.
     */
    private String newAvatarUrl;
    private String originalAvatar;// 本次登录原来的头像
    /**
     * Records which popup is open: 837 for the avatar source, 838 for gender, and -1 before either
     * has been shown.
     */
    private int requestType = -1;
    /**
     * A fixed path at the external storage root, so each camera capture overwrites the same file.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");// 拍照保存的文件

    /**
     * The crop output. Both the camera and album paths write here, and the upload and preview read
     * it back.
     */
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");// 裁剪后的图片

    /**
     * Points at photoFile for the camera app. It is read again as the crop source when result 229
     * arrives, so it must still hold between takePhoto and that result.
     */
    private Uri imageUri;
    private Uri cropUri;
    private UserInfoContract.UserInfoPresenter presenter;
    private AlertDialog errorDialog;
    private View decorView;
    /**
     * Handed to the date picker helper in place of the activity itself.
     */
    private WeakReference<Activity> activityRef;
    private View popupView;

    /**
     * Starts the screen with no extras; the profile is fetched later by the phone number held in
     * the code manager.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, ZalritixPersonDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_person_detail);
        activityRef = new WeakReference<>(this);
        // The profile request is issued before the views are bound. showUserInfo binds them again
        // once data arrives, so the bindViews call below mainly wires listeners while userInfo is
        // still null.
        loadUserInfo();
        // The popup view is inflated before the rows that open it become clickable.
        initPopup();
        bindViews();
        setTitleText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared permission-error dialog is closed when the screen is paused.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    // 获取用户信息
    private void loadUserInfo() {
        // The phone number from the code manager serves as the user name for both loading and
        // saving.
        String userName = ZalritixCodeManager.getInstance().getUserPhone();
        presenter = new ProfilePresenter(this);
        presenter.loadUserInfo(userName);
    }

    /**
     * Runs from onCreate and again from showUserInfo. Each call looks up the views, reattaches the
     * listeners and, if userInfo is set, refills the views from it.
     */
    private void bindViews() {
        back = (ImageView) findViewById(R.id.img_left);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_text);
        ivPersonHead = (ImageView) findViewById(R.id.iv_person_head);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        rlPersonHead = (RelativeLayout) findViewById(R.id.rl_person_head);
        rlPersonHead.setOnClickListener(this);
        tvEnglishname = (TextView) findViewById(R.id.tv_english_name);
        etPersonEnglishName = (EditText) findViewById(R.id.et_person_english_name);
        rlEnglishname = (RelativeLayout) findViewById(R.id.rl_person_english_name);
        tvPersonGender = (TextView) findViewById(R.id.tv_person_gender);
        tvPersonGenderShow = (TextView) findViewById(R.id.tv_person_gender_show);
        ivGenderRight = (ImageView) findViewById(R.id.iv_gender_right);
        rlPersonGender = (RelativeLayout) findViewById(R.id.rl_person_gender);
        rlPersonGender.setOnClickListener(this);
        tvPersonBirthday = (TextView) findViewById(R.id.tv_person_birthday);
        tvPersonBirthdayShow = (TextView) findViewById(R.id.tv_person_birthday_show);
        ivBirthdayRight = (ImageView) findViewById(R.id.iv_birthday_right);
        rlPersonBirthday = (RelativeLayout) findViewById(R.id.rl_person_birthday);
        rlPersonBirthday.setOnClickListener(this);
        btSave = (Button) findViewById(R.id.bt_save);
        btSave.setOnClickListener(this);

        if (userInfo != null) {
            String avatar = userInfo.getAvatar();
            ZalritixImageLoader.getInstance().showImageCircle(this, avatar, R.drawable.ic_person_default_head, ivPersonHead);
            int sex = userInfo.getSex();
            // A sex of 1 maps to the man label and 2 to the woman label; any other value leaves
            // the gender text as the layout sets it.
            if (sex == 1) {
                tvPersonGenderShow.setText(getResources().getString(R.string.string_gender_man));
            } else if (sex == 2) {
                tvPersonGenderShow.setText(getResources().getString(R.string.string_gender_woman));
            }
            String birthday = userInfo.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                tvPersonBirthdayShow.setText(birthday);
            }
            // The English name field is backed by user_login. An empty value leaves the field's
            // current text in place.
            String user_login = userInfo.getUser_login();
            if (!TextUtils.isEmpty(user_login)) {
                etPersonEnglishName.setText(user_login);
            }
        }
    }

    private void setTitleText() {
        title.setText(getResources().getString(R.string.string_complete_person_data));
    }

    // 初始化拍照或者相册弹窗
    private void initPopup() {
        // The decor view is the anchor over which the popup helper shows the sheet.
        decorView = getWindow().getDecorView();
        // Inflated once without a parent; every showPopupWindow call reuses this same view.
        popupView = LayoutInflater.from(this).inflate(R.layout.zalritix_person_detail_popu, null, false);
        firstSelectTv = (TextView) popupView.findViewById(R.id.tv_first_select);
        secondSelectTv = (TextView) popupView.findViewById(R.id.tv_second_select);
        firstSelectTv.setOnClickListener(this);
        secondSelectTv.setOnClickListener(this);
    }

    /**
     * 保存信息
     */
    private void saveInfo() {
        String nickName = etPersonEnglishName.getText().toString();
        // 校验英文名
        if (!ZalritixValidatorUtil.isUsername(nickName)) {
            ZalritixToastUtil.showMessage(this, getResources().getString(R.string.string_user_name_tip));
            // A rejected name also clears the field, so the user types it again from scratch.
            etPersonEnglishName.setText("");
            return;
        }

        // Without a loaded profile there is nothing to save onto.
        if (userInfo == null) {
            showUserError("userInfo is null");
            return;
        }

        // Gender and birthday are read back from the displayed text and not tracked separately, so
        // the popup and the date picker only need to update those views.
        String birthday = tvPersonBirthdayShow.getText().toString();// 日期
        String sex = tvPersonGenderShow.getText().toString();// 性别
        // Matching is done against the localized label text. If the text matches neither label,
        // userInfo keeps its current sex.
        if (getResources().getString(R.string.string_gender_man).equals(sex)) {
            userInfo.setSex(1);
        } else if (getResources().getString(R.string.string_gender_woman).equals(sex)) {
            userInfo.setSex(2);
        }

        if (TextUtils.isEmpty(nickName)) {
            userInfo.setUser_login("");
        } else {
            userInfo.setUser_login(nickName);
        }

        // An empty birthday view leaves the loaded birthday untouched rather than clearing it.
        if (!TextUtils.isEmpty(birthday)) {
            userInfo.setBirthday(birthday);
        }

        // Empty here means that neither the loaded profile nor a finished upload supplied a URL,
        // so a user without an avatar must upload one before saving.
        if (TextUtils.isEmpty(newAvatarUrl)) {
            ZalritixToastUtil.showMessage(this, getResources().getString(R.string.string_please_set_avatar));
            return;// 中断提交
        } else {
            // Both branches store a value equal to newAvatarUrl; the comparison only picks which
            // field the string is taken from.
            if (TextUtils.equals(originalAvatar, newAvatarUrl)) {
                userInfo.setAvatar(originalAvatar);
            } else {
                userInfo.setAvatar(newAvatarUrl);
            }
        }
        String userName = ZalritixCodeManager.getInstance().getUserPhone();
        Log.e(TAG, "saveInfo: " + userInfo.toString());
        // The presenter reports back through showSaveSuccess or showUserFailure.
        presenter.saveUserInfo(userName, userInfo);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_left) {
            this.finish();
        } else if (id == R.id.bt_save) {
            ZalritixUtils.hideKeyBoard(ZalritixCodeManager.getInstance().getAppContext(), etPersonEnglishName);
            saveInfo();//保存信息
        } else if (id == R.id.rl_person_head) {
            // The avatar row relabels the shared popup as camera and album choices and sets
            // requestType to 837, so the option clicks below go to the permission checks.
            firstSelectTv.setText(getResources().getString(R.string.sring_take_photo));
            secondSelectTv.setText(getResources().getString(R.string.string_get_from_album));
            requestType = 837;
            ZalritixPopupWindowUtil.getInstance().showPopupWindow(ZalritixCodeManager.getInstance().getAppContext(), popupView, decorView, ZalritixPopupWindowUtil.PERSON_DETAIL_POPUP,
                    R.color.black);
        } else if (id == R.id.rl_person_gender) {
            // The gender row reuses the same popup with the two gender labels and sets requestType
            // to 838.
            firstSelectTv.setText(getResources().getString(R.string.string_gender_man));
            secondSelectTv.setText(getResources().getString(R.string.string_gender_woman));
            requestType = 838;
            ZalritixPopupWindowUtil.getInstance().showPopupWindow(ZalritixCodeManager.getInstance().getAppContext(), popupView, decorView, ZalritixPopupWindowUtil.PERSON_DETAIL_POPUP,
                    R.color.black);
        } else if (id == R.id.rl_person_birthday) {
            // 显示日期
            Calendar calendar = ZalritixDateUtils.formatYMD(tvPersonBirthdayShow.getText()
                    .toString());
            // The picker opens on the currently displayed birthday, as parsed by the date helper.
            ZalritixDatePickerUtil.showDatePickerDialog(activityRef, calendar, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int dayOfMonth) {
                    // DatePicker months are zero-based, hence the + 1. The parts are not
                    // zero-padded, so month index 0 with day 5 gives a string ending in -1-5.
                    String strBirthday = year + "-" + (month + 1) + "-" + dayOfMonth;
                    tvPersonBirthdayShow.setText(strBirthday);
                }
            });
        } else if (id == R.id.tv_first_select) {
            // 837: 头像弹窗, 838: 性别弹窗
            if (requestType == 837) {
                requestCameraPermission();
            } else if (requestType == 838) {
                // The gender choice updates both the displayed label and userInfo at once;
                // saveInfo later maps the label back to the same value.
                tvPersonGenderShow.setText(firstSelectTv.getText());
                if (userInfo != null) {
                    userInfo.setSex(1);
                }
            }
            // The popup closes after either choice, including on the avatar path, where a
            // permission prompt or the camera may follow.
            ZalritixPopupWindowUtil.getInstance().dissmissPopupWindow();
        } else if (id == R.id.tv_second_select) {
            if (requestType == 837) {
                requestAlbumPermission();
            } else if (requestType == 838) {
                tvPersonGenderShow.setText(secondSelectTv.getText());
                if (userInfo != null) {
                    userInfo.setSex(2);
                }
            }
            ZalritixPopupWindowUtil.getInstance().dissmissPopupWindow();
        }
    }

    /**
     * Android6.0之后需要动态申请权限
     */
    public void requestCameraPermission() {
        // Below Android 6.0 permissions are granted at install time, so the photo is taken
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the permissions not yet granted are requested. Request code 3 brings the user's
            // answer to onRequestPermissionsResult.
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() > 0) {
                String[] array = new String[permissionList.size()];
                ActivityCompat.requestPermissions(this, permissionList.toArray(array), 3);
            } else {
                takePhoto();
            }
        } else {
            takePhoto();
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The photo is written to photoFile on external storage, so without an SD card the camera
        // is not launched.
        if (ZalritixUtils.hasSdcard()) {
            imageUri = Uri.fromFile(photoFile);
            //通过FileProvider创建一个content类型的Uri,进行封装
            if (Build.VERSION.SDK_INT >= 24) {
                Log.i(TAG, "fileProvider: " + ZalritixCodeManager.getInstance().getAppContext().getApplicationInfo().packageName + ".fileProvider");
                imageUri = FileProvider.getUriForFile(ZalritixPersonDetailActivity.this, ZalritixCodeManager.getInstance().getAppContext().getApplicationInfo().packageName + ".fileProvider", photoFile);
            }
            // Request code 229 sends the camera result to the crop step in onActivityResult.
            ZalritixPhotoUtils.takePhoto(this, imageUri, 229);
        } else {
            ZalritixToastUtil.showMessage(this, "设备没有SDCard");
        }

    }

    /**
     * Android6.0之后需要动态申请权限
     */
    public void requestAlbumPermission() {
        // The compat helper covers older platforms, so no version check is needed. Request code 4
        // carries the answer back, and 230 is the album result code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            ZalritixPhotoUtils.openAlbum(this, 230);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                // Starts as true and is cleared only by a denied CAMERA or WRITE_EXTERNAL_STORAGE
                // entry; other entries, or an empty result array, leave it true.
                boolean isHaveAllPermissions = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isHaveAllPermissions = false;
                    }
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isHaveAllPermissions = false;
                    }
                }
                if (isHaveAllPermissions) {
                    takePhoto();
                } else {
                    showCameraErrorDialog();
                }
                break;
            case 4:
                // An empty result array, which is what an interrupted request returns, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ZalritixPhotoUtils.openAlbum(this, 230);
                } else {
                    showAlbumErrorDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the shown avatar and newAvatarUrl
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 229:
                    cropUri = Uri.fromFile(cropFile);
                    // The camera image at imageUri is cropped into cropFile, and request code 231
                    // sends the crop result to the upload step below.
                    ZalritixPhotoUtils.cropImage(this, imageUri, cropUri, 1, 1, 480, 480, 231);
                    break;
                case 230:
                    if (ZalritixUtils.hasSdcard()) {
                        cropUri = Uri.fromFile(cropFile);
                        // On MIUI the album result is resolved by a separate helper; on other
                        // systems the returned Uri is resolved to a file path.
                        String path = ZalritixSystemUtil.isMIUI() ? ZalritixPhotoUtils.getPhotoForMiuiSystem(ZalritixPersonDetailActivity.this, data) : ZalritixPhotoUtils.getPath(this, data.getData());
                        // If no path can be resolved, cropping is skipped without a message.
                        if (!TextUtils.isEmpty(path)) {
                            Uri uri = Uri.parse(path);
                            if (Build.VERSION.SDK_INT >= 24) {
                                Log.i(TAG, "fileProvider: " + ZalritixCodeManager.getInstance().getAppContext().getApplicationInfo().packageName + ".fileProvider");
                                // The path is turned back into a File so FileProvider can wrap it,
                                // for the same API 24 reason as in takePhoto.
                                uri = FileProvider.getUriForFile(ZalritixPersonDetailActivity.this, ZalritixCodeManager.getInstance().getAppContext().getApplicationInfo().packageName + ".fileProvider", new File(uri.getPath()));
                            }
                            ZalritixPhotoUtils.cropImage(this, uri, cropUri, 1, 1, 480, 480, 231);
                        }
                    } else {
                        ZalritixToastUtil.showMessage(this, "设备没有SDCord");
                    }
                    break;
                case 231:
                    // Without a loaded profile there is no user to upload for.
                    if (userInfo == null) {
                        showUserError("userInfo is null");
                        break;
                    }
                    //将裁剪后的照片显示出来
                    File filePath = new File(cropUri.getPath());
                    // 调用图片上传接口，上传图片
                    UserInfoModel userInfoModel = new UserInfoModel();
                    // The upload is keyed by the profile id. Only a non-null response bean changes
                    // newAvatarUrl; a failure shows its message and keeps the previous URL.
                    userInfoModel.uploadAvatar(userInfo.getId(), filePath, new ZalritixBaseModelCallBack() {
                        @Override
                        public void onResponse(Object response) {
                            handleUploadResponse((ZalritixUploadAvatarBean) response);
                        }
                        @Override
                        public void onFailure(String msg) {
                            ZalritixToastUtil.showMessage(ZalritixPersonDetailActivity.this, msg);
                        }

                        public void handleUploadResponse(ZalritixUploadAvatarBean resultBean) {
                            if (resultBean != null) {
                                newAvatarUrl = resultBean.getFile_url();
                                Log.e(TAG, "onResponse: newAvatarUrl--->" + newAvatarUrl.toString());
                            }
                        }
                    });
                    // The preview is drawn from the local crop file right after the upload call,
                    // whatever the upload's result, so the shown avatar can differ from
                    // newAvatarUrl until the callback runs.
                    Bitmap bitmap = ZalritixPhotoUtils.getBitmapFromUri(cropUri, this);
                    if (bitmap != null) {
                        ZalritixImageLoader.getInstance().showImageCircle(this, bitmap, ivPersonHead);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Camera and album errors share one dialog instance, which is created on first use and
     * retitled before each show.
     */
    public void showCameraErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(this).create();
        }
        errorDialog.setTitle(getResources().getString(R.string.string_open_camera_error_title));
        errorDialog.setIcon(null);
        errorDialog.setMessage(getResources().getString(R.string.string_open_camera_error_tip));
        errorDialog.show();
    }

    /**
     * Uses the same shared dialog as the camera error, filled with the album texts.
     */
    public void showAlbumErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(this).create();
        }
        errorDialog.setTitle(getResources().getString(R.string.string_open_album_error_title));
        errorDialog.setIcon(null);
        errorDialog.setMessage(getResources().getString(R.string.string_open_album_error_tip));
        errorDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup; only a further press leaves the screen.
        if (ZalritixPopupWindowUtil.getInstance().isPopupShowing()) {
            ZalritixPopupWindowUtil.getInstance().dissmissPopupWindow();
        } else {
            finish();
        }
    }

    @Override
    public void showUserInfo(ZalritixUserInfoBean bean) {
        if (bean != null) {
            userInfo = bean;
            // Both avatar fields start from the loaded URL, so saving without a new upload submits
            // the existing avatar again.
            originalAvatar = bean.getAvatar();
            newAvatarUrl = bean.getAvatar();
            // The loaded profile is also written to the local user cache that ZalritixPersonFragment
            // reads.
            ZalritixUserInfoService.getInstance().updateUser(bean);
            // The views are refilled now that userInfo is set.
            bindViews();
        }
    }

    @Override
    public void showUserError(String error) {
        // saveInfo and the crop result also call this when userInfo is null, so this toast appears
        // in those cases too and not only when loading fails.
        Log.e(TAG, "getUserInfoFail: " + error);
        ZalritixToastUtil.showMessage(this, "获取个人信息失败！");
    }

    @Override
    public void showSaveSuccess() {

        // 个人资料保存成功
        ZalritixToastUtil.showMessage(this, "保存成功");
        Log.e(TAG, "saveUserInfoSuceess: " + userInfo.toString());
        // Updates the local cache before posting event ZALRITIX_UPLOAD_INFO_SUCCESS.
        // ZalritixPersonFragment refreshes from that cache when it receives the event.
        ZalritixUserInfoService.getInstance().updateUser(userInfo);
        ZalritixMessageEventBean messageBean = new ZalritixMessageEventBean(ZalritixMessageContant.ZALRITIX_UPLOAD_INFO_SUCCESS);
        EventBus.getDefault().post(messageBean);
        // The screen closes only on success; on failure it stays open and the edits are kept.
        finish();
    }

    @Override
    public void showUserFailure(String error) {
        Log.e(TAG, "saveUserInfoFail: " + error);
        // userInfo still holds the edits that saveInfo copied into it, so a retry submits them
        // again.
        ZalritixToastUtil.showMessage(this, "保存失败！");
    }
}
