/*
 * Shows a list of image strings as swipeable pages with a "current/total" label, and returns via
 * onBack when an image is tapped. newInstance packs the list and the starting index into the
 * argument Bundle, and onCreateView reads them back to build the pager, so the view can only be
 * built once those arguments are set.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.tysdk.adapter.ImgDisplayAdapter;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ImgeBrowseFragment extends NewBaseF{
    public static final String TAG = ImgeBrowseFragment.class.getSimpleName();

    public ImgeBrowseFragment(OnFragJumpListener jumpF) {
        super(jumpF);
    }
    /**
     * Stores the zero-based start index under "position" and the image list under "imgs", the two
     * keys onCreateView reads.
     */
    public static ImgeBrowseFragment newInstance(ArrayList<String> imgs, int current, OnFragJumpListener jumpF) {
        Bundle args = new Bundle();
        args.putInt("position", current);
        args.putStringArrayList("imgs", imgs);
        ImgeBrowseFragment fragment = new ImgeBrowseFragment(jumpF);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Orientation changes need no handling here, so this is empty.
     */
    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final int position = arguments.getInt("position");
        final ArrayList<String> imgs = arguments.getStringArrayList("imgs");
        // Inflated with no parent and not attached; the fragment machinery adds the returned view
        // itself.
        View view = inflater.inflate(Ry.layout.tysdkn_imge_f, null, false);
        ViewPager vp = (ViewPager) view.findViewById(Ry.id.tysdkn_imgs_vp);
        final TextView indicator = (TextView) view.findViewById(Ry.id.tysdkn_imgs_tv);
        ImgDisplayAdapter adapter = new ImgDisplayAdapter(imgs,getActivity());
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
        // Set by hand because the page-change listener is registered only after setCurrentItem
        // runs. For example, position 2 with 5 images shows "3/5".
        indicator.setText((position+1)+"/"+imgs.size());
        vp.setCurrentItem(position);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so page index 0 of 4 images shows "1/4".
                indicator.setText((i+1)+"/"+imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        // A clickable root consumes touches that no child handles.
        view.setClickable(true);
        return view;
    }
}
