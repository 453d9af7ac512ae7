/*
 * Lists a user's sub-accounts with one extra trailing row for adding a new one. Sub-account rows
 * show the nickname, mark position 0 as current and open a rename dialog. The trailing row opens a
 * create dialog. Both dialogs read the entered name from the clicked view's tag and send it
 * through NetHandler.addNewmmId, with the sub-account's mem_id for a rename or an empty id for a
 * create. On success the callback updates the sub-account list held by TYAppService.tyuserinfo and
 * calls notifyDataSetChanged to redraw.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.Loginbean.Subaccount;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

public class IdManagerAdapter extends BaseAdapter {
  Context mContext;

  TYUserInfo mUserInfo;
  LayoutInflater mInflater;
  List<Subaccount> subaccounts = null;

  private static final int DEFAULT_TYPE = 0;
  private static final int ADD_ID_TYPE = 1;

  public IdManagerAdapter(TYUserInfo mUserInfo, Context mContext) {
    super();
    this.mUserInfo = mUserInfo;
    // Any missing link in the user-info chain leaves an empty local list, so getCount and the
    // view-type checks never see null.
    if ((this.mUserInfo == null) || (mUserInfo.getLoginbean() == null)
        || (mUserInfo.getLoginbean().getSubaccount() == null)) {
      subaccounts = new ArrayList<Subaccount>();
    } else {
      // This is the same list object held by the login bean, even while empty, so additions made
      // through the login bean later show up in the count.
      subaccounts = mUserInfo.getLoginbean().getSubaccount();
    }

    this.mContext = mContext;
    mInflater = LayoutInflater.from(mContext);
  }

  @Override
  public int getCount() {
    int count = 0;
    count = subaccounts.size();
    // The add row is always counted, so three sub-accounts give 4 rows and an empty list gives 1
    // row holding only the add entry.
    return count == 0 ? 1 : count + 1;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

    @Override
  public int getItemViewType(int position) {

    if (subaccounts == null || subaccounts.size() <= 0) {
      return ADD_ID_TYPE;
    }
    // The row at index size is the trailing add row. With 3 sub-accounts, positions 0 to 2 are
    // DEFAULT_TYPE and position 3 is ADD_ID_TYPE.
    if (position == subaccounts.size()) {
      return ADD_ID_TYPE;
    } else {
      return DEFAULT_TYPE;
    }
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    ViewHolderAdd add_holder = null;

    final int itemViewType = getItemViewType(position);
    // A fresh view gets the holder for its type stored in its tag. Because getViewTypeCount
    // reports both types, a recycled convertView is only passed back for the same type, so the tag
    // cast below matches.
    if (convertView == null) {
      switch (itemViewType) {
        case DEFAULT_TYPE:
          convertView = mInflater.inflate(Ry.layout.tysdkn_id_adapter_item, null, false);

          holder = new ViewHolder();
          holder.nick = (TextView) convertView.findViewById(Ry.id.tysdkn_id_nick);
          holder.current = (TextView) convertView.findViewById(Ry.id.tysdkn_id_current);
          holder.currentIcon = (CheckBox) convertView.findViewById(Ry.id.tysdkn_cb_current_user);
          holder.edit = (RelativeLayout) convertView.findViewById(Ry.id.tysdkn_id_edit);
          convertView.setTag(holder);
          break;
        case ADD_ID_TYPE:
          convertView = mInflater.inflate(Ry.layout.tysdkn_id_adapter_add_item, null, false);
          add_holder = new ViewHolderAdd();
          add_holder.addid = (TextView) convertView.findViewById(Ry.id.tysdkn_add_id_add);
          convertView.setTag(add_holder);
          break;
      }
    } else {
      switch (itemViewType) {
        case DEFAULT_TYPE:
          holder = (ViewHolder) convertView.getTag();
          break;
        case ADD_ID_TYPE:
          add_holder = (ViewHolderAdd) convertView.getTag();
          break;
      }
    }

    switch (itemViewType) {
      case DEFAULT_TYPE:
        // DEFAULT_TYPE is only returned for positions below the list size, so this index stays in
        // range.
        final Subaccount subaccount = mUserInfo.getLoginbean().getSubaccount().get(position);
        holder.nick.setText(subaccount.getNickname());
        // Both markers are hidden first because a recycled view may still show them from row 0.
        holder.current.setVisibility(View.GONE);
        holder.currentIcon.setVisibility(View.GONE);
        if (position == 0) {
          holder.current.setVisibility(View.VISIBLE);
          holder.currentIcon.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind so a recycled row always edits the sub-account it
        // currently shows.
        holder.edit.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            final String oldname = subaccount.getNickname();
            final String cpid = subaccount.getMem_id();

            Dialogs.showAddidLyaout(mContext, "修改小号名称", oldname, "", 3, "修改", new OnClickListener() {
              @Override
              public void onClick(View v) {
                // The dialog passes the typed text as the tag of the clicked view.
                final String newname = v.getTag().toString();
                if (newname.equals("")) {
                  AppUtils.show(mContext, "输入正确的名称");
                  return;
                }
                // An unchanged name returns without a network request.
                if (newname.equals(oldname)) {
                  return;
                }
                // The same call serves rename and create. Here it carries the sub-account's
                // mem_id, while the add row passes an empty id.
                NetHandler.addNewmmId(newname, cpid, new NewNetCallBack<String>() {

                  @Override
                  public void onSuccess(String s) {
                    // 成功
                    AppUtils.show(mContext, "修改成功");
                    // These checks stop the update when there is no shared user info or login
                    // bean. The success toast has already been shown at that point.
                    if (TYAppService.tyuserinfo == null) {
                      return;
                    }
                    if (TYAppService.tyuserinfo.getLoginbean() == null) {
                      return;
                    }
                    // Only the first entry whose mem_id matches is renamed.
                    for (Subaccount s2 : TYAppService.tyuserinfo.getLoginbean().getSubaccount()) {
                      if (s2.getMem_id().equals(subaccount.getMem_id())) {
                        s2.setNickname(newname);
                        break;
                      }
                    }
                    notifyDataSetChanged();
                  }

                  @Override
                  public void onFail(OnetError e) {
                    // 失败
                    AppUtils.show(mContext, "修改失败" + e.getMsg());
                  }
                });

              }
            });

          }
        });
        break;
      case ADD_ID_TYPE:
        add_holder.addid.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {

            Dialogs.showAddidLyaout(mContext, "添加新小号", "", "名称不能大于10个字符", 3, "添加", new OnClickListener() {
              @Override
              public void onClick(View v) {
                // 调用接口
                String s = v.getTag().toString();
                if (s.equals("")) {
                  AppUtils.show(mContext, "输入正确的名称");
                  return;
                }
                NetHandler.addNewmmId(s, "", new NewNetCallBack<String>() {

                  @Override
                  public void onSuccess(String s) {
                    // The new sub-account is read from the response's "subaccount" field.
                    // Appending it to the shared list and then redrawing makes the count grow by
                    // one, which moves the add row down.
                    final Subaccount subaccount = JsonUtil.parseJsonToBean(JsonUtil.getFieldValue(s, "subaccount"),
                        Subaccount.class);
                    TYAppService.tyuserinfo.getLoginbean().getSubaccount().add(subaccount);

                    notifyDataSetChanged();
                    AppUtils.show(mContext, "创建成功");
                  }

                  @Override
                  public void onFail(OnetError e) {
                    AppUtils.show(mContext, "创建失败" + e.getMsg());
                  }
                });
              }
            });
          }
        });
        break;
    }

    return convertView;
  }

  @Override
  public int getViewTypeCount() {
    // This must cover every value getItemViewType can return (DEFAULT_TYPE and ADD_ID_TYPE).
    return 2;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }

  /**
   * Caches the row's child views so findViewById runs only when a row is inflated.
   */
  class ViewHolder {
    TextView nick;
    TextView current;
    CheckBox currentIcon;
    RelativeLayout edit;
  }

  class ViewHolderAdd {
    TextView addid;
  }
}
