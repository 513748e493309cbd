/*
 * Collects the three identity-document photos for a real-name check and submits them with the
 * name, ID number, ID type and country that the host activity's intent carries. Each photo button
 * opens CropActivity with its own request code. The result handler shows the cropped image and
 * uploads it, and a successful upload stores the returned URL in the matching field. The next
 * button only sends the submission once the agreement box is ticked and all three URLs are set.
 * The agreement state lives in `agreed`, which the checkbox listener keeps equal to the checkbox.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;

import java.io.File;

import me.zhouzhuo810.cameracardcrop.CropActivity;

import okhttp3.Call;

/**
 * 实名认证确认页面
 */
public class Fragment_Identify_Ver_Confirm extends BaseFragment {
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_identify_on)
    ImageView ivIdentifyOn;
    @BindView(R.id.iv_identify_back)
    ImageView ivIdentifyBack;
    @BindView(R.id.iv_take)
    ImageView ivTake;
    /**
     * Agreement checkbox; its checked state is copied into `agreed` by the listener set in
     * initBeforeView.
     */
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    /**
     * Gate for submission; submitIdentity refuses to send anything while this is false.
     */
    private boolean agreed = false;
    private String realName;//姓名
    private String idNumber;// 证件号码
    private int idType;// 证件类型
    private String nation;// 国家
    /**
     * The three URL fields stay null until the server accepts the matching upload, and a later
     * upload of the same photo overwrites the value.
     */
    private String positiveImageUrl;// 正面照地址
    private String oppositeImageUrl;// 背面照地址
    private String holdCertificateUrl;// 手持证件地址

    @Override
    public int getLayoutId() {
        return R.layout.fragment_identify_ver_confirm;
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        // Every change to the checkbox, including the setChecked calls in the tv_agree branch,
        // passes through here, so `agreed` always ends up equal to the checked state.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    agreed = true;
                else
                    agreed = false;
            }
        });
        // Values come from the previous step through the activity intent; a missing extra leaves
        // its String field null.
        final Intent intent = getActivity().getIntent();
        if (intent.hasExtra("realName"))
            realName = intent.getStringExtra("realName");
        if (intent.hasExtra("idNumber"))
            idNumber = intent.getStringExtra("idNumber");
        if (intent.hasExtra("nation"))
            nation = intent.getStringExtra("nation");
        // The hasExtra check means a missing "idType" leaves the field at its int default 0; the
        // fallback 1 is used only if the key exists but holds no int.
        if (intent.hasExtra("idType"))
            idType = intent.getIntExtra("idType", 1);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_delete, R.id.tv_next, R.id.iv_identify_on, R.id.iv_take, R.id.iv_identify_back, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_next:
                // Passes the current fields; if an upload is still pending its URL is null and
                // submitIdentity shows the matching hint instead of sending.
                submitIdentity(realName, idNumber, idType, nation, positiveImageUrl, oppositeImageUrl, holdCertificateUrl);
                break;
            case R.id.iv_identify_on://证件正面照
                // The crop frame uses an 855:541 width-to-height ratio and fills 80% of the
                // layout; the three photo requests differ only in their request code.
                Intent intentOn = new Intent(getActivity(), CropActivity.class);
                intentOn.putExtra("ratio_width", 855);//宽度比例
                intentOn.putExtra("ratio_height", 541);//高度比例
                intentOn.putExtra("percent_large", 0.8f);//要裁剪的区域占总布局大小的占比
                intentOn.putExtra("mask_color", 0x2F000000);//蒙版颜色
                intentOn.putExtra("rect_corner_color", Color.GREEN);//四角的颜色
                intentOn.putExtra("text_color", Color.WHITE);//文字的颜色
                intentOn.putExtra("hint_text", "请将方框对准证件拍照");//提示文字
                // The output file name is the current time in milliseconds under the cache dir's
                // CameraCardCrop folder, so each shot gets a new path; onActivityResult reads the
                // path back from the "IMAGE_PATH" extra.
                intentOn.putExtra("IMAGE_PATH", getActivity().getCacheDir().getAbsolutePath() + "/CameraCardCrop/" + System.currentTimeMillis() + ".jpg");
                // Request code 2 tells onActivityResult to fill ivIdentifyOn and upload as
                // "id_positive"; 3 and 4 below select the back and hand-held photos.
                startActivityForResult(intentOn, 2);
                break;
            case R.id.iv_identify_back://证件反面照
                Intent intentBack = new Intent(getActivity(), CropActivity.class);
                intentBack.putExtra("ratio_width", 855);//宽度比例
                intentBack.putExtra("ratio_height", 541);//高度比例
                intentBack.putExtra("percent_large", 0.8f);//要裁剪的区域占总布局大小的占比
                intentBack.putExtra("mask_color", 0x2F000000);//蒙版颜色
                intentBack.putExtra("rect_corner_color", Color.GREEN);//四角的颜色
                intentBack.putExtra("text_color", Color.WHITE);//文字的颜色
                intentBack.putExtra("hint_text", "请将方框对准证件拍照");//提示文字
                intentBack.putExtra("IMAGE_PATH", getActivity().getCacheDir().getAbsolutePath() + "/CameraCardCrop/" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(intentBack, 3);
                break;
            case R.id.iv_take://手持证件照
                Intent intentTake = new Intent(getActivity(), CropActivity.class);
                intentTake.putExtra("ratio_width", 855);//宽度比例
                intentTake.putExtra("ratio_height", 541);//高度比例
                intentTake.putExtra("percent_large", 0.8f);//要裁剪的区域占总布局大小的占比
                intentTake.putExtra("mask_color", 0x2F000000);//蒙版颜色
                intentTake.putExtra("rect_corner_color", Color.GREEN);//四角的颜色
                intentTake.putExtra("text_color", Color.WHITE);//文字的颜色
                intentTake.putExtra("hint_text", "请将方框对准证件拍照");//提示文字
                intentTake.putExtra("IMAGE_PATH", getActivity().getCacheDir().getAbsolutePath() + "/CameraCardCrop/" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(intentTake, 4);
                break;
            case R.id.tv_agree:
                // The flip is then overwritten by the listener that setChecked triggers. Example:
                // unchecked with agreed false gives agreed true, then setChecked(true), then the
                // listener sets true, so agreed still matches the box.
                agreed = !agreed;
                if (check.isChecked())
                    check.setChecked(false);
                else
                    check.setChecked(true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop changes nothing, so the previous preview and URL stay in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {// 证件正面照
                String path = data.getStringExtra("IMAGE_PATH");
                // The preview is loaded from the local file before uploading, so it still shows
                // after the file is deleted in the upload callback.
                ivIdentifyOn.setImageURI(Uri.parse("file://" + path));
                //upload the img
                uploadImage("id_positive", "up.png", new File(path));
            } else if (requestCode == 3) {// 证件反面照
                String path = data.getStringExtra("IMAGE_PATH");
                ivIdentifyBack.setImageURI(Uri.parse("file://" + path));
                //upload the img
                uploadImage("id_opposite", "down.png", new File(path));
            } else if (requestCode == 4) {// 手持证件照
                String path = data.getStringExtra("IMAGE_PATH");
                ivTake.setImageURI(Uri.parse("file://" + path));
                //upload the img
                uploadImage("hold_certificate", "shouchi.png", new File(path));
            }
        }
    }

    /**
     * 上传照片
     */
    private void uploadImage(String type, String name, File file) {

        LanveTecUtils.uploadImage(type, name, file, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void onResponse(String response, int id) {
                // The cropped file is removed as soon as the server answers, whatever the result
                // code.
                file.delete();
                ResultObj resultObj = JsonProvider.parseResult(response);
                // Code "0" means success, and getData is taken as the stored URL; the type string
                // passed in decides which of the three fields receives it.
                if ("0".equals(resultObj.getCode())) {
                    if (type.equals("id_positive")) {
                        positiveImageUrl = resultObj.getData();
                    } else if (type.equals("id_opposite")) {
                        oppositeImageUrl = resultObj.getData();
                    } else if (type.equals("hold_certificate")) {
                        holdCertificateUrl = resultObj.getData();
                    }

                } else {
                    // Non-zero codes are handed to openPage together with the server message.
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // The file is also removed on a network error, so the user must take the photo
                // again to retry.
                file.delete();
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * 1：用户真实姓名
     * 2：证件号码
     * 3：证件类型
     * 4：国家
     * 5：证件正面照地址
     * 6：证件反面照地址
     * 7：手持证件地址
     */
    private void submitIdentity(String realName, String idNumber,
                                final int idType, String nation, String positiveImageUrl,
                                String oppositeImageUrl, String holdCertificateUrl) {

        // The checks run in order and only the first failure is shown. Example: agreed with only
        // the front uploaded shows upload_the_photo_second and sends nothing.
        if (!agreed) {
            showToast(context.getResources().getString(R.string.agree_tip));
        } else if (positiveImageUrl == null || "".equals(positiveImageUrl)) {
            showToast(context.getResources().getString(R.string.upload_the_photo));
        } else if (oppositeImageUrl == null || "".equals(oppositeImageUrl)) {
            showToast(context.getResources().getString(R.string.upload_the_photo_second));
        } else if (holdCertificateUrl == null || "".equals(holdCertificateUrl)) {
            showToast(context.getResources().getString(R.string.upload_the_photo_third));
        } else {// 发送数据
            // The parameters shadow the fields of the same names; onViewClicked passes the fields'
            // current values in.
            LanveTecUtils.submitIdentity(realName, idNumber, idType, nation, positiveImageUrl, oppositeImageUrl, holdCertificateUrl,
                    new LanveTecStringCallBack(getActivity(), true) {
                        @Override
                        public void onResponse(String response, int id) {
                            ResultObj resultObj = JsonProvider.parseResult(response);
                            if ("0".equals(resultObj.getCode())) {
                                // On success an Event with code 69905 is posted and the activity
                                // is closed.
                                EventBusUtil.post(new Event(69905));
                                getActivity().finish();
                            } else {
                                openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                            }
                        }

                        @Override
                        public void handleError(Call call, Exception e, int id) {
                            // On network failure only a toast is shown; the fields are kept, so
                            // pressing next again resends.
                            showToast(context.getResources().getString(R.string.connect_error));
                        }
                    });
        }
    }
}
