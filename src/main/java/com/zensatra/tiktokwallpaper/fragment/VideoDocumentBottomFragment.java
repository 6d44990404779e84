/*
 * Shows text passed in through getInstance in a bottom sheet, and tints each line that contains
 * Chinese characters gray. When the view is inflated, the content area is set to two thirds of the
 * screen height. On every start the sheet's peek height is set to the measured height of the
 * content, and the sheet is pinned to the top centre of its container.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.utils.EncodingConvert;
import com.zensatra.tiktokwallpaper.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class VideoDocumentBottomFragment extends BottomSheetDialogFragment {

    public static VideoDocumentBottomFragment getInstance(String desc) {
        VideoDocumentBottomFragment documentBottomFragment = new VideoDocumentBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("document", desc);
        documentBottomFragment.setArguments(bundle);
        return documentBottomFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the MyBottomDialog theme with no title bar.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.MyBottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_preview_videodesc, container, false);
        LinearLayout linearLayout = root.findViewById(R.id.preview_videodesc_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division runs before the multiply, so for a 2341-pixel screen this gives 780
        // times 2, or 1560.
        params.height = Utils.getScreenHeight(getActivity()) / 3 * 2;

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvDoc = view.findViewById(R.id.preview_videodesc);
        // Requires arguments from getInstance; otherwise getArguments() is null, and a null
        // document makes getBytes throw on the next line.
        String desc = getArguments().getString("document");
        // The string goes through UTF-8 bytes only so that readLine can split it, and readLine
        // accepts \n, \r or \r\n as line ends.
        BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(desc.getBytes(Charset.forName("utf8"))), Charset.forName("utf8")));
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                // Lines containing Chinese text are shown in a lighter color
                if (EncodingConvert.isContainsChinese(line)) {
                    builder.append(line, new ForegroundColorSpan(getResources().getColor(R.color.gray_light)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.append(line);
                }
                // readLine drops the line ends, so one newline is added back after every line, the
                // last one included.
                builder.append("\n");
            }
            tvDoc.setText(builder);
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the sheet is resized each time it returns to the foreground.
        fixHeight();
    }

    private void fixHeight() {
        // Returns early when onCreateView produced no view.
        if (getView() == null) {
            return;
        }

        View parentV = (View) getView().getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parentV);
        // Measuring with UNSPECIFIED lets the content report its full height with no limit from
        // the parent, and that height becomes the peek height.
        getView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        behavior.setPeekHeight(getView().getMeasuredHeight());
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentV.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parentV.setLayoutParams(layoutParams);
    }
}
