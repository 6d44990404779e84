/*
 * Offers six blur levels, 0 to 5, for a single bitmap. Level 0 shows the effect_null drawable, and
 * each other level shows the bitmap blurred with radius level × 4. The item matching mSelectIndex
 * gets a white border. Clicks are registered as child clicks on the image view, and setSelectIndex
 * moves the highlight and rebinds every item.
 */
package com.zensatra.tiktokwallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zensatra.tiktokwallpaper.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VagueLevelAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Level 1 is highlighted until setSelectIndex changes it.
     */
    private int mSelectIndex = 1;
    private Bitmap mBitmapThumb;

    public VagueLevelAdapter(Context context,Bitmap bitmap) {
        super(R.layout.item_vague_level, null);
        mBitmapThumb=bitmap;
        List<Integer> list=new ArrayList<>();
        list.add(0);
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(5);
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.addOnClickListener(R.id.item_vague_level);
        RoundedImageView imageView = helper.getView(R.id.item_vague_level);
        if (item==0){
            helper.setImageResource(R.id.item_vague_level,R.drawable.effect_null);
        }else {
            // For level 3 this builds BlurTransformation(12, 6), meaning blur radius 12 with
            // sampling 6.
            Glide.with(mContext).load(mBitmapThumb)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(item*4,6)))
                    .into(imageView);
        }
        // Both border branches are set because views are recycled and may carry the previous
        // highlight.
        if (item == mSelectIndex) {
            imageView.setBorderColor(mContext.getResources().getColor(R.color.white));
        } else {
            imageView.setBorderColor(mContext.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Compared against the item values 0 to 5, so any other value highlights nothing;
     * notifyDataSetChanged rebinds all items, which reloads every blurred image.
     */
    public void setSelectIndex(int value) {
        mSelectIndex = value;
        notifyDataSetChanged();
    }
}
