/*
 * Base fragment that can register itself with the default EventBus for its whole create-to-destroy
 * life, wires a pull-to-refresh layout when the inflated view has one, and keeps a single reusable
 * progress dialog. Subclasses override shouldBindEvent to opt into EventBus and onIRefresh to
 * react to swipes. onCreate and onDestroy gate registration on the same check. Subclasses that
 * override onViewCreated must call super so that refreshLayout gets set.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatra.tiktokwallpaper.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;
    protected SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldBindEvent())
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays null when the layout has no common_refresh view, so subclasses must null-check it
        // before use.
        refreshLayout = view.findViewById(R.id.common_refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.gray_white), getResources().getColor(R.color.gray));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onIRefresh();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shouldBindEvent must give the same answer here as in onCreate so that registration and
        // unregistration stay paired.
        if (shouldBindEvent())
            EventBus.getDefault().unregister(this);
    }


    protected void showBaseProgressDialog(String message) {
        // The dialog is created lazily once and reused by later calls; getActivity() requires the
        // fragment to be attached.
        if (!getActivity().isFinishing() && progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        // no dialog is created while the activity is finishing
        if (progressDialog == null) {
            return;
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected void closeBaseProgressDialog() {
        if (progressDialog != null) {
            // Dismissing keeps the instance, so the next showBaseProgressDialog shows the same
            // dialog again.
            progressDialog.dismiss();
        }
    }

    /**
     * 是否需要绑定event（默认为false,如果需要绑定event 设置返回true)
     */
    protected boolean shouldBindEvent() {
        // A subclass returning true needs public @Subscribe methods, otherwise EventBus.register
        // throws.
        return false;
    }

    protected void onIRefresh() {
    }

}
