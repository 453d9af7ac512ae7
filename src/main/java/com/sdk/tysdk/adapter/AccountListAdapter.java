/*
 * Shows each saved UserInfo as a row with its username. A tap on the row calls onClick and a tap
 * on its delete button calls onDelete, both on one Onclick listener, which may be unset. The list
 * is kept by reference, so the caller changes it and then calls notifyDataSetChanged.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

/**
 * 登录框的已保存账号下拉列表：每行一个账号，点行选中，点删除按钮删除
 */
public class AccountListAdapter extends BaseAdapter {

    /**
     * Row callbacks; each call receives the UserInfo bound to the tapped row.
     */
    public interface Onclick {
        void onClick(UserInfo item);

        void onDelete(UserInfo item);
    }

    private List<UserInfo> list;
    private Activity activity;
    private Onclick onclick;

    public AccountListAdapter(List<UserInfo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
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
        // The id is the position, so ids shift after an account is deleted.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with its parent but not attached, so the row keeps its layout parameters.
            view = activity.getLayoutInflater().inflate(Ry.layout.tysdkn_login_dialog_account_list_item, viewGroup, false);
        }
        final UserInfo item = list.get(position);
        ((TextView) view.findViewById(Ry.id.tysdkn_login_dialog_account_list_item_account)).setText(item.username);
        // Listeners are set again on every bind, so a reused row acts on the account it now shows,
        // not on the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onclick is read at tap time, so a listener set after the rows are drawn still
                // gets calls.
                if (onclick != null) {
                    onclick.onClick(item);
                }
            }
        });
        view.findViewById(Ry.id.tysdkn_login_dialog_account_list_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onDelete(item);
                }
            }
        });
        return view;
    }
}
