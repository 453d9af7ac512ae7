/*
 * Dispatches FloatManager's server results and requests by message code: 0 starts a gift-code
 * request, 10000 passes notification JSON to the manager, 10010 shows the gift code in a dialog,
 * 10086 builds GiftInfo items for giftUI, and 4001 to 4003 only parse. Every other code counts as
 * an error and is shown as a toast, and after a gift-list request the gift UI is also refreshed
 * with null.
 */
package com.brasaren.session;

import android.os.Handler;
import android.os.Message;

import com.brasaren.constant.Constants.NetStateCode;
import com.brasaren.floating.GiftInfo;
import com.brasaren.ui.GiftCodeDialog;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FloatManagerHandler extends Handler {
    private FloatManager manager;

    FloatManagerHandler(FloatManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 领取礼包兑换码
                // The sender must put the package id in obj as a String.
                String packageId = (String) msg.obj;
                manager.requestGiftCode(packageId);
                break;
            case 10000:// 通知列表数据
                manager.onNotifyDataReceived(msg.obj);
                break;
            case 10010:
                // The whole response text goes into the dialog; giftActivity must already be set
                // through giftHandler.
                GiftCodeDialog dialog = new GiftCodeDialog(msg.obj.toString());
                if (!dialog.isAdded()) {
                    dialog.show(manager.giftActivity.getFragmentManager(), "GiftDialog");
                }
                break;
            case 10086:
                ArrayList<GiftInfo> giftInfos = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    // A missing key stops parsing at that entry but the items built so far are
                    // still shown; e.g. if the third entry lacks "name", giftUI gets the first
                    // two.
                    JSONArray array = json.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataItem = array.getJSONObject(i);
                        GiftInfo info = new GiftInfo();
                        info.setId(dataItem.getString("id"));
                        info.setIconUrl(dataItem.getString("titlelogo"));
                        info.setGiftTitle(dataItem.getString("name"));
                        info.setContent(dataItem.getString("expalain"));
                        info.setEndTime(dataItem.getString("endtime"));
                        info.setStartTime(dataItem.getString("statime"));
                        info.setUnPickNum(dataItem.getString("unpicknum"));
                        info.setUseMethod(dataItem.getString("usemethod"));
                        info.setLuckTime(dataItem.getString("lucktime"));
                        // status falls back to "1" when absent; every other field is required.
                        info.setStatus(dataItem.optString("status", "1"));
                        giftInfos.add(info);
                    }
                } catch (JSONException e) {
                    LogUtil.e("BRASAREN", "数据解析错误");
                    e.printStackTrace();
                }
                manager.giftUI.invalidateView(giftInfos);
                break;
            case 4001:
                // 当前页和总页数
                String curPageStr = "";
                String totalPageStr = "";
                String currentCount = "";
                String totalCount = "";
                // On a parse error the paging strings stay empty.
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    JSONObject pageObject = json.getJSONObject("data");
                    curPageStr = pageObject.getString("currentPage");
                    totalPageStr = pageObject.getString("totalPage");
                    currentCount = pageObject.getString("currentCount");
                    totalCount = pageObject.getString("totalCount");
                } catch (JSONException e) {
                    LogUtil.i("BRASAREN", "数据解析错误");
                    e.printStackTrace();
                }
                break;
            case 4002:
                // 4002 and 4003 only check that the response parses as JSON.
                FloatManager.checkJsonFormat(msg.obj);
                break;
            case 4003:
                FloatManager.checkJsonFormat(msg.obj);
                break;
            default:
                // NetStateCode values are tested only here, so they must differ from every case
                // label above; any other code must carry a String message in obj.
                if (msg.what == NetStateCode.DATAANAEROOR) { //数据解析错误
                    BrasaRenUtil.showToast(manager.activity, "解析错误");
                } else if (msg.what == NetStateCode.NETERROR) {//网络链接错误
                    BrasaRenUtil.showToast(manager.activity, "请求网络错误");
                } else {
                    String result = (String) msg.obj;
                    BrasaRenUtil.showToast(manager.activity, result);
                }
                // This follows the last request tag, not this message's code: after
                // requestGiftList, any later error also refreshes the gift UI with null.
                if (manager.requestType.equals("GiftData")) {
                    manager.giftUI.invalidateView(null);
                }
        }
    }


}
