package com.zensatra.tiktokwallpaper;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zensatra.tiktokwallpaper.activity.BaseActivity;
import com.zensatra.tiktokwallpaper.bean.event.MainRefreshEvent;
import com.zensatra.tiktokwallpaper.bean.model.AppParams;
import com.zensatra.tiktokwallpaper.bean.response.AppParamsRspBean;
import com.zensatra.tiktokwallpaper.fragment.ClassificationFragment;
import com.zensatra.tiktokwallpaper.fragment.LocalFragment;
import com.zensatra.tiktokwallpaper.fragment.RecommendVideoFragment;
import com.zensatra.tiktokwallpaper.fragment.SelectedFragment;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.MCache;

import org.greenrobot.eventbus.EventBus;

/**
 * Home: the recommended, classification, album and local tabs in a pager; the menu opens the hot
 * rank, latest uploads, local videos, register and about screens. Tapping the selected
 * recommended tab again reloads it; the app parameters are fetched once at start.
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.main_viewpager);
        tabLayout = findViewById(R.id.main_tabs);
    }

    @Override
    protected void initData() {
        final Fragment[] fragments = {new RecommendVideoFragment(), new ClassificationFragment(),
                new SelectedFragment(), new LocalFragment()};
        final String[] titles = getResources().getStringArray(R.array.main_tabs);
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        NetDao.getAppParams(this, new NetDao.OnAppParamsListener() {
            @Override
            public void onSuccess(AppParamsRspBean appParamsRspBean) {
                if (Constant.SUCCESS.equals(appParamsRspBean.getBody().getCode())) {
                    AppParams appParams = appParamsRspBean.getBody().getAppParams();
                    MCache.setCheckSwitch(appParams.getCheckSwitch());
                    MCache.setPlanApkUrl(appParams.getPlanApkUrl());
                    MCache.setFreeVideoApkUrl(appParams.getFreeVideoApkUrl());
                    MCache.setDownLoadVideoUrl(appParams.getDownLoadVideoUrl());
                }
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
            }
        });
    }

    @Override
    protected void setListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    EventBus.getDefault().post(new MainRefreshEvent());
                }
            }
        });
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setTitle(R.string.app_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_hot_rank) {
            IntentUtil.toHotRankActivity(this, 0);
        } else if (id == R.id.menu_latest_upload) {
            IntentUtil.toHotRankActivity(this, 1);
        } else if (id == R.id.menu_local_video) {
            IntentUtil.toLocalVideoActivity(this);
        } else if (id == R.id.menu_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.menu_about) {
            IntentUtil.toAboutActivity(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
