/*
 * A wrap-content progress dialog with a circular bar, a percent label and a tip line. Built
 * through its Builder, which passes the cancel flags to the constructor and shows the dialog
 * immediately; the tip stays on the default downloading text until setTip is called. Callers then
 * drive the display with setProgress.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zensatra.tiktokwallpaper.R;

public class MyProgressBarDialog extends Dialog {

    private Builder builder;
    private TextView tvPercent, tvTip;
    public CircularProgressBar circularProgressBar;

    public MyProgressBarDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.Popdialog);

        this.builder = builder;
        // The Builder defaults both flags to true, so the dialog can be dismissed by back or an
        // outside tap unless the caller turns that off.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setContentView(getContentView(context));
    }

    /**
     * Runs during construction, so the bar and labels exist before the Builder returns the dialog.
     */
    protected View getContentView(Context context) {
        View view = View.inflate(context, R.layout.pop_progressbar, null);

        circularProgressBar = view.findViewById(R.id.circularProgressBar);
        tvPercent = view.findViewById(R.id.percent_tv);
        tvTip = view.findViewById(R.id.progressbar_tip);
        tvTip.setText(R.string.downloading);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        // WRAP_CONTENT sizes the window to the inflated layout instead of the theme's default
        // width.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
    }

    public static class Builder {

        protected final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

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

        /**
         * Constructs and shows in one step; the returned dialog is already visible.
         */
        public MyProgressBarDialog show() {
            MyProgressBarDialog dialog = new MyProgressBarDialog(context, this);
            dialog.show();
            return dialog;
        }
    }

    /**
     * set progress
     */
    public void setProgress(float progress) {
        circularProgressBar.setProgress(progress);
        // Progress is truncated for the label, so 99.9 reads "99%".
        tvPercent.setText((int)progress+"%");
    }

    /**
     * set tip
     */
    public void setTip(String text) {
        tvTip.setText(text);
    }
}
