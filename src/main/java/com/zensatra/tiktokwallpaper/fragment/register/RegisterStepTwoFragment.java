/*
 * Second registration step: takes a password for the account from step one and registers it with
 * the server. The account, and whether it is a phone number, come from a step-1 RegisterStepEvent.
 * On success a step-2 RegisterStepEvent carrying that account and the returned UserInfo is posted
 * for the next step. The submit button shows only while the password field has text, and a
 * checkbox switches the password between hidden and visible.
 */
package com.zensatra.tiktokwallpaper.fragment.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.RegisterStepEvent;
import com.zensatra.tiktokwallpaper.bean.response.UserInfoData;
import com.zensatra.tiktokwallpaper.fragment.BaseFragment;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.PhoneInfoUtil;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;
import com.zensatra.tiktokwallpaper.widget.ProgressButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册流程第二步，设置密码
 * <p>
 */
public class RegisterStepTwoFragment extends BaseFragment implements View.OnClickListener {

    private EditText etpassword;
    private TextView tvTip;
    private ProgressButton register;
    private CheckBox checkBox;

    private String mUserId;
    /**
     * Counts as a phone registration until a step-1 event says otherwise.
     */
    private boolean isPhone = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etpassword = view.findViewById(R.id.register_password);
        tvTip = view.findViewById(R.id.register_step2_text);
        register = view.findViewById(R.id.register_next_step);
        checkBox = view.findViewById(R.id.register_password_visibility);

        register.setOnClickListener(this);

        etpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    register.setVisibility(View.VISIBLE);
                } else {
                    register.setVisibility(View.GONE);
                }
            }
        });


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password and unchecked hides it; changing the input type
                    // can move the cursor, so it is put back at the end below.
                    etpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    etpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (!TextUtils.isEmpty(etpassword.getText().toString())) {
                    etpassword.setSelection(etpassword.getText().toString().length());
                }
            }
        });

    }

    @Subscribe
    public void onNextStepEvent(RegisterStepEvent registerStepEvent) {
        if (registerStepEvent.getStep() == 1) {
            mUserId = registerStepEvent.getAccount();
            // Register model 0 means phone; any other value counts as not a phone.
            isPhone = registerStepEvent.getRegisterModel() == 0;
            tvTip.setText(mUserId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_step2, null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.register_next_step:
                final String password = etpassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                // Length is counted after trimming, so "abc12" (5 characters) is rejected and
                // "abc123" is accepted.
                if (password.length() < 6) {
                    ToastUtil.showToast("密码太简单了，至少需要6个字符");
                    return;
                }
                //注册流程..
                registerAccount(mUserId, password);
                break;
        }
    }

    private void registerAccount(String userId, String password) {
        register.setLoading(true);
        final PhoneInfoUtil phoneInfoUtil = new PhoneInfoUtil(getActivity());
        // The server code is the reverse of the event's model: phone (model 0) becomes 1 and
        // anything else becomes 0.
        int registerType = isPhone ? 1 : 0;
        // The device id from PhoneInfoUtil is sent with the account and password.
        NetDao.register(getActivity(), registerType, userId, password, phoneInfoUtil.getDeviceId(), new NetDao.OnUserInfoListener() {
            @Override
            public void onSuccess(UserInfoData data) {

                register.setLoading(false);
                if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                    RegisterStepEvent registerStepEvent = new RegisterStepEvent();
                    registerStepEvent.setStep(2);
                    // The account is the one from step one, not a value taken from the response.
                    registerStepEvent.setAccount(mUserId);
                    registerStepEvent.setUserInfo(data.getBody().getUserinfo());
                    // The step-three fragment's handler takes events with step 2, fills in the
                    // name and avatar, and keeps this UserInfo.
                    EventBus.getDefault().post(registerStepEvent);
                } else {
                    ToastUtil.showToast(data.getBody().getMessage());
                }
            }

            @Override
            public void onFailed(int statusCode, String message) {
                register.setLoading(false);
                // Network failures show the listener's message and make the button usable again.
                ToastUtil.showToast(message);
            }
        });
    }


    /**
     * Turns on event binding so onNextStepEvent receives the step-1 account.
     */
    @Override
    protected boolean shouldBindEvent() {
        return true;
    }
}
