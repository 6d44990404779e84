/*
 * Builds a blur settings panel with a horizontal row of six blur strengths, drawn with a thumbnail
 * of the video, and a horizontal row of eight blur masks. Choices leave the fragment only as
 * EventBus posts, a VagueLevelEvent carrying the chosen BlurLevel and a VagueBoundEevent carrying
 * the chosen VagueModel, so whatever renders the effect must subscribe to both. The video path and
 * the starting mask index arrive as arguments from newInstance. During setup the starting mask is
 * posted at once, while the strength row only highlights its fourth entry and posts nothing until
 * tapped.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.adapter.VagueLevelAdapter;
import com.zensatra.tiktokwallpaper.bean.event.VagueBoundEevent;
import com.zensatra.tiktokwallpaper.bean.event.VagueLevelEvent;
import com.zensatra.tiktokwallpaper.bean.model.VagueModel;
import com.zensatra.tiktokwallpaper.effects.mode.BlurLevel;
import com.zensatra.tiktokwallpaper.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VagueSettingFragment extends BaseFragment {

    private String mPath;
    /**
     * Index into the eight masks built by VagueModelAdapter; it must lie in 0 to 7, or the get
     * call at the end of initVagueModelSetting throws.
     */
    private int mInitVagueModelIndex;

    /**
     * Filled by initVagueLevelSetting and read by tap position, so its order must match the
     * strength row.
     */
    private List<BlurLevel> mBlurLevels = new ArrayList<>();
    private RecyclerView rvVagueLevel;
    private RecyclerView rvVagueModel;

    /**
     * These argument keys must match the ones read in onCreate.
     */
    public static Fragment newInstance(String path, int vagueModelIndex) {
        VagueSettingFragment vagueSettingFragment = new VagueSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", path);
        bundle.putInt("vagueModelIndex", vagueModelIndex);
        vagueSettingFragment.setArguments(bundle);
        return vagueSettingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mPath stays null and the starting mask index keeps its default of 0.
        if (getArguments() != null) {
            mPath = getArguments().getString("videoPath");
            mInitVagueModelIndex = getArguments().getInt("vagueModelIndex", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_effect_setting_vague, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvVagueLevel = view.findViewById(R.id.rv_vague_level);
        rvVagueModel = view.findViewById(R.id.rv_vague_model);
        initVagueLevelSetting();
        initVagueModelSetting();
    }

    private void initVagueLevelSetting() {
        // Step i gets level i as a float. The radius is 1.5 for i 0 and 1, 2.0 for i 2 and 2.5 for
        // i 3 to 5. For example, i 4 gives level 4.0 with radius 2.5.
        for (int i = 0; i < 6; i++) {
            BlurLevel blurLevel = new BlurLevel();
            if (i == 0) {
                blurLevel.setLevel(0.0f);
                blurLevel.setRadius(1.5f);
                blurLevel.setLevelName("无");
            } else if (i == 1) {
                blurLevel.setLevel(1.0f);
                blurLevel.setRadius(1.5f);
                blurLevel.setLevelName("一级");
            } else if (i == 2) {
                blurLevel.setLevel(2.0f);
                blurLevel.setRadius(2.0f);
                blurLevel.setLevelName("二级");
            } else if (i == 3) {
                blurLevel.setLevel(3.0f);
                blurLevel.setRadius(2.5f);
                blurLevel.setLevelName("三级");
            } else if (i == 4) {
                blurLevel.setLevel(4.0f);
                blurLevel.setRadius(2.5f);
                blurLevel.setLevelName("四级");
            } else if (i == 5) {
                blurLevel.setLevel(5.0f);
                blurLevel.setRadius(2.5f);
                blurLevel.setLevelName("五级");
            }
            mBlurLevels.add(blurLevel);
        }

        // The strength adapter gets a single thumbnail bitmap of the video at mPath to show the
        // levels on.
        Bitmap bitmap = Utils.getVideoThumbnail(mPath);
        VagueLevelAdapter vagueLevelAdapter = new VagueLevelAdapter(getActivity(), bitmap);
        vagueLevelAdapter.setEnableLoadMore(false);
        // Index 3 is highlighted at start, the entry with level 3.0 and radius 2.5, but no
        // VagueLevelEvent is posted for it here.
        vagueLevelAdapter.setSelectIndex(3);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVagueLevel.setLayoutManager(manager);
        rvVagueLevel.setAdapter(vagueLevelAdapter);

        vagueLevelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap position doubles as the index into mBlurLevels, so the adapter's rows
                // must keep the same 0 to 5 order.
                vagueLevelAdapter.setSelectIndex(position);
                BlurLevel blurLevel = mBlurLevels.get(position);
                EventBus.getDefault().post(new VagueLevelEvent(blurLevel));
            }
        });
    }

    private void initVagueModelSetting() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVagueModel.setLayoutManager(manager);
        // A new adapter is created on each call, so all eight masks are built again each time the
        // view is set up.
        VagueModelAdapter vagueModelAdapter = new VagueModelAdapter(getActivity());
        vagueModelAdapter.setEnableLoadMore(false);
        vagueModelAdapter.setSelectIndex(mInitVagueModelIndex);
        rvVagueModel.setAdapter(vagueModelAdapter);
        vagueModelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                vagueModelAdapter.setSelectIndex(position);
                VagueBoundEevent vagueBoundEevent = new VagueBoundEevent();
                // The posted model comes from the adapter's own data, where a row's position
                // equals that model's modelIndex because the constructor adds the models in index
                // order.
                vagueBoundEevent.setBlurModel(vagueModelAdapter.getData().get(position));
                EventBus.getDefault().post(vagueBoundEevent);
            }
        });

        // Posting the starting mask once lets subscribers begin from the same choice the highlight
        // shows, without waiting for a tap.
        VagueBoundEevent vagueBoundEevent = new VagueBoundEevent();
        vagueBoundEevent.setBlurModel(vagueModelAdapter.getData().get(mInitVagueModelIndex));
        EventBus.getDefault().post(vagueBoundEevent);
    }


    /**
     * Holds a fixed list of eight blur masks and draws each one as an image, outlining the
     * selected one in white and the rest in transparent.
     */
    public class VagueModelAdapter extends BaseQuickAdapter<VagueModel, BaseViewHolder> {

        /**
         * Compared against each item's modelIndex, not its row position; the two agree because the
         * models are added in order.
         */
        private int mSelectIndex = 0;

        public VagueModelAdapter(Context context) {
            super(R.layout.item_vague_model, null);
            List<VagueModel> models = new ArrayList<>();
            // Masks 0 to 4 share shader type 0 and differ only in their four-value arrays. Masks 5
            // to 7 share one array and differ only in shader type, 1, 2 and 3.
            for (int i = 0; i < 8; i++) {
                VagueModel model = new VagueModel();
                model.setModelIndex(i);
                if (i == 0) {
                    model.setShaderType(0);
                    float[] array = {0.1f, 0.9f, 0.2f, 0.8f};
                    model.setVagueModelArray(array);
                } else if (i == 1) {
                    model.setShaderType(0);
                    float[] array = {0.9f, 0.1f, 0.8f, 0.2f};
                    model.setVagueModelArray(array);
                } else if (i == 2) {
                    model.setShaderType(0);
                    float[] array = {0.3f, 0.7f, 0.0f, 1.0f};
                    model.setVagueModelArray(array);
                } else if (i == 3) {
                    model.setShaderType(0);
                    float[] array = {0.0f, 1.0f, 0.25f, 0.75f};
                    model.setVagueModelArray(array);
                } else if (i == 4) {
                    model.setShaderType(0);
                    float[] array = {1.0f, 0.0f, 1.0f, 0.0f};
                    model.setVagueModelArray(array);
                } else if (i == 5) {
                    model.setShaderType(1);
                    float[] array = {1.0f, 0.0f, 1.0f, 0.0f};
                    model.setVagueModelArray(array);
                } else if (i == 6) {
                    model.setShaderType(2);
                    float[] array = {1.0f, 0.0f, 1.0f, 0.0f};
                    model.setVagueModelArray(array);
                } else if (i == 7) {
                    model.setShaderType(3);
                    float[] array = {1.0f, 0.0f, 1.0f, 0.0f};
                    model.setVagueModelArray(array);
                }
                models.add(model);
            }
            // The list passes null to super and installs the models here once all eight are built.
            setNewData(models);
        }

        @Override
        protected void convert(BaseViewHolder helper, VagueModel item) {
            // Registering the image as a child click target is what routes taps to the
            // OnItemChildClickListener set in initVagueModelSetting.
            helper.addOnClickListener(R.id.item_vague_model);
            if (item.getModelIndex() == 0) {
                helper.setImageResource(R.id.item_vague_model, R.mipmap.vague_model_1);
            } else if (item.getModelIndex() == 1) {
                helper.setImageResource(R.id.item_vague_model, R.mipmap.vague_model_2);
            } else if (item.getModelIndex() == 2) {
                helper.setImageResource(R.id.item_vague_model, R.mipmap.vague_model_3);
            } else if (item.getModelIndex() == 3) {
                helper.setImageResource(R.id.item_vague_model, R.mipmap.vague_model_4);
            } else if (item.getModelIndex() == 4) {
                helper.setImageResource(R.id.item_vague_model, R.mipmap.vague_model_5);
            } else if (item.getModelIndex() == 5) {
                helper.setImageResource(R.id.item_vague_model, R.mipmap.vague_model_6);
            } else if (item.getModelIndex() == 6) {
                helper.setImageResource(R.id.item_vague_model, R.mipmap.vague_model_7);
            } else if (item.getModelIndex() == 7) {
                helper.setImageResource(R.id.item_vague_model, R.mipmap.vague_model_8);
            }
            // Every bind sets the border color explicitly, so a recycled view that once showed the
            // selected mask is reset to transparent.
            RoundedImageView roundedImageView = helper.getView(R.id.item_vague_model);
            if (item.getModelIndex() == mSelectIndex) {
                roundedImageView.setBorderColor(mContext.getResources().getColor(R.color.white));
            } else {
                roundedImageView.setBorderColor(mContext.getResources().getColor(R.color.transparent));
            }
        }


        public void setSelectIndex(int selectIndex) {
            mSelectIndex = selectIndex;
            // Every row is rebound because both the old and the new selection change their border.
            notifyDataSetChanged();
        }
    }
}
