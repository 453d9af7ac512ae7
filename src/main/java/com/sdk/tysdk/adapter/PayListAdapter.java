/*
 * Shows a list of pay-way code strings as selectable rows and reports the clicked row to a
 * listener. getView picks each row's label and icon by substring match, and highlights the row
 * whose index equals pos. A click saves the index in pos, works out a channel name and numeric
 * type from the same code, calls the IPayType listener if one is set, then calls
 * notifyDataSetChanged so the visible rows rebind and the highlight moves.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends BaseAdapter {

    /**
     * Index of the highlighted row; it starts at 0, so the first row shows as chosen before any
     * click, and it is not reset when the list changes.
     */
    private int pos = 0;
    private IPayType payType;
    /**
     * payChannel and type live on the adapter rather than in the click handler, so a code that
     * assigns nothing new passes whatever an earlier click left; before any click payChannel is
     * null and type is 0.
     */
    private String payChannel;
    private int type;
    private String payWay;

    public interface IPayType {
        void payType(String payChannel, int type,String payWay);
    }

    public void setOnclickListener(IPayType payType){
        this.payType=payType;
    }

    protected LayoutInflater inflater;
    protected List<String> list;
    protected Context context;

    public PayListAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        // A null list becomes an empty one so getCount returns 0 instead of throwing; a non-null
        // list is kept by reference, so the caller's later edits appear after
        // notifyDataSetChanged.
        if (list == null) {
            this.list = new ArrayList<String>();
        } else this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when entries before it are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(Ry.layout.tysdkn_pay_item, null);
            holder = new ViewHolder();
            holder.tysdkn_pay_type_img = (ImageView) view.findViewById(Ry.id.tysdkn_pay_type_img);
            holder.tysdkn_pay_type_tv = (TextView) view.findViewById(Ry.id.tysdkn_pay_type_tv);
            holder.tysdkn_pay_type_rl = (RelativeLayout) view.findViewById(Ry.id.tysdkn_pay_type_rl);
            holder.tysdkn_pay_type_sel_img = (ImageView) view.findViewById(Ry.id.tysdkn_pay_type_sel_img);

            // The holder is cached in the tag so recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        // Tests run in this order, so a code holding both "wei" and "ali" gets the WeChat label;
        // "z_pay_wei_xin" and "officialweixin" match the first branch, "alipayh5" the second and
        // "spay_small" the last.
        if (list.get(position).contains("wei")) {

            holder.tysdkn_pay_type_tv.setText("微信支付");
            holder.tysdkn_pay_type_img.setImageResource(Ry.drawable.tysdkn_recharge_wechat);
        } else if (list.get(position).contains("ali")) {
                holder.tysdkn_pay_type_tv.setText("支付宝支付");
                holder.tysdkn_pay_type_img.setImageResource(Ry.drawable.tysdkn_zhifubao_img);
        } else if (list.get(position).contains("gamepay")) {

            holder.tysdkn_pay_type_tv.setText("宇币支付");
            holder.tysdkn_pay_type_img.setImageResource(Ry.drawable.tysdkn_recharge_yubi);
        } else if (list.get(position).contains("ptb")) {
            holder.tysdkn_pay_type_tv.setText("余额支付");
            holder.tysdkn_pay_type_img.setImageResource(Ry.drawable.tysdkn_recharge_yue);
        } else if (list.get(position).contains("small")) {
            holder.tysdkn_pay_type_tv.setText("微信支付");
            holder.tysdkn_pay_type_img.setImageResource(Ry.drawable.tysdkn_recharge_wechat);
        }


        if (pos == position) {
            holder.tysdkn_pay_type_rl.setBackgroundResource(Ry.drawable.tysdkn_recharge_choose_stroke);
            holder.tysdkn_pay_type_sel_img.setVisibility(View.VISIBLE);
        } else {
            holder.tysdkn_pay_type_rl.setBackgroundResource(Ry.drawable.tysdkn_recharge_choose_stroke_nor);
            holder.tysdkn_pay_type_sel_img.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled row's click uses the position
        // captured in this call, not the one it was first built for.
        holder.tysdkn_pay_type_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.w("TYYSDK", "payType : "+list.get(position));
                // Set before the listener check so the highlight moves even when no listener is
                // registered.
                pos = position;
                // Click mapping: "wei" and "small" give type 2, "ali" gives 1 and "gamepay" gives
                // 3; here "ptb" is tested before "gamepay", the reverse of the display order
                // above.
                if (null!=payType){
                    // "ptb" only changes the channel name; type keeps its previous value
                    if (list.get(position).contains("wei")) {
                        payChannel = "微信";
                        type = 2;
                    }else if (list.get(position).contains("ali")) {
                        payChannel = "支付宝";
                        type = 1;
                    }else if (list.get(position).contains("ptb")) {
                        payChannel = "余额";
                    }else if (list.get(position).contains("gamepay")) {
                        payChannel = "宇币支付";
                        type = 3;
                    }else if (list.get(position).contains("small")) {
                        payChannel = "微信";
                        type = 2;
                    }

                    // The third argument is the raw entry, so the listener can tell apart codes
                    // that share a channel and type, such as "weixin" and "spay_small".
                    payType.payType(payChannel,type,list.get(position));
                }

                // Rebinds the rows so the old selection loses its stroke and check image and the
                // clicked row gains them.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public static class ViewHolder {
        RelativeLayout tysdkn_pay_type_rl;
        ImageView tysdkn_pay_type_img;
        TextView tysdkn_pay_type_tv;
        ImageView tysdkn_pay_type_sel_img;
    }
}
