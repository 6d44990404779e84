/*
 * Shows three switches for wallpaper options (muted sound, stretch, double-click pause), fills
 * them from MCache and writes each change back to MCache. BaseActivity runs setContentView,
 * initView, initData and then setListener, in that order. The switches are therefore found before
 * they are read, and the listeners are attached only after the saved values have been applied. The
 * mute and stretch switches also notify VideoWallPaperService, while the double-click switch is
 * only stored.
 */
package com.zensatra.tiktokwallpaper;

import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import com.zensatra.tiktokwallpaper.activity.BaseActivity;
import com.zensatra.tiktokwallpaper.service.VideoWallPaperService;
import com.zensatra.tiktokwallpaper.utils.MCache;

/**
 * 壁纸配置界面（静音、缩放、双击暂停）
 * */

public class WallPaperSettingsActivity extends BaseActivity {

    private SwitchCompat scVolume, scScale, scDoubleClick;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_wallpager_setting);
    }

    @Override
    protected void initView() {
        scVolume = findViewById(R.id.setting_volume);
        scScale = findViewById(R.id.setting_scale);
        scDoubleClick = findViewById(R.id.setting_doubleclick_pause);
    }

    @Override
    protected void initData() {
        // These calls run before setListener attaches the listeners, so setting the saved values
        // here never writes them back or notifies the service.
        scVolume.setChecked(MCache.getSilence());
        scScale.setChecked(MCache.getStretch());
        scDoubleClick.setChecked(MCache.getDoubleClickPause());
    }

    @Override
    protected void setListener() {
        //静音
        scVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MCache.setSilence(isChecked);
                // The new mute value is passed straight to the service along with this activity as
                // context.
                VideoWallPaperService.setSilence(WallPaperSettingsActivity.this,isChecked);
            }
        });
        //缩放
        scScale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MCache.setStretch(isChecked);
                // Unlike the mute switch, no value is passed to the service here; only the cached
                // setting written just before holds the new state.
                VideoWallPaperService.notifySetStretch(WallPaperSettingsActivity.this);
            }
        });
        //双击暂停
        scDoubleClick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is only stored, and no service call is made for it.
                MCache.setDoubleClickPause(isChecked);
            }
        });
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setTitle("壁纸设置");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }



}
