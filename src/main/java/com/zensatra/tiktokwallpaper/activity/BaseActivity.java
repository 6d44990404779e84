/*
 * Abstract base for the app's screens. onCreate runs a fixed sequence: the subclass's
 * setContentView, optional pull-to-refresh wiring, initView, initData and setListener. It then
 * sets up the toolbar, calls settingActionBar, records the activity in WallApplication.mActivitys,
 * registers with EventBus if asked, and finally calls processLogic. The map entry is true from
 * onStart and false after onStop, and is removed in onDestroy. onDestroy also cancels Volley and
 * RequestManager requests tagged with this activity. A shared progress dialog and navigation-bar
 * measurements are offered to subclasses.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.WallApplication;
import com.zensatra.tiktokwallpaper.httpmanager.RequestManager;
import com.zensatra.tiktokwallpaper.utils.network.VolleyHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Created lazily on first show and reused by both show methods; it is never created once the
     * activity is finishing.
     */
    private ProgressDialog progressDialog;
    /**
     * True between onStart and onStop.
     */
    private boolean isVisibilty = false;
    /**
     * Null when the layout has no common_refresh view; subclasses that call it without a check
     * must include that view.
     */
    protected SwipeRefreshLayout refreshLayout;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clazzName = getClass().getSimpleName();
        if (!clazzName.equals("MyPlanDetailActivity2")
                && !clazzName.equals("UserInfoDetailActivity")) {
            clazzName.equals("UserIconDetail");
        }
        // Must run first so the findViewById calls below and in initView find the subclass's
        // views.
        setContentView();

        refreshLayout = findViewById(R.id.common_refresh);//刷新控件
        if (null != refreshLayout) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.gray), getResources()
                    .getColor(R.color.gray_white), getResources().getColor(R.color.gray));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe calls the onIRefresh hook, which subclasses override to reload from
                    // their first page.
                    onIRefresh();
                }
            });
        }

        // initView comes before initData because subclasses read their views in initData.
        // setListener comes last so values set in initData do not fire the subclass's listeners.
        initView();
        initData();
        setListener();

        // This runs after initData, so settingActionBar can use values read there, such as a title
        // id from the intent. Subclasses call the action bar without a null check, so their
        // layouts need the common_toolbar view.
        Toolbar toolbar = this.findViewById(R.id.common_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        settingActionBar(actionBar);

        // Marked as visible here and again in onStart.
        WallApplication.mActivitys.put(this,true);

        // shouldBindEvent must return the same value in onCreate and onDestroy so that register
        // and unregister stay paired.
        if (shouldBindEvent()) {
            EventBus.getDefault().register(this);
        }
        // Runs last, after views, data, listeners and the action bar are set up.
        processLogic(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through homeAsUpBackPress, which finishes by default and can
        // be overridden.
        if (id == android.R.id.home) {
            homeAsUpBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击左上角返回
     * */
    protected void homeAsUpBackPress() {
        finish();
    }


    //返回键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from the map and cancels network requests tagged with this
        // activity, so their callbacks do not reach a destroyed screen.
        WallApplication.mActivitys.remove(this);
        VolleyHelper.getRequestQueue().cancelAll(this);
        RequestManager.getInstance().requestCancel(this, this);

        if (shouldBindEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        WallApplication.mActivitys.put(this,true);
        isVisibilty = true;


    }

    @Override
    protected void onStop() {
        super.onStop();
        WallApplication.mActivitys.put(this,false);
        isVisibilty = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * @param savedInstanceState onCreate 传入的保存状态
     */
    protected void processLogic(Bundle savedInstanceState) {

    }

    protected void showBaseProgressDialog(String msg) {
        // If the activity is finishing and no dialog exists yet, nothing is shown.
        if (!isFinishing() && null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        // A reused dialog keeps the style and key listener set by an earlier three-argument call;
        // this method only changes the message.
        if (null != progressDialog) {
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    protected void closeBaseProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * progressStyle selects spinner or horizontal progress. When isCanKeyBack is false, the back
     * key cannot dismiss the dialog.
     */
    protected void showBaseProgressDialog(String msg, int progressStyle, final boolean isCanKeyBack) {
        if (!isFinishing() && null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        if (null == progressDialog) {
            return;
        }
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(progressStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open; any other key
                // falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCanKeyBack) {
                    return true;
                }
                return false;//默认返回 false
            }
        });
        progressDialog.show();
    }

    /**
     * 下载进度更新 进度条显示
     */
    protected void onProgressDialogUpdate(long progress) {
        if (null != progressDialog) {
            // The long progress is narrowed to int before being passed to the dialog.
            progressDialog.setProgress((int) progress);
        }
    }



    /**
     * 刷新
     */
    protected void onIRefresh() {

    }

    /**
     * Subclasses return true to be registered with EventBus in onCreate and unregistered in
     * onDestroy.
     */
    protected boolean shouldBindEvent() {//设为 false if you not use eventbus
        return false;
    }


    /**
     * 获取屏幕底部Navigation的高度
     * */
    protected int getNavigationBarHeight() {
        // Returns 0 when no bar is detected; otherwise it reads the system "navigation_bar_height"
        // dimension.
        if(!checkDeviceHasNavigationBar()){
            return 0;
        }
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 判断Android设备是否有底部NavigationBar虚拟键：
     * 1.当获取的AppUsableScreenSize与RealScreenSize长宽不同的时候，表示设备有底部NavigationBar虚拟键
     * 2.当获取的AppUsableScreenSize与RealScreenSize长宽相同的时候，表示设备没有底部NavigationBar虚拟键
     */
    protected  boolean checkDeviceHasNavigationBar() {
        // Real screen height minus the app's usable height. For example, 2340 - 2214 = 126 > 0
        // means a bar takes space. If getRealScreenHeight fails it returns 0, so this gives false.
        return getRealScreenHeight()- getWindowManager().getDefaultDisplay().getHeight() > 0;
    }


    /**
     * 获取设备屏幕高度的另外一种方法
     */
    protected  int getRealScreenHeight() {
        int realH = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        try {
            // getRealMetrics is called by reflection, and any exception leaves the height at 0.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realH = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return realH;
    }




    /**
     * 判断底部菜单界面是否显示
     */
    public boolean checkNavigationBarShow(){
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // Below API 17 the point stays at (0, 0), so both comparisons below give true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        }
        View decorView = getWindow().getDecorView();
        Configuration conf = getResources().getConfiguration();
        // In landscape, the real width is compared with the content width. In portrait, the bottom
        // of the visible frame is compared with the real height: for example, a bottom of 2214
        // against 2340 gives true.
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            return point.x != contentView.getWidth();
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            return rect.bottom != point.y;
        }
    }

    /**
     * These abstract hooks are called by onCreate in the order setContentView, initView, initData,
     * setListener, settingActionBar.
     */
    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void settingActionBar(ActionBar actionBar);



}
