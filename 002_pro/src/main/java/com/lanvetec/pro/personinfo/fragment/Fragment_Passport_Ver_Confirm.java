/*
 * Collects three identity photos (front, back and hand-held) for a verification request and
 * submits them together with the name, ID number, ID type and nation taken from the host
 * activity's intent. Each photo tap launches CropActivity with the same crop setup and request
 * code 5, 6 or 7. onActivityResult previews the returned file and passes it to uploadIdImage,
 * whose success callback stores the server URL in the matching field. The next button calls
 * submitVerification, which needs the agreement flag and all three URLs before it calls the
 * server. On success it posts event 69905 and finishes the activity.
 */
package com.lanvetec.pro.personinfo.fragment;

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

public class Fragment_Passport_Ver_Confirm extends BaseFragment {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_identify_on)
    ImageView ivIdentifyOn;
    @BindView(R.id.iv_identify_back)
    ImageView ivIdentifyBack;
    @BindView(R.id.iv_take)
    ImageView ivTake;
    /**
     * Read from the activity intent in initBeforeView and passed to submitIdentity unchanged; a
     * field stays null, and idType stays 0, when its extra is absent.
     */
    private String realName, idNumber, nation;
    private int idType;
    /**
     * Server URLs written only by a successful upload callback, which runs asynchronously;
     * submitVerification treats null or empty as "not uploaded yet", so tapping next while an
     * upload is still in flight fails the check.
     */
    private String positiveImageUrl, oppositeImageUrl, holdCertificateUrl;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    /**
     * Tracks the checkbox state through the listener below; submitVerification refuses to send
     * anything while it is false.
     */
    private boolean agreed = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_passport_ver_confirm;
    }

    @Override
    public void initBeforeView() {

        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        // Keeps agreed equal to the box state for every change, including the programmatic
        // setChecked calls made when tv_agree is clicked.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreed = true;
                } else {
                    agreed = false;
                }
            }
        });

        Intent intent = getActivity().getIntent();
        // Each extra is read only if its key exists. The default of 2 for idType is used only when
        // the key is present but holds no int; a missing key leaves idType at 0.
        if (intent.hasExtra("realName")) {
            realName = intent.getStringExtra("realName");
        }
        if (intent.hasExtra("idNumber")) {
            idNumber = intent.getStringExtra("idNumber");
        }
        if (intent.hasExtra("nation")) {
            nation = intent.getStringExtra("nation");
        }
        if (intent.hasExtra("idType")) {
            idType = intent.getIntExtra("idType", 2);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled crop does nothing. Request codes match the
        // launches in onViewClicked: 5 front, 6 back, 7 hand-held.
        if (resultCode == -1) {
            if (requestCode == 5) {
                //代表是正面
                String path = data.getStringExtra("IMAGE_PATH");
                // The preview is shown from the local file at once, before the upload finishes;
                // the path is the IMAGE_PATH that was handed to CropActivity.
                ivIdentifyOn.setImageURI(Uri.parse("file://" + path));
                File file = new File(path);
                // The first argument decides which URL field the callback fills; the second is the
                // name the file is uploaded under.
                uploadIdImage("id_positive", "up.png", file);
            } else if (requestCode == 6) {
                //反面
                String path = data.getStringExtra("IMAGE_PATH");
                ivIdentifyBack.setImageURI(Uri.parse("file://" + path));
                File file = new File(path);
                uploadIdImage("id_opposite", "down.png", file);
            } else if (requestCode == 7) {
                //手持
                String path = data.getStringExtra("IMAGE_PATH");
                ivTake.setImageURI(Uri.parse("file://" + path));
                File file = new File(path);
                uploadIdImage("hold_certificate", "shouchi.png", file);
            }
        }
    }

    @OnClick({R.id.iv_delete, R.id.iv_take, R.id.iv_identify_back, R.id.iv_identify_on,R.id.tv_agree, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.iv_identify_back:

                // Back-side capture; its result returns with request code 6 and is shown in
                // ivIdentifyBack.
                Intent intentOn = new Intent(getActivity(), CropActivity.class);
                intentOn.putExtra("ratio_width", 855); //裁剪的宽度比例
                intentOn.putExtra("ratio_height", 541); //裁剪的高度比例
                intentOn.putExtra("percent_large", 0.8f); //裁剪窗口的大小占原图的百分比
                intentOn.putExtra("mask_color", 0x2F000000); //遮罩的颜色
                intentOn.putExtra("rect_corner_color", Color.GREEN); //裁剪窗口四个角的颜色
                intentOn.putExtra("text_color", Color.WHITE); //提示文字的颜色
                intentOn.putExtra("hint_text", "请将方框对准证件拍照");//提示语
                // The millisecond timestamp gives each capture its own file under the cache
                // directory; the upload callback deletes that file afterwards.
                intentOn.putExtra("IMAGE_PATH", getActivity().getCacheDir().getAbsolutePath() + "/CameraCardCrop/" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(intentOn, 6);
                break;
            case R.id.iv_identify_on:
                //跳转到拍照页面
                Intent intentBack = new Intent(getActivity(), CropActivity.class);
                intentBack.putExtra("ratio_width", 855); //裁剪的宽度比例
                intentBack.putExtra("ratio_height", 541); //裁剪的高度比例
                intentBack.putExtra("percent_large", 0.8f); //裁剪窗口的大小占原图的百分比
                intentBack.putExtra("mask_color", 0x2F000000); //遮罩的颜色
                intentBack.putExtra("rect_corner_color", Color.GREEN); //裁剪窗口四个角的颜色
                intentBack.putExtra("text_color", Color.WHITE); //提示文字的颜色
                intentBack.putExtra("hint_text", "请将方框对准证件拍照");//提示语
                intentBack.putExtra("IMAGE_PATH", getActivity().getCacheDir().getAbsolutePath() + "/CameraCardCrop/" + System.currentTimeMillis() + ".jpg");
                // Front-side capture; request code 5 routes the result to ivIdentifyOn and the
                // id_positive upload.
                startActivityForResult(intentBack, 5);

                break;
            case R.id.iv_take:
                Intent intentTake = new Intent(getActivity(), CropActivity.class);
                intentTake.putExtra("ratio_width", 855); //裁剪的宽度比例
                intentTake.putExtra("ratio_height", 541); //裁剪的高度比例
                intentTake.putExtra("percent_large", 0.8f); //裁剪窗口的大小占原图的百分比
                intentTake.putExtra("mask_color", 0x2F000000); //遮罩的颜色
                intentTake.putExtra("rect_corner_color", Color.GREEN); //裁剪窗口四个角的颜色
                intentTake.putExtra("text_color", Color.WHITE); //提示文字的颜色
                intentTake.putExtra("hint_text", "请将方框对准证件拍照");//提示语
                intentTake.putExtra("IMAGE_PATH", getActivity().getCacheDir().getAbsolutePath() + "/CameraCardCrop/" + System.currentTimeMillis() + ".jpg");
                // Hand-held capture; request code 7 routes the result to ivTake and the
                // hold_certificate upload.
                startActivityForResult(intentTake, 7);

                break;
            case R.id.tv_agree:
                //是否同意协议
                agreed = !agreed;
                if (check.isChecked()) {
                    check.setChecked(false);
                } else {
                    check.setChecked(true);
                }

                break;
            case R.id.tv_next:

                // Passes the fields as they are at tap time; any URL whose upload has not returned
                // is still null and stops the submit.
                submitVerification(realName, idNumber, idType, nation, positiveImageUrl, oppositeImageUrl, holdCertificateUrl);

                break;
        }
    }

    /**
     * 上传证件照片
     */
    private void uploadIdImage(final String imageKind, String key, final File file) {
        // Both callbacks delete the local file, so after a failed upload the user must capture the
        // photo again.
        LanveTecUtils.uploadImage(imageKind, key, file, new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                file.delete();
                showToast(Fragment_Passport_Ver_Confirm.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                file.delete();
                ResultObj obj = JsonProvider.parseResult(response);
                // Code "0" means success, with the image URL in data; any other code is shown
                // through openPage and leaves the URL field unchanged.
                if ("0".equals(obj.getCode())) {
                    if (imageKind.equals("id_positive")) {
                        positiveImageUrl = obj.getData();
                    } else if (imageKind.equals("id_opposite")) {
                        oppositeImageUrl = obj.getData();
                    } else if (imageKind.equals("hold_certificate")) {
                        holdCertificateUrl = obj.getData();
                    }
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 提交验证
     */
    private void submitVerification(String realName, String idNumber, int idType, String nation, String positiveImageUrl, String
            oppositeImageUrl, String holdCertificateUrl) {
        // Checks run in order (agreement, front, back, hand-held); the first one that fails shows
        // its toast and returns without a request.
        if (!agreed) {
            showToast(context.getResources().getString(R.string.agree_tip));
            return;
        }
        if (positiveImageUrl == null || "".equals(positiveImageUrl)) {
            showToast(context.getResources().getString(R.string.upload_your));
            return;
        }
        if (oppositeImageUrl == null || "".equals(oppositeImageUrl)) {
            showToast(context.getResources().getString(R.string.upload_the_seond));
            return;
        }
        if (holdCertificateUrl == null || "".equals(holdCertificateUrl)) {
            showToast(context.getResources().getString(R.string.upload_the_second));
            return;
        }

        LanveTecUtils.submitIdentity(realName, idNumber, idType, nation, positiveImageUrl, oppositeImageUrl, holdCertificateUrl,
                new LanveTecStringCallBack(getActivity(), true) {
                    @Override
                    public void handleError(Call call, Exception e, int id) {
                        showToast(Fragment_Passport_Ver_Confirm.this.context.getResources().getString(R.string.connect_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultObj obj = JsonProvider.parseResult(response);
                        if ("0".equals(obj.getCode())) {
                            //发事件，关闭界面
                            EventBusUtil.post(new Event(69905));
                            getActivity().finish();
                        } else {
                            openPage(obj.getCode(), obj.getMsg(), R.string.error);
                        }
                    }
                });
    }


}
