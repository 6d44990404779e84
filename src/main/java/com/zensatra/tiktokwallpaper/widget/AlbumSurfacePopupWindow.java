/*
 * A full-screen popup that shows an album's cover image, title and description over an optional
 * blurred-style background bitmap. The caller constructs it with a context and an anchor view,
 * then calls showPop; isShow and dismiss act on the window that the latest showPop created.
 * Tapping the close icon, the root layout or the scroll view all dismiss the popup through the
 * shared onClick handler.
 */
package com.zensatra.tiktokwallpaper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensatra.tiktokwallpaper.R;

public class AlbumSurfacePopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Null until the first showPop call; each later call replaces it with a new window without
     * dismissing the earlier one.
     */
    public PopupWindow popupWindow;
    /**
     * Anchor only used to supply the window token for showAtLocation.
     */
    private View parentView;

    public AlbumSurfacePopupWindow(Context context, View v) {
        mContext = context;
        parentView = v;
    }

    /**  设置弹窗布局  */
    public void showPop(String url, String title, String desc, Bitmap bitmap) {
        View pop = View.inflate(mContext,R.layout.pop_albumsurface,null);

        ImageView ivBackground = pop.findViewById(R.id.background);
        ImageView ivSurface = pop.findViewById(R.id.pop_album_surface);
        TextView tvTitle = pop.findViewById(R.id.pop_album_title);
        TextView tvDesc = pop.findViewById(R.id.pop_album_desc);
        ImageView close = pop.findViewById(R.id.pop_album_close);
        // Glide loads the cover asynchronously, so the popup can appear before the image arrives.
        Glide.with(mContext).load(url).into(ivSurface);
        tvTitle.setText(title);
        tvDesc.setText(desc);
        // With a null bitmap the background keeps whatever the layout defines.
        if (bitmap != null) {
            ivBackground.setImageBitmap(bitmap);
        }
        close.setOnClickListener(this);
        pop.findViewById(R.id.pop_root).setOnClickListener(this);
        pop.findViewById(R.id.pop_scrollview).setOnClickListener(this);
        popupWindow = new PopupWindow(pop , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // MATCH_PARENT size at offset 0,0 from the top-left makes the popup cover the anchor's
        // whole window.
        popupWindow.showAtLocation(parentView,Gravity.TOP | Gravity.LEFT, 0, 0);


    }

    /**
     * False both before any showPop and after the window is dismissed.
     */
    public boolean isShow() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }



    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // All three ids lead to the same dismissal; the null checks cover clicks that arrive
        // before a window exists.
        switch (view.getId()) {

            case R.id.pop_album_close:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.pop_root:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.pop_scrollview:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
