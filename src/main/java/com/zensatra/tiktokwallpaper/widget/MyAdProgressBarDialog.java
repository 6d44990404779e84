/*
 * A full-screen progress dialog with a circular bar, a percent label, a tip line and a container
 * where callers place a banner ad. It is created through its Builder, which carries the cancel
 * flags and tip text into the constructor and shows the dialog at once. While a task runs, callers
 * push values through setProgress and may fill getAdLayout with ad views.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zensatra.tiktokwallpaper.R;

public class MyAdProgressBarDialog extends Dialog {

    private Builder builder;
    private TextView tvPercent, tvTip;
    public CircularProgressBar circularProgressBar;
    private LinearLayout adLayout;

    public MyAdProgressBarDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.AdPopdialog);

        this.builder = builder;
        // Cancel flags must be applied here because the Builder is the only source of them.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setContentView(getContentView(context));
    }

    /**
     * Called from the constructor, so the view fields are set before the Builder calls setTip; an
     * override must still assign them or setProgress and setTip will fail.
     */
    protected View getContentView(Context context) {
        View view = View.inflate(context, R.layout.pop_ad_progressbar, null);

        circularProgressBar = view.findViewById(R.id.circularProgressBar);
        tvPercent = view.findViewById(R.id.percent_tv);
        tvTip = view.findViewById(R.id.progressbar_tip);
        adLayout = view.findViewById(R.id.banner_ad);
        // Default tip, which Builder.show overwrites with tipText.
        tvTip.setText(R.string.downloading);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        // Clearing the decor padding lets the content reach the screen edges together with the
        // MATCH_PARENT size below.
        dialogWindow.getDecorView().setPadding(0 , 0, 0, 0);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(params);
    }

    public static class Builder {

        /**
         * Protected so subclasses of the Builder can use it.
         */
        protected final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String tipText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public MyAdProgressBarDialog show() {
            MyAdProgressBarDialog dialog = new MyAdProgressBarDialog(context, this);
            // Replaces the default downloading text with whatever tipText holds, including null
            // when setTipText was never called.
            dialog.setTip(tipText);

            dialog.show();
            return dialog;
        }
    }


    /**
     * set progress
     */
    public void setProgress(float progress) {
        circularProgressBar.setProgress(progress);
        // The cast truncates, so 42.7 shows as "42%" while the bar itself gets 42.7.
        tvPercent.setText((int)progress+"%");
    }

    /**
     * 获得广告布局
     */
    public LinearLayout getAdLayout() {
        // Returned empty for the caller to add ad views into.
        return adLayout;
    }

    /**
     * set tip
     */
    public void setTip(String text) {
        tvTip.setText(text);
    }
}
