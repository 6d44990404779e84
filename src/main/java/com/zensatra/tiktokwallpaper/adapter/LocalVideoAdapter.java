/*
 * Shows local videos as a grid of square thumbnails, grouped under year-and-month title rows,
 * using item type 0 for video cells and type 1 for titles. When data is set, setNewData also
 * builds a separate list of WpVideo objects from the video items, in the same order. Clicking a
 * thumbnail finds its WpVideo by matching the video path and opens the preview with it.
 * getSpanSize lets a three-column grid give each thumbnail one column and each title the whole
 * row.
 */
package com.zensatra.tiktokwallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensatra.tiktokwallpaper.LocalVideo;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.model.WpVideo;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;
import com.zensatra.tiktokwallpaper.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocalVideoAdapter extends BaseMultiItemQuickAdapter<LocalVideo, BaseViewHolder> {
    private Context context;
    /**
     * Side length in pixels of every square thumbnail, computed once from the screen width.
     */
    private int mItemWidth;

    /**
     * Holds one WpVideo per type-0 item, in data order, and nothing for title rows, so its indices
     * are not adapter positions; setNewData rebuilds it.
     */
    private List<WpVideo> wpVideoList = new ArrayList<>();

    public LocalVideoAdapter(Context context) {
        // Starts with no data; items arrive through setNewData.
        super(null);
        // The type numbers 0 and 1 must match LocalVideo.getItemType and the checks in convert and
        // getSpanSize.
        addItemType(0, R.layout.item_localvideo);
        addItemType(1, R.layout.item_local_title);
        this.context = context;
        // Subtracts the spacing dimension and splits the rest into three columns with integer
        // division, e.g. 1080 px screen minus 36 px gives 1044 / 3 = 348 px per cell.
        mItemWidth = (Utils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_12)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LocalVideo localVideo) {
        switch (localVideo.getItemType()) {
            case 0:
                ImageView thumbnail = helper.getView(R.id.item_video_img);

                // The size is set on every bind so recycled views also get the square size.
                ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
                layoutParams.width = mItemWidth;
                layoutParams.height = mItemWidth;
                thumbnail.setLayoutParams(layoutParams);

                Utils.setImage(context, "file://" + localVideo.getThumbPath(), thumbnail);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview receives the WpVideo whose video URL equals this item's
                        // video path, located by getPosition.
                        IntentUtil.toPreviewActivity(context, 0, 0L, wpVideoList
                                .get(getPosition(localVideo.getVideoPath())));
                    }
                });
                break;
            case 1:
                // Title items carry their time as "yyyy-MM-dd" text, parsed only to extract the
                // year and month.
                String modiftyTime = localVideo.getModifyTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = sdf.parse(modiftyTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar months are zero-based, so a value of 2 becomes 3, which
                    // getMonthName turns into "March".
                    int month = calendar.get(Calendar.MONTH) + 1;
                    String curDate = calendar.get(Calendar.YEAR) + " " + getMonthName(month);
                    helper.setText(R.id.item_local_title, curDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 获取视频文件位置
     *
     * @param path
     * @return
     */
    private int getPosition(String path) {
        // Linear search returning the wpVideoList index of the first entry whose video URL equals
        // path, or -1 when none matches; path must be non-null because equals is called on it.
        for (int i = 0; i < getData().size(); i++) {
            if (path.equals(wpVideoList.get(i).getVideoUrl())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Span lookup for a three-column grid: positions at or past the data size and type-1 titles
     * take all 3 columns, type-0 videos and any other type take 1.
     */
    public int getSpanSize(int position) {
        if (position >= getData().size()) {
            return 3;
        }
        if (getData().get(position).getItemType() == 0) {
            return 1;
        } else if (getData().get(position).getItemType() == 1) {
            return 3;
        }
        return 1;
    }

    @Override
    public void setNewData(List<LocalVideo> data) {
        // Runs first so the adapter holds the new list before the WpVideo list is rebuilt; a null
        // list leaves wpVideoList unchanged.
        super.setNewData(data);
        if (data != null) {
            wpVideoList.clear();
            for (LocalVideo video : data) {
                if (video.getItemType() == 0) {
                    WpVideo wpVideo = new WpVideo();
                    wpVideo.setThumbUrl(video.getThumbPath());
                    wpVideo.setVideoUrl(video.getVideoPath());
                    wpVideo.setAlbumId(0L);
                    wpVideoList.add(wpVideo);
                }
            }
        }
    }

    /**
     * Maps 1 to 12 onto English month names; any other value gives an empty string.
     */
    private String getMonthName(int month) {
        switch (month) {
            case 1:
                return "January";
            case 2:
                return "February";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "August";
            case 9:
                return "September";
            case 10:
                return "October";
            case 11:
                return "November";
            case 12:
                return "December";
        }
        return "";
    }
}
