package com.zensatra.tiktokwallpaper.activity;

import androidx.appcompat.app.ActionBar;

import com.zensatra.tiktokwallpaper.R;

/**
 * Shows the user agreement (string resource user_agreement).
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.about_agreement);
    }
}
