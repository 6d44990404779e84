/*
 * Lets the user try blur, lens filter and effect settings on a live video preview and then export
 * the result to a new MP4. Three child setting pages post EventBus events. The @Subscribe handlers
 * apply each choice to the VideoPreviewView and record it in one EffectSettingOptions instance,
 * and the Save logic reads that instance to decide what to do. On Save, a VideoClipper renders the
 * whole clip with the current settings and reports progress through callbacks that are passed to
 * mHandler. When it finishes, the file is sent to the media scanner, the fragment hides itself and
 * an EditVideoEvent carries the output path.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.WallApplication;
import com.zensatra.tiktokwallpaper.bean.event.ClearEffectSettingEvent;
import com.zensatra.tiktokwallpaper.bean.event.EditVideoEvent;
import com.zensatra.tiktokwallpaper.bean.event.EffectSelectedEvent;
import com.zensatra.tiktokwallpaper.bean.event.FilterSelectEvent;
import com.zensatra.tiktokwallpaper.bean.event.VagueBoundEevent;
import com.zensatra.tiktokwallpaper.bean.event.VagueLevelEvent;
import com.zensatra.tiktokwallpaper.bean.model.EffectSettingOptions;
import com.zensatra.tiktokwallpaper.bean.model.VagueModel;
import com.zensatra.tiktokwallpaper.effects.EffectsLibrary;
import com.zensatra.tiktokwallpaper.effects.FilterLibrary;
import com.zensatra.tiktokwallpaper.effects.VideoPreviewView;
import com.zensatra.tiktokwallpaper.effects.mediacodec.VideoClipper;
import com.zensatra.tiktokwallpaper.effects.mode.BlurLevel;
import com.zensatra.tiktokwallpaper.utils.FileUtil;
import com.zensatra.tiktokwallpaper.utils.Utils;
import com.zensatra.tiktokwallpaper.widget.CustomViewPager;
import com.zensatra.tiktokwallpaper.widget.MyAdProgressBarDialog;
import com.zensatra.tiktokwallpaper.widget.TabEntity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnTouchListener only so the root view can consume touches that reach it (onTouch
 * always returns true).
 */
public class EffectEditFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {


    private VideoPreviewView videoPreviewView;
    private String mVideoPath;
    private int mVideoType;
    private int mVideoWidth;
    private int mVideoHeight;
    private ImageView ivReturn;
    /**
     * Set to level 3 with radius 2.5 the first time the preview surface changes, replaced by each
     * VagueLevelEvent, and handed to the clipper on export.
     */
    private BlurLevel currentBlurLevel;
    /**
     * Assigned only in onVagueBoundEevent; Save reads its bound array and shader type for the
     * export.
     */
    private VagueModel mVagueModel;
    private FilterLibrary.FilterType mCurrentFilterType = FilterLibrary.FilterType.NULL;
    private EffectsLibrary.EffectsType mCurrentEffectType = EffectsLibrary.EffectsType.NULL;
    private Button btSave;
    private ImageView ivPlayVideo;
    /**
     * Guards the one-time loading of the video when the preview surface first changes.
     */
    private boolean mSurfaceChanged = false;
    /**
     * Makes the pause after the first rendered frame happen once, so later rendering starts do not
     * stop playback.
     */
    private boolean firstOpenPause = false;
    private RadioGroup rgEffect;
    private CustomViewPager vpEffectSetting;
    private CommonTabLayout commonTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ViewPagerFragmentAdapter pagerAdapter;

    /**
     * Generated from the current time on the first export and kept, so every later export from
     * this instance writes to the same file name.
     */
    private String mSaveName;
    private String outputPath;
    /**
     * Message codes for mHandler: finished export, and a progress update whose obj is a Float.
     */
    static final int VIDEO_CUT_FINISH = 4;
    static final int VIDEO_CUT_UPDATE = 5;
    private MyAdProgressBarDialog progressBarDialog;
    /**
     * Holds the current blur, filter and effect choices plus a recorded baseline; Save uses both
     * to decide between exporting and just closing.
     */
    private EffectSettingOptions effectSettingOptions;


    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * builds the fragment; clipper callbacks post here so the toast and dialog work run on that
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_CUT_FINISH:
                    Toast.makeText(getActivity(), "Videos are saved in   " + outputPath, Toast.LENGTH_SHORT).show();
                    updatePhotoMedia(new File(outputPath));
                    // Without a dialog the toast and media scan still happen, but the fragment
                    // does not close and no EditVideoEvent is posted.
                    if (progressBarDialog != null) {
                        progressBarDialog.setProgress(100f);
                        progressBarDialog.setTip("Convert video completed");
                        // The one-second delay keeps the 100% "completed" state visible before the
                        // dialog is dismissed, the fragment hidden and the output path announced.
                        videoPreviewView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBarDialog.dismiss();
                                closeFragment();
                                EditVideoEvent event = new EditVideoEvent();
                                event.setEditVideoPath(outputPath);
                                EventBus.getDefault().post(event);
                            }
                        }, 1000);

                    }
                    break;
                case VIDEO_CUT_UPDATE:
                    // onProcess stores a boxed Float in obj, and this cast unboxes it.
                    float progress = (float) msg.obj;
                    if (progressBarDialog != null) {
                        progressBarDialog.setProgress(progress);
                        progressBarDialog.setTip("Converting video...");
                    }
                    break;
            }
        }
    };
    private String[] mTitles;
    /**
     * Indexed by tab position, in the same order as mTitles and the pager fragments (blur, filter,
     * effects).
     */
    private int[] mIconUnselectIds = {
            R.mipmap.effect_vague_normal, R.mipmap.effect_filter_normal,
            R.mipmap.effect_effects_normal};
    private int[] mIconSelectIds = {
            R.mipmap.effect_vague_selected, R.mipmap.effect_filter_selected,
            R.mipmap.effect_effects_selected};

    /**
     * Asks the media scanner to index the new file so gallery apps can list it; this needs an
     * attached activity.
     */
    private void updatePhotoMedia(File file) {
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        localIntent.setData(Uri.fromFile(file));
        getActivity().sendBroadcast(localIntent);
    }


    /**
     * The argument keys written here must match the keys read in onCreate.
     */
    public static Fragment newInstance(String videoPath, int type, int videoWidth, int videoHeight) {
        Fragment fragment = new EffectEditFragment();
        Bundle args = new Bundle();
        args.putString("videopath", videoPath);
        args.putInt("type", type);
        args.putInt("vWidth", videoWidth);
        args.putInt("vHeight", videoHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the path stays null and the width and height stay 0.
        if (getArguments() != null) {
            mVideoPath = getArguments().getString("videopath");
            mVideoType = getArguments().getInt("type");
            mVideoWidth = getArguments().getInt("vWidth");
            mVideoHeight = getArguments().getInt("vHeight");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect_edit, container, false);
        // Consuming touches at the root keeps them from reaching anything behind this fragment's
        // layout.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        setOnClickListener();

    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    @Subscribe
    public void onVagueLevelEvent(VagueLevelEvent levelEvent) {
        currentBlurLevel = levelEvent.getLevel();
        videoPreviewView.setBlurLevel(currentBlurLevel);
        effectSettingOptions.setBlurLevel(currentBlurLevel.getLevel());
    }
    @Subscribe
    public void onVagueBoundEevent(VagueBoundEevent boundEevent) {
          mVagueModel = boundEevent.getBlurModel();
          videoPreviewView.setShaderType(mVagueModel.getShaderType());
          // Only shader type 0 sends the four values of the bound array to the preview; for other
          // shader types only the type itself is set.
          if(mVagueModel.getShaderType() == 0){
              float[] modelArray = mVagueModel.getVagueModelArray();
              videoPreviewView.setBlurBound(modelArray[0],modelArray[1],modelArray[2],modelArray[3]);
          }
        effectSettingOptions.setBlurModel(mVagueModel);
    }

    @Subscribe
    public void onFilterSelectEvent(FilterSelectEvent filterselectEvent) {
        mCurrentFilterType = filterselectEvent.getFilterType();
        videoPreviewView.setLensFilter(FilterLibrary.getFilter(mCurrentFilterType));
        effectSettingOptions.setFilterType(mCurrentFilterType);

    }



    @Subscribe
    public void onEffectSelectedEvent(EffectSelectedEvent effectSelectedEvent) {
        mCurrentEffectType = effectSelectedEvent.getEffectsType();
        videoPreviewView.setEffectsFilter(EffectsLibrary.getEffect(mCurrentEffectType));
        effectSettingOptions.setEffectsType(mCurrentEffectType);

    }



    private void initView(View view) {
        videoPreviewView = view.findViewById(R.id.video_view);
        ivReturn = view.findViewById(R.id.effect_return);
        btSave = view.findViewById(R.id.effect_video_save);
        ivPlayVideo = view.findViewById(R.id.iv_play_video);
        rgEffect = view.findViewById(R.id.effect_radiogroup);
        vpEffectSetting = view.findViewById(R.id.effect_setting_vp);
        vpEffectSetting.setCanScroll(false);
        commonTabLayout = view.findViewById(R.id.effect_set_slidingtab);

        videoPreviewView.setOnFpsCallback(new VideoPreviewView.OnFpsCallback() {
            @Override
            public void onFpsCallback(float fps) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        Utils.getScreenHeight(getActivity());
        int screenWidth = Utils.getScreenWidth(getActivity());
        // The preview is fitted inside the screen width and the dimen_355 height. For a 1920x1080
        // landscape video the ratio is 0.5625; with a 1080 px screen and a dimen_355 of 1065 px
        // the limit is 0.986, so the preview is 1080 wide and 607 high. For a 1080x1920 portrait
        // video the ratio is 1.78, which is over the limit, so the preview is 1065 high and
        // 1065/1.78 ≈ 599 wide.
        float ratio = (float)mVideoHeight / (float)mVideoWidth;
        float defaultRatio = (float)getResources().getDimensionPixelSize(R.dimen.dimen_355) / (float)screenWidth;
        ViewGroup.LayoutParams lp = videoPreviewView.getLayoutParams();
        if(ratio <= defaultRatio){
            lp.width = screenWidth;
            lp.height = (int)(screenWidth*ratio);
        }else{
            lp.height = getResources().getDimensionPixelSize(R.dimen.dimen_355);
            lp.width = (int)(lp.height/ratio);
        }

        videoPreviewView.setLayoutParams(lp);
    }

    private void initData() {
        effectSettingOptions  = new EffectSettingOptions();
        effectSettingOptions.initOptions();
        // For type 1 the path is looked up in the HttpProxyCacheServer. If the file is fully
        // cached, the private getCacheFile method is called by reflection so playback and export
        // read the local file.
        if(mVideoType == 1){
            HttpProxyCacheServer proxyCacheServer = WallApplication.getProxy(getActivity());
            if(proxyCacheServer.isCached(mVideoPath)){
                Class proxyClass = proxyCacheServer.getClass();
                try {
                    Method getCacheFile = proxyClass.getDeclaredMethod("getCacheFile", String.class);
                    getCacheFile.setAccessible(true);
                    Object cached = getCacheFile.invoke(proxyCacheServer, mVideoPath);
                    if(cached != null){
                        mVideoPath = ((File) cached).getPath();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // The video path is given to the preview only when its surface first changes, because
        // rendering needs that surface. The default blur level is applied at the same moment.
        videoPreviewView.setOnSurfaceChangedCallback(new VideoPreviewView.OnSurfaceChangedCallback() {
            @Override
            public void onSurfaceChanged() {
                if(!mSurfaceChanged){
                    mSurfaceChanged = true;
                    videoPreviewView.setVideoPath(mVideoPath);
                    currentBlurLevel = new BlurLevel();
                    currentBlurLevel.setLevel(3);
                    currentBlurLevel.setRadius(2.5f);
                    currentBlurLevel.setLevelName("三级");
                    videoPreviewView.setBlurLevel(currentBlurLevel);
                }
            }
        });

        // pause once the first video frame has been rendered
        videoPreviewView.setOnInfoListener(new MediaPlayer.OnInfoListener()
        {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra)
            {
                // Pausing 20 ms after the first frame renders leaves a still frame on screen
                // instead of playing on open; the play button icon is switched to "play" to match.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if(!firstOpenPause){
                        firstOpenPause = true;
                        videoPreviewView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoPause();
                            }
                        }, 20);
                    }

                    
                }
                return false;
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        // The blur settings page receives the already resolved path (the cached file when one was
        // found) and the starting model index from the fresh options.
        fragments.add(VagueSettingFragment.newInstance(mVideoPath,effectSettingOptions.getBlurModel().getModelIndex()));
        fragments.add(new FilterSettingFragment());
        fragments.add(new EffectSettingFragment());
        mTitles = new String[]{"模糊","滤镜","特效"};
        // Builds one tab per title, using the selected and unselected icons at the same index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        commonTabLayout.setTabData(mTabEntities);
        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(),fragments,mTitles);
        vpEffectSetting.setAdapter(pagerAdapter);
        // Setting the offscreen limit to the page count keeps all three setting pages alive, so
        // their selections survive tab switches.
        vpEffectSetting.setOffscreenPageLimit(fragments.size());
    }

    private void setOnClickListener(){
        btSave.setOnClickListener(this);
        ivPlayVideo.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        rgEffect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        // The tab bar and the pager drive each other: selecting a tab moves the pager, and a page
        // change updates the selected tab.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpEffectSetting.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpEffectSetting.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and the surface texture are released only here. Hiding the fragment does not
        // reach this point.
        videoPreviewView.release();
        videoPreviewView.releaseSurfaceTexture();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Return and Save hide the fragment rather than remove it, so hiding is where playback has
        // to stop.
        if(hidden){
            videoPause();
        }
    }

    private void videoPause(){
        videoPreviewView.pause();
        ivPlayVideo.setImageResource(R.drawable.ic_baseline_play_arrow_32);
    }

    private void videoStart(){
        videoPreviewView.start();
        ivPlayVideo.setImageResource(R.drawable.ic_baseline_pause_32);
    }

    /**
     * Hides rather than removes, so the view, the preview player and the chosen settings stay in
     * place for when the fragment is shown again.
     */
    private void closeFragment(){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.commit();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.effect_return:
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.hide(this);
                transaction.commit();
                break;
            case R.id.effect_video_save:
                // When blur level is 0, there is no filter and there is no effect, nothing is
                // exported. The fragment closes, a ClearEffectSettingEvent is posted and the
                // baseline is reset to this neutral state.
                if(!(effectSettingOptions.getBlurLevel() == 0f && effectSettingOptions.getFilterType() == FilterLibrary.FilterType.NULL &&
                        effectSettingOptions.getEffectsType() == EffectsLibrary.EffectsType.NULL)){
                    // An export runs only if the options differ from the last recorded baseline.
                    // The baseline is recorded once the export has started, so pressing Save again
                    // without changes only closes.
                    if(effectSettingOptions.isChangeOptions()){
                        // Playback is paused before the export starts.
                        videoPause();
                        VideoClipper clipper = new VideoClipper(getActivity());
                        clipper.setInputVideoPath(mVideoPath);
                        clipper.setBlurLevel(currentBlurLevel);
                        clipper.setVagueBounds(mVagueModel.getVagueModelArray());
                        clipper.setShaderType(mVagueModel.getShaderType());
                        clipper.setLensFilter(FilterLibrary.getFilter(mCurrentFilterType));
                        clipper.setEffectsFilter(EffectsLibrary.getEffect(mCurrentEffectType));
                        new FileUtil();
                        if(TextUtils.isEmpty(mSaveName)){
                            mSaveName = System.currentTimeMillis() + ".mp4";
                        }
                        // The output file lives wherever FileUtil.getClipPath places mSaveName;
                        // outputPath is also read later by the finish handler.
                        outputPath = FileUtil.getClipPath(mSaveName); // 输出文件
                        clipper.setOutputVideoPath(outputPath);
                        clipper.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
                            @Override
                            public void onProcess(float progress) {
                                // Progress and finish callbacks only post messages; all UI work
                                // happens in mHandler.
                                Message msg = mHandler.obtainMessage(VIDEO_CUT_UPDATE);
                                msg.obj = progress;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFinish() {
                                mHandler.sendEmptyMessage(VIDEO_CUT_FINISH);
                            }
                        });
                        try {
                            Log.e("hero","-----PreviewActivity---clipVideo");
                            // Exports the whole clip, from 0 to the preview duration multiplied by
                            // 1000; a duration of 15000 gives an end value of 15000000.
                            clipper.clipVideo(0, videoPreviewView.getDuration() * 1000);
                            // The baseline is recorded only after clipVideo returns without
                            // throwing. On IOException the toast is shown, no dialog appears and
                            // the baseline is unchanged, so the next Save tries again.
                            effectSettingOptions.recordPreOptions();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Convert video failed", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // A dialog that cannot be cancelled is shown once the export has started;
                        // mHandler updates it and later dismisses it.
                        progressBarDialog = new MyAdProgressBarDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .show();
                        loadAd(progressBarDialog.getAdLayout());

                    }else{
                        closeFragment();
                    }

                }else{
                    closeFragment();
                    EventBus.getDefault().post(new ClearEffectSettingEvent());
                    effectSettingOptions.recordPreOptions();
                }

                break;
            case R.id.iv_play_video:
                if(videoPreviewView.isPlaying()){
                    videoPause();
                }else{
                    videoStart();
                }
                break;
        }
    }

    /**
     * A banner is added only when the dialog's ad layout has no children, so it never holds two
     * banners.
     */
    private void loadAd(LinearLayout layout){
        if(layout.getChildCount() <= 0){
            AdView adView = new AdView(getActivity());
            adView.setAdSize(getAdSize(layout));
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            layout.addView(adView);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        }
    }
    private AdSize getAdSize(LinearLayout layout) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = layout.getWidth();
        // Before layout the width is 0, so the full screen width is used instead.
        if(adWidthPixels == 0){
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive banner API takes the width in dp. For example, 1080 px at density 2.75
        // gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }


    /**
     * Copies the given fragment list but takes its page count from the titles, so both must have
     * the same length.
     */
    class ViewPagerFragmentAdapter extends FragmentPagerAdapter{

        private String[] titles;
        List<Fragment> fragmentList=new ArrayList<Fragment>();

        public ViewPagerFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList,String[] titles) {
            super(fm);
            this.titles = titles;
            this.fragmentList.addAll(fragmentList);
        }

        @NonNull
        @Override
        public Fragment getItem(int pos) {
            return fragmentList.get(pos);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
