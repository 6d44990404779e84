/*
 * Shows albums in item_home_vip cells with a cover image and name; tapping a cell opens that
 * album's detail screen through IntentUtil.
 */
package com.zensatra.tiktokwallpaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.utils.IntentUtil;

public class VipAlbumAdapter extends BaseQuickAdapter<VideoAlbum, BaseViewHolder> {

    public VipAlbumAdapter(Context context) {
        super(R.layout.item_home_vip, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoAlbum album) {
        ImageView thumbnail = helper.getView(R.id.item_video_img);
        // A null or empty URL clears any Glide request on the recycled view first, so a late load
        // cannot overwrite the default icon.
        if (!TextUtils.isEmpty(album.getThumbUrl())) {
            Glide.with(mContext).load(album.getThumbUrl()).into(thumbnail);
        } else {
            Glide.with(mContext).clear(thumbnail);
            thumbnail.setImageResource(R.mipmap.default_album_icon);
        }
        helper.setText(R.id.item_album_title, album.getAlbumName());
        // The listener is replaced on every bind so it captures the album currently bound to this
        // view.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toVideoAlbumDetailActivity(mContext, album);
            }
        });
    }
}
