package com.zensatra.tiktokwallpaper;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.zensatra.tiktokwallpaper.activity.BaseActivity;
import com.zensatra.tiktokwallpaper.bean.event.RegisterStepEvent;
import com.zensatra.tiktokwallpaper.bean.response.GetSmsCodeRspBean;
import com.zensatra.tiktokwallpaper.bean.response.RequestData;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;
import com.zensatra.tiktokwallpaper.widget.ProgressButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册：第一步（手机号和短信验证码）在本页，第二步、第三步是布局里的两个 fragment。
 * 每个 RegisterStepEvent 把页面切到下一步。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etSmsCode;
    private ProgressButton btNext;
    private View[] steps;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        etPhone = findViewById(R.id.register_phone);
        etSmsCode = findViewById(R.id.register_sms_code);
        btNext = findViewById(R.id.register_step1_next);
        steps = new View[]{findViewById(R.id.register_step1), findViewById(R.id.register_step2), findViewById(R.id.register_step3)};
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.register_get_code).setOnClickListener(this);
        btNext.setOnClickListener(this);
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.register_title);
    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    @Subscribe
    public void onNextStepEvent(RegisterStepEvent registerStepEvent) {
        steps[registerStepEvent.getStep() - 1].setVisibility(View.GONE);
        steps[registerStepEvent.getStep()].setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        final String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        switch (view.getId()) {
            case R.id.register_get_code:
                NetDao.getSmsPhoneCode(this, 0, phone, new NetDao.OnGetSmsphoneCodeListener() {
                    @Override
                    public void onSuccess(GetSmsCodeRspBean getSmsCodeRspBean) {
                        ToastUtil.showToast(getSmsCodeRspBean.getBody().getMessage());
                    }

                    @Override
                    public void onFailed(int errCode, String errMessage) {
                        ToastUtil.showToast(errMessage);
                    }
                });
                break;
            case R.id.register_step1_next:
                String smsCode = etSmsCode.getText().toString().trim();
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                btNext.setLoading(true);
                NetDao.verifySmsPhoneCode(this, phone, smsCode, new NetDao.OnRequestDataListener() {
                    @Override
                    public void onSuccess(RequestData data) {
                        btNext.setLoading(false);
                        if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                            RegisterStepEvent registerStepEvent = new RegisterStepEvent();
                            registerStepEvent.setStep(1);
                            registerStepEvent.setAccount(phone);
                            registerStepEvent.setRegisterModel(0);
                            EventBus.getDefault().post(registerStepEvent);
                        } else {
                            ToastUtil.showToast(data.getBody().getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMessage) {
                        btNext.setLoading(false);
                        ToastUtil.showToast(errMessage);
                    }
                });
                break;
        }
    }
}
