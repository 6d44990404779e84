/*
 * Builds and immediately shows three MaterialDialog popups that share white and black styling: two
 * list menus whose item labels come from string-array resources, and a confirmation dialog with Ok
 * and Cancel buttons. The caller supplies the callback that reacts to the picked item or to the
 * positive button. Nothing is returned or stored, so each call creates a new dialog.
 */
package com.zensatra.tiktokwallpaper.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.zensatra.tiktokwallpaper.R;

public class DialogManager {
    /**
     * The dialog has no buttons, so the only result that reaches the caller is the picked item's
     * index and text, passed to listCallback.
     */
    public static void showDeleteAlbumDialog(Context context, MaterialDialog.ListCallback listCallback){
           new MaterialDialog.Builder(context)
                    .items(R.array.delete_comment)
                    .backgroundColorRes(R.color.white)
                    .itemsColor(context.getResources().getColor(R.color.nomralblack))
                    .itemsCallback(listCallback)
                    .show();
    }
    public static void showVideoDetailMenuDialog(Context context, MaterialDialog.ListCallback listCallback){
        new MaterialDialog.Builder(context)
                .items(R.array.videodetail_menu)
                .backgroundColorRes(R.color.white)
                .itemsColor(context.getResources().getColor(R.color.nomralblack))
                .itemsCallback(listCallback)
                .show();
    }

    /**
     * Only Ok is wired to singleButtonCallback, so the caller is never told when Cancel is
     * pressed.
     */
    public static void showDeleteDialog(Context context, MaterialDialog.SingleButtonCallback singleButtonCallback){
        new MaterialDialog.Builder(context)
                .contentColorRes(R.color.nomralblack)
                .content("Are you sure you want to delete it?")
                .theme(Theme.LIGHT)
                .positiveText("Ok")
                .negativeText("Cancel")
                .negativeColorRes(R.color.nomralblack)
                .positiveColorRes(R.color.nomralblack)
                .onPositive(singleButtonCallback)
                .show();
    }

}
