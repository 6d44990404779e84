/*
 * Shows every filter from FilterLibrary as a horizontal strip of tiles and broadcasts the one the
 * user taps. The adapter keeps the selected position and gives the matching tile a white border.
 * Each tap updates that position and posts a FilterSelectEvent with the tapped FilterType on the
 * default EventBus.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.FilterSelectEvent;
import com.zensatra.tiktokwallpaper.effects.FilterLibrary;

import org.greenrobot.eventbus.EventBus;

public class FilterSettingFragment extends BaseFragment {
    private RecyclerView rvFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_effect_filter_settting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvFilter=view.findViewById(R.id.rv_filter);
        // The adapter loads its fixed filter list in its own constructor, so no data is set here,
        // and load-more is switched off.
        final EffectFilterAdapter filterAdapter = new EffectFilterAdapter(getActivity());
        filterAdapter.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvFilter.setLayoutManager(linearLayoutManager);
        rvFilter.setAdapter(filterAdapter);
        
        // Taps arrive here because convert registers each tile's item_effect_filter view with
        // addOnClickListener.
        filterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // setSelectIndex stores the list position, while convert compares it with
                // item.getIndex(). The border therefore lands on the tapped tile only when each
                // filter's index equals its position in getAllFilterType().
                filterAdapter.setSelectIndex(position);
                FilterSelectEvent filterSelectEvent = new FilterSelectEvent();
                filterSelectEvent.setFilterType(filterAdapter.getData().get(position));
                EventBus.getDefault().post(filterSelectEvent);
            }
        });
    }

    private class EffectFilterAdapter extends BaseQuickAdapter<FilterLibrary.FilterType, BaseViewHolder> {
        /**
         * Starts at 0, so the index-0 tile, which shows the effect_null image, is outlined before
         * any tap.
         */
        private int mSelectIndex=0;
        public EffectFilterAdapter(Context context) {
            super(R.layout.item_effect_filter, null);
            setNewData(FilterLibrary.getAllFilterType());
        }

        @Override
        protected void convert(final BaseViewHolder helper, final FilterLibrary.FilterType item) {
            helper.addOnClickListener(R.id.item_effect_filter);
            final LinearLayout view = helper.getView(R.id.item_effect_filter);
            // Index 0 gets the fixed effect_null image instead of a preview image from the
            // library.
            if(item.getIndex()==0){
                helper.setImageResource(R.id.iv_filter,R.drawable.effect_null);
            }else {
                helper.setImageResource(R.id.iv_filter,FilterLibrary.getImageResourceId(item));
            }
            helper.setText(R.id.tv_filter_name, FilterLibrary.getFilterName(mContext,item));
            if(item.getIndex()==mSelectIndex){
                view.setBackgroundResource(R.drawable.shape_boder_white);
            }else {
                view.setBackgroundResource(R.drawable.shape_transparent);
            }
        }
        public void setSelectIndex(int position){
            mSelectIndex=position;
            // Rebinds every tile, so the old selection loses its border and the new one gains it.
            notifyDataSetChanged();
        }
    }
}
