/*
 * Collects a display name and an optional avatar as the last registration step, then finishes
 * registration and opens the main screen. Its input arrives over the event bus: a step-2
 * RegisterStepEvent carries the account and the UserInfo from the password step, which fill in the
 * name and avatar. Tapping the avatar area checks read-storage permission, opens a picker, crops
 * the image to a square with UCrop and keeps the cropped file. Submitting uploads that file first
 * when there is one, then passes the returned paths to registerComplete. Skipping stores the
 * received user info as logged in with no server call, so mUserInfo must be set by the event
 * before skip, submit or crop run.
 */
package com.zensatra.tiktokwallpaper.fragment.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.MainActivity;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.RegisterStepEvent;
import com.zensatra.tiktokwallpaper.bean.model.UserInfo;
import com.zensatra.tiktokwallpaper.bean.response.UserInfoData;
import com.zensatra.tiktokwallpaper.fragment.BaseFragment;
import com.zensatra.tiktokwallpaper.listener.UploadFileListener;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.NetUtil;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;
import com.zensatra.tiktokwallpaper.utils.User;
import com.zensatra.tiktokwallpaper.utils.Utils;
import com.zensatra.tiktokwallpaper.widget.ProgressButton;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 注册流程第三步：个人信息
 * <p>
 */
public class RegisterStepThreeFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * The user id is put in front of this name and the file goes in the cache dir, so every crop
     * for one account overwrites the same file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_AVATAR_NAME = "CropImage_avatar.jpg";
    /**
     * Tells the picker's result apart from UCrop.REQUEST_CROP in onActivityResult.
     */
    private final int REQUEST_RESULT_SELECT_AVATAR = 1001;
    private ImageView ivUserIcon;
    private TextView tvUserid;
    private EditText etUserName;

    private ProgressButton btGoHome;
    private TextView tvSkipStep;
    private View layoutEditAvatar;

    /**
     * Set only in onNextStepEvent and null until then; skip, submit and startCrop all dereference
     * it.
     */
    private UserInfo mUserInfo;

    /**
     * Cropped avatar file; while null, submitting registers with null image paths.
     */
    private File fileAvatar;


    /**
     * Turns on event binding, which onNextStepEvent needs in order to receive the account and user
     * info.
     */
    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etUserName = view.findViewById(R.id.register_username);
        ivUserIcon = view.findViewById(R.id.register_layout_imageview);
        tvUserid = view.findViewById(R.id.register_userid);
        layoutEditAvatar = view.findViewById(R.id.login_layout_imageview_ll);
        btGoHome = view.findViewById(R.id.login_gohome);
        tvSkipStep = view.findViewById(R.id.fragment_register_step3_skip);

        btGoHome.setOnClickListener(this);
        layoutEditAvatar.setOnClickListener(this);
        tvSkipStep.setOnClickListener(this);

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name of only spaces still shows the button, but onClick trims it and rejects
                // it as empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    btGoHome.setVisibility(View.VISIBLE);
                } else {
                    btGoHome.setVisibility(View.GONE);
                }
            }
        });

    }

    @Subscribe
    public void onNextStepEvent(RegisterStepEvent registerStepEvent) {
        // Only step 2 matters here; that event is posted by the password step after a successful
        // register.
        if (registerStepEvent.getStep() == 2) {
            String strAccount = registerStepEvent.getAccount();
            mUserInfo = registerStepEvent.getUserInfo();
            tvUserid.setText(strAccount);

            // With null user info the name and avatar stay as they are, but later taps still
            // dereference mUserInfo.
            if (mUserInfo != null) {
                etUserName.setText(mUserInfo.getUsername());
                Utils.setUserImg(getActivity(), mUserInfo.getSiconpath(), ivUserIcon);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_step3, null);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.fragment_register_step3_skip:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Clearing the task removes the registration screens, so Back does not return to
                // them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Skip saves the user info from the step-2 event unchanged, token included, and
                // marks the user as logged in.
                User.storeLoginUserInfo(true, mUserInfo.getUserid(), mUserInfo.getUsername(), mUserInfo.getIconpath(), mUserInfo.getSiconpath(), mUserInfo.getMaxim(), mUserInfo.getToken());
                break;
            case R.id.login_gohome:
                final String username = etUserName.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showToast("用户名不能为空");
                    return;
                }
                // The limit counts the trimmed text, so a name of 14 characters is rejected and
                // one of 13 is accepted.
                if (username.length() > 13) {
                    ToastUtil.showToast("名字太长了");
                    return;
                }
                if (TextUtils.isEmpty(mUserInfo.getUserid())) {
                    ToastUtil.showToast("账号或电话号码不能为空");
                    return;
                }
                // Loading is cleared inside registerComplete's callbacks, or when the avatar
                // upload fails.
                btGoHome.setLoading(true);

                // With an avatar, the upload runs first and its large and small paths go to
                // registerComplete; without one, both paths are null.
                if (fileAvatar != null) {
                    NetUtil.uploadFile(getActivity(), "2", fileAvatar, new UploadFileListener() {
                        @Override
                        public void uploadSuccess(String bitPath, String samllBitPath) {
                            registerComplete(mUserInfo.getUserid(), username, bitPath, samllBitPath);
                        }

                        @Override
                        public void onProgressUpdate(long numBytes, long totalBytes) {

                        }

                        @Override
                        public void uploadFailed() {
                            // A failed upload clears the loading state and stops there;
                            // registerComplete is not called.
                            btGoHome.setLoading(false);
                            ToastUtil.showToast(getString(R.string.album_upload_failed));
                        }
                    });
                } else {
                    registerComplete(mUserInfo.getUserid(), username, null, null);
                }
                break;
            case R.id.login_layout_imageview_ll:
                pickFromGallery();
                break;
        }
    }

    /**
     * 注册完成
     *
     * @param userId
     * @param username
     * @param bitPath
     * @param samllBitPath
     */
    private void registerComplete(final String userId, final String username, String bitPath, String samllBitPath) {
        // Sends the user id, name and image paths; each callback clears the loading state that
        // onClick set.
        NetDao.registerComplete(getActivity(), userId, username, bitPath, samllBitPath, new NetDao.OnUserInfoListener() {
            @Override
            public void onSuccess(UserInfoData data) {
                btGoHome.setLoading(false);
                // Only the success code moves on to the main screen; any other code shows the
                // server's message and leaves the user here to try again.
                if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                    UserInfo userInfo = data.getBody().getUserinfo();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    // The user id argument is stored, not one from the response, while name,
                    // icons, maxim and token come from the response.
                    User.storeLoginUserInfo(true, userId, userInfo.getUsername(), userInfo.getIconpath(), userInfo.getSiconpath(), userInfo.getMaxim(), userInfo.getToken());
                } else {
                    ToastUtil.showToast(data.getBody().getMessage());
                }
            }

            @Override
            public void onFailed(int statusCode, String message) {
                // Only the loading state is cleared, so the button can be tapped again.
                btGoHome.setLoading(false);
            }
        });
    }


    //选择照片
    private void pickFromGallery() {
        // On Jelly Bean and later without READ_EXTERNAL_STORAGE, the permission is requested
        // first; when it is granted, the method calls itself, passes this check and opens the
        // picker. A denial does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !AndPermission.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AndPermission.with(this)
                    .requestCode(500)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            AndPermission.rationaleDialog(getActivity(), rationale).show();
                        }
                    })
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // Successfully.
                            pickFromGallery();
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {

                        }
                    })
                    .start();
            // Returning here keeps the picker from opening before the permission result arrives.
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), REQUEST_RESULT_SELECT_AVATAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RESULT_SELECT_AVATAR) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // A ratio of 1:1 gives a square crop for the avatar.
                    startCrop(selectedUri, 1.0F, 1.0F);
                } else {
                    ToastUtil.showToast("Cannot retrieve selected image");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
    }

    private void startCrop(Uri uri, float ratioX, float ratioY) {
        String destinationFileName = mUserInfo.getUserid() + "_" + SAMPLE_CROPPED_IMAGE_AVATAR_NAME;
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName)));
        // The output is capped at 320x320, so a 1000x1000 selection comes back as 320x320.
        uCrop.withMaxResultSize(320, 320);
        uCrop.withAspectRatio(ratioX, ratioY);
        // Starting from the fragment sends the crop result to this fragment's onActivityResult.
        uCrop.start(getActivity(), this);
    }

    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        String imagePath = resultUri.getPath();
        // Every crop reuses the same file URI, and ImageView does not reload a URI equal to its
        // current one, so clearing it first forces the new image to show.
        ivUserIcon.setImageURI(null);
        ivUserIcon.setImageURI(resultUri);

        // Kept for the upload in onClick.
        fileAvatar = new File(imagePath);
    }

}
