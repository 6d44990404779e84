/*
 * Shows every effect type in a horizontal list. Tapping a row highlights it and posts an
 * EffectSelectedEvent carrying that type, which EffectEditFragment applies to its preview and
 * records for export.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.EffectSelectedEvent;
import com.zensatra.tiktokwallpaper.effects.EffectsLibrary;

import org.greenrobot.eventbus.EventBus;

public class EffectSettingFragment extends BaseFragment{

    private RecyclerView rvFilter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_effect_filter_settting,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvFilter = view.findViewById(R.id.rv_filter);
        EffectAdapter effectAdapter = new EffectAdapter(getActivity());
        effectAdapter.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvFilter.setLayoutManager(linearLayoutManager);
        rvFilter.setAdapter(effectAdapter);

        // Taps arrive as child clicks because convert registers a click listener on each row's
        // item_effect_filter view.
        effectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is stored as the selected index, but convert compares it
                // with item.getIndex(). The highlight is correct only while the list order matches
                // each type's index.
                effectAdapter.setSelectIndex(position);
                EffectSelectedEvent effectSelectedEvent = new EffectSelectedEvent();
                effectSelectedEvent.setEffectsType(effectAdapter.getData().get(position));
                EventBus.getDefault().post(effectSelectedEvent);
            }
        });
    }

    /**
     * mSelectIndex starts at 0, so the index-0 entry, which is drawn with the effect_null image,
     * is highlighted until the user picks something else.
     */
    private class EffectAdapter extends BaseQuickAdapter<EffectsLibrary.EffectsType, BaseViewHolder>{

        private int mSelectIndex = 0;

        public EffectAdapter(Context context) {
            super(R.layout.item_effect_effects,null);
            this.setNewData(EffectsLibrary.getAllFilterType());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, EffectsLibrary.EffectsType item) {
             helper.addOnClickListener(R.id.item_effect_filter);
             LinearLayout llBg = helper.getView(R.id.item_effect_filter);
            if(item.getIndex() == 0){
                helper.setImageResource(R.id.iv_filter,R.drawable.effect_null);
            }else{
                helper.setImageResource(R.id.iv_filter,EffectsLibrary.getImageResourceId(item));
            }
            helper.setText(R.id.tv_filter_name,EffectsLibrary.getEffectName(mContext,item));
            if(item.getIndex() == mSelectIndex){
                llBg.setBackgroundResource(R.drawable.shape_corner_boder_white);
            }else{
                llBg.setBackgroundResource(R.drawable.shape_transparent);
            }
        }

        /**
         * notifyDataSetChanged rebinds every row, so the old highlight is cleared and the new one
         * is drawn.
         */
        public void setSelectIndex(int position) {
            mSelectIndex = position;
            notifyDataSetChanged();
        }
    }
}
