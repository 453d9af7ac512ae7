/*
 * Grid adapter over a list of local image paths; each cell shows a square-cropped thumbnail loaded
 * by Picasso. The adapter reads the list passed to its constructor directly, so changes to that
 * list appear after notifyDataSetChanged.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 选择照片对话框里的九宫格：每格显示一张已选的本地图片
 */
public class SeletePhotAdapter extends BaseAdapter {

    private List<String> paths;
    private Activity activity;

    public SeletePhotAdapter(List<String> paths, Activity activity) {
        this.paths = paths;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        // 90dp in pixels, e.g. 270 at density 3.0. The value serves as both the row height and the
        // size Picasso decodes to.
        int size = (int) (90 * activity.getResources().getDisplayMetrics().density);
        // Recycled views already have their layout params and scale type, so only new views are
        // set up.
        if (imageView == null) {
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loading into a recycled view makes Picasso replace that view's earlier request, so a
        // scrolled cell does not end up with the previous path's image.
        Picasso.with(activity).load(new File(paths.get(position))).resize(size, size).centerCrop().into(imageView);
        return imageView;
    }
}
