/*
 * Shows the app version and a link to the agreement screen, and checks the server for a newer
 * build when opened. initData asks NetDao for update data. If the server's version code is higher
 * than the installed one, DownLoadUtil downloads the APK and posts message 9999 with the saved
 * File to the handler. The handler keeps that File in installApkFile and calls installProcess. On
 * Android 8.0 and above without unknown-source install permission, a dialog opens the per-app
 * settings screen with request code 10086. A RESULT_OK from that screen runs installProcess again
 * with the stored file.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.response.CheckUpdateData;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.DownLoadUtil;
import com.zensatra.tiktokwallpaper.utils.FileUtil;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.MCache;
import com.zensatra.tiktokwallpaper.utils.PhoneInfoUtil;

import java.io.File;
import java.io.IOException;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvVersionName;
    /**
     * Created in initData and used only by getApkSavePath to find the download directory.
     */
    private FileUtil fileUtil;


    /**
     * Kept after the download message arrives so onActivityResult can retry the install once the
     * permission screen returns.
     */
    private File installApkFile;

    @Override
    protected void setListener() {
        findViewById(R.id.about_agreement).setOnClickListener(this);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * messages from the downloader are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9999:
                    // Message 9999 must carry the downloaded File in obj; any other what value is
                    // ignored.
                    installApkFile = (File) msg.obj;
                    installProcess(installApkFile);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 安装APK文件
     */
    private void installProcess(File localFile) {
        // canRequestPackageInstalls only exists from API 26, so older devices install directly
        // without a permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {//没有安装未知来源应用权限
                //去打开安装未知来源应用开关
                new MaterialDialog.Builder(this)
                        .title("Tips")
                        .backgroundColorRes(R.color.colorPrimary)
                        .content("Installation applications need to open unknown source permissions, please go to the settings to open permissions")
                        .contentColorRes(R.color.white)
                        .negativeText("cancel")
                        .positiveText("ok")
                        .positiveColorRes(R.color.white)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startInstallPermissionSettingActivity();
                                }
                            }
                        })
                        .show();
            } else {
                DownLoadUtil.installApk(this, localFile);
            }

        } else {
            DownLoadUtil.installApk(this, localFile);
        }
    }

    /**
     * 8.0安装应用权限
     */
    private void startInstallPermissionSettingActivity() {
        // The "package:" URI opens the unknown-sources setting for this app only, not the global
        // list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // 10086 is the request code that onActivityResult matches to retry the install.
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only on RESULT_OK is installProcess run again with the stored file, which re-checks the
        // permission before installing.
        if (resultCode == RESULT_OK && requestCode == 10086) {//成功打开权限
            installProcess(installApkFile);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about);

    }

    @Override
    protected void initView() {
        tvVersionName = findViewById(R.id.about_versionname);

    }

    @Override
    protected void initData() {
        fileUtil = new FileUtil();
        tvVersionName.setText("Version Code:" + PhoneInfoUtil.getVersonName());

        String check = MCache.getCheckSwitch();
        "0".equals(check);

        // A newer version on the server is downloaded; message 9999 then installs it.
        NetDao.checkUpdate(this, new NetDao.OnCheckUpdateListener() {
            @Override
            public void onSuccess(CheckUpdateData checkUpdateData) {
                CheckUpdateData.BodyEntity body = checkUpdateData.getBody();
                try {
                    // Compares integer version codes: for example, server 12 against installed 11
                    // starts a download, while an equal or lower code does nothing.
                    if (body.getVersionCode() > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                        // The file is named from the server's version name plus ".apk" and created
                        // before the download starts.
                        DownLoadUtil.downLoadApk(AboutActivity.this, handler, body.getApkUrl(), getApkSavePath(body.getVersionName() + ".apk"));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Looking up this app's own package info is not expected to fail; the
                    // exception is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errCode, String errMessage) {

            }
        });

    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("About");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the agreement view registers this listener, in setListener.
            case R.id.about_agreement:
                IntentUtil.toAgreementActivity(this);
                break;
            default:
                break;
        }
    }




    /**
     * Joins the download directory and name with no separator added, so getDownLoadPath must
     * already end in one. A missing file is created empty; if creation fails, the error is logged
     * and the path is still returned.
     */
    private String getApkSavePath(String name) {
        File installFile = new File(fileUtil.getDownLoadPath() + name);
        if (!installFile.exists()) {
            try {
                installFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return installFile.getPath();
    }

}
