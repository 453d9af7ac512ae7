/*
 * Builds the main menu rows from the mainitem list in TYAppService.sNewInitSdkBean. Each row shows
 * the item's text and text color and an icon loaded from a URL: the selected or normal image, or
 * the user's avatar for the "我的1" entry. A red dot comes from the positions given to
 * setRedMsgNotify or from the shared hasnewnotice flag. setSelect marks one item and redraws, and
 * a selected row plays a short scale pulse on its icon and label.
 */
package com.sdk.tysdk.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRL;

import java.util.ArrayList;
import java.util.List;

public class MainactAdapter extends BaseAdapter {
  Context mContext;
  LayoutInflater mInflater;

  /**
   * Evaluated when the adapter is created. A present, non-empty config list is shared directly,
   * and getItems returns it. Otherwise an empty list is used.
   */
  List<MainItemBean> items = (TYAppService.sNewInitSdkBean == null || TYAppService.sNewInitSdkBean.mainitem == null
      || (TYAppService.sNewInitSdkBean.mainitem.size() < 1)) ? new ArrayList<MainItemBean>()
          : TYAppService.sNewInitSdkBean.mainitem;

  public MainactAdapter(Context context) {
    super();
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
  }

  private void clearSelect() {
    for (final MainItemBean bean : items) {
      bean.setSelected(false);
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public List<MainItemBean> getItems() {
    return items;
  }

  /**
   * Holds positions as strings, so position 2 matches the entry "2".
   */
  private ArrayList newMsgRed = null;

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder = null;

    if (convertView == null) {
      convertView = mInflater.inflate(Ry.layout.tysdkn_main_f_adapter_item_2, null, false);
      holder = new ViewHolder();

      holder.itemig = (ImageView) convertView.findViewById(Ry.id.tysdkn_main_f_item_iv);
      holder.headbg = (ImageView) convertView.findViewById(Ry.id.tysdkn_title_img_heard_gb);
      holder.itemred = (ImageView) convertView.findViewById(Ry.id.tysdkn_main_f_item_red);
      holder.itemcontent = (TextView) convertView.findViewById(Ry.id.tysdkn_main_f_item_tv);
      holder.tag = convertView.findViewById(Ry.id.tysdkn_main_f_item_tag);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The tag, red dot and avatar background are reset on every bind because recycled views keep
    // earlier state.
    holder.tag.setVisibility(View.INVISIBLE);
    holder.itemred.setVisibility(View.INVISIBLE);
    holder.headbg.setVisibility(View.GONE);

    if (position == 0) {
      holder.tag.setVisibility(View.VISIBLE);
    }

    final MainItemBean bean = items.get(position);
    holder.itemcontent.setText(bean.getContent());

    /**
     * 红点
     */
    if ((newMsgRed != null) && newMsgRed.contains("" + position)) {
      holder.itemred.setVisibility(View.VISIBLE);
    }else {
      holder.itemred.setVisibility(View.GONE);
    }

    // The shared flag is cleared on the first bind of the "消息" row. Later redraws show that dot
    // only if newMsgRed lists the position.
    if (TYAppService.hasnewnotice && bean.getContent().equals("消息")) {
      TYAppService.hasnewnotice = false;
      holder.itemred.setVisibility(View.VISIBLE);
    }

    // Row 0 never shows a red dot, overriding both sources above.
    if (position == 0) {
      holder.itemred.setVisibility(View.GONE);
    }

      RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.itemig.getLayoutParams();

      // The icon size is reset to 58 by 56 dp on each bind.
      lps.width = DimensionUtil.dip2px(mContext,58);
      lps.height = DimensionUtil.dip2px(mContext,56);
      holder.itemig.setLayoutParams(lps);

    //特殊处理头像
    if (bean.getContent().equals("我的1")) {
      RelativeLayout.LayoutParams lps2 = (RelativeLayout.LayoutParams) holder.itemig.getLayoutParams();

      lps.width = DimensionUtil.dip2px(mContext,33);
      lps.height = DimensionUtil.dip2px(mContext,33);
      holder.itemig.setLayoutParams(lps2);
    }

      /*
       * 适配图标
       */
    try {
      if (bean.isSelected()) {
        float y = holder.itemig.getTranslationY();
        // This animates translationY from its current value to the same value, so it changes
        // nothing visible and only serves as the step the scale animations run after.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(holder.itemig, "translationY", y, y);
        ObjectAnimator o3 = ObjectAnimator.ofFloat(holder.itemig, "scaleY", 1.0f, 1.5f, 1.0f);
        ObjectAnimator o4 = ObjectAnimator.ofFloat(holder.itemig, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator o33 = ObjectAnimator.ofFloat(holder.itemcontent, "scaleY", 1.0f, 1.5f, 1.0f);
        ObjectAnimator o44 = ObjectAnimator.ofFloat(holder.itemcontent, "scaleX", 1.0f, 1.5f, 1.0f);

        AnimatorSet s = new AnimatorSet();
        // The icon and the label each scale from 1.0 to 1.5 and back. The 50 ms duration set below
        // applies to every child animation.
        s.play(o3).with(o4).after(o1);
        s.play(o33).with(o44).after(o1);
        s.setDuration(50);
        s.start();
        holder.itemcontent.setTextColor(Color.parseColor(bean.getSeltextcolor()));
        if (bean.getContent().equals("我的1")) {
          // A selected "我的1" row shows the user's avatar with its background frame, but only when
          // an avatar URL exists.
          String img = TYAppService.tyuserinfo.getAvatar();
          if (!TextUtils.isEmpty(img)) {
            HttpUtils.onNetAcition(holder.itemig, img, 1);
            holder.headbg.setVisibility(View.VISIBLE);
          }

        } else {
          // If no image URL is configured, the method returns before loading anything.
          if (TextUtils.isEmpty(bean.getSelectbg())) {
            return convertView;
          }
          HttpUtils.onNetAcition(holder.itemig, bean.getSelectbg(), 1);
        }
      } else {
        holder.itemcontent.setTextColor(Color.parseColor(bean.getNortextcolor()));
        if (bean.getContent().equals("我的1")) {
          String pic = TYAppService.tyuserinfo.getAvatar();
          if (TextUtils.isEmpty(pic)) {
            return convertView;
          }
          HttpUtils.onNetAcition(holder.itemig, pic, 1);
        } else {
          if (TextUtils.isEmpty(bean.getNormalbg())) {
            return convertView;
          }
          HttpUtils.onNetAcition(holder.itemig, bean.getNormalbg(), 1);

        }

      }
    } catch (Exception e) {
      TYRL.e("适配主页按钮出错");
    }

    return convertView;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }


  /**
   * Replaces the red-dot positions and redraws every row.
   */
  public void setRedMsgNotify(ArrayList newMsgRed) {
    this.newMsgRed = newMsgRed;
    notifyDataSetChanged();
  }

  /**
   * An empty list returns without touching any flags. A null bean clears every selection but
   * returns without a redraw.
   */
  public void setSelect(MainItemBean bean) {
    if (items == null || items.size() < 1) {
      return;
    } else {
      clearSelect();
    }
    if (bean == null) {
      return;
    }
    for (MainItemBean b : items) {
      // Items are matched by content text, and only the first match is selected. A redraw happens
      // only when a match is found.
      if (b.getContent().equals(bean.getContent())) {
        b.setSelected(true);
        notifyDataSetChanged();
        break;
      }
    }

  }

  class ViewHolder {
    ImageView headbg;
    ImageView itemig;
    ImageView itemred;
    TextView itemcontent;
    View tag;
  }

}
