// Stand-in for BottomDialog's BottomDialog: built with create(FragmentManager), a layout and a
// ViewListener that fills the inflated view; show() adds it to the FragmentManager.
package me.shaohui.bottomdialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class BottomDialog extends BaseBottomDialog {
    private FragmentManager fragmentManager;
    private int layoutRes;
    private ViewListener viewListener;

    public interface ViewListener {
        void bindView(View v);
    }

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        viewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BaseBottomDialog show() {
        show(fragmentManager, "bottom_dialog");
        return this;
    }

    @Override
    public int getLayoutRes() {
        // This is not kept in saved state, so a recreated dialog gets 0 here, whereas the library
        // restores it.
        return layoutRes;
    }

    @Override
    public void bindView(View v) {
        if (viewListener != null) {
            viewListener.bindView(v);
        }
    }
}
