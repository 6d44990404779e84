/*
 * Shows classification categories as a three-column grid of square cells. Once the view is created
 * it asks NetDao for the list and, on a success code, replaces the adapter's data. Each cell loads
 * its cover with Glide, shows a name looked up from the classification id, and opens the detail
 * screen for that id when tapped. Failed requests and non-success codes leave the grid as it was,
 * empty on first load.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.model.ClassificationBean;
import com.zensatra.tiktokwallpaper.bean.response.ClassificationListRspData;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.Utils;

public class ClassificationFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private ClassificationAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.classification_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new ClassificationAdapter();
        recyclerView.setAdapter(adapter);
        // Runs on every view creation, including a return from the back stack, because the adapter
        // is rebuilt each time.
        requestData();
    }

    private void requestData() {
        NetDao.findClassificationList(getActivity(), new NetDao.OnClassificationListListener() {
            @Override
            public void onSuccess(ClassificationListRspData rspData) {
                // Calling equals on the constant avoids a NullPointerException when the response
                // code is null.
                if (Constant.SUCCESS.equals(rspData.getBody().getCode())) {
                    // setNewData replaces the whole list rather than appending to it.
                    adapter.setNewData(rspData.getBody().getClassificationBeans());
                }
            }

            @Override
            public void onFailed(int statusCode, String error) {

            }
        });
    }

    class ClassificationAdapter extends BaseQuickAdapter<ClassificationBean, BaseViewHolder> {

        private int mItemWidth;

        public ClassificationAdapter() {
            // The list starts with no data until requestData delivers items.
            super(R.layout.item_classification, null);
            // The spacing dimension is subtracted from the screen width and the rest is split into
            // three; e.g. 1080 px wide with 96 px of spacing gives (1080 − 96) / 3 = 328 px, and
            // integer division drops any remainder.
            mItemWidth = (Utils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.dimen_32)) / 3;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, @Nullable ClassificationBean item) {
            RelativeLayout itemLayout = helper.getView(R.id.item_class_layout);
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            // Width and height both use mItemWidth, which overrides the XML size and makes every
            // cell square.
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemWidth;
            itemLayout.setLayoutParams(layoutParams);
            ImageView imageView = helper.getView(R.id.item_class_img);
            Glide.with(mContext).load(item.getCoverUrl()).into(imageView);
            helper.setText(R.id.item_class_name, Utils.getClassificationName(mContext, item.getClassificationId()));
            // The listener is set again on each bind, so a recycled view opens the id of the item
            // it currently shows.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toClassificationDetailActivity(mContext, item.getClassificationId());
                }
            });
        }
    }
}
