/*
 * Builds signed, AES-encrypted request parameters for server calls, sends order-list and
 * message-center queries, and gives singleton access to saved accounts. The three encrypt methods
 * share one path: add common fields, sort, join the values, append the sign key, URL-encode, then
 * hash with MD5 to get "sign". After that they add "timestamp", sort again, pack every key into a
 * JSON object, and AES-encrypt it into one "param" value. The static accountStore is created only
 * by getInstance, so it must be called before loadAccounts, saveAccount or removeAccount.
 */
package com.brasaren.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.Account;
import com.brasaren.utils.AES;
import com.brasaren.utils.DateUtils;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.MD5;
import com.brasaren.utils.BrasaRenUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountManager {

    /**
     * Set only in createInstance; the instance methods below delegate to it.
     */
    private static AccountStore accountStore;
    private static AccountManager instance;

    public AccountManager() {
    }

    /**
     * 参数加密
     *
     * @param signKey         签名密钥
     * @param aESSecretAccess AES 密钥
     */
    public static HttpParams encryptParams(HttpParams params, String signKey, String aESSecretAccess) {

        // Holds the JSON text and then its AES cipher text.
        String result = "";

        try {
            // A null input gives an empty HttpParams rather than null.
            if (params == null)
                return new HttpParams();
            final Date paramDate = new Date();
            // Formatted to the second; only used to build the timestamp below.
            String date = DateUtils.formatDate(paramDate, "yyyy-MM-dd HH:mm:ss");
            // Drops any "param" left by an earlier call on the same object, so an old encrypted
            // payload is not folded into the new signature.
            params.remove("param");
            // The common fields go in before signing, so they are covered by the sign.
            params.put("sdktype", UserConfig.sdktype);
            params.put("gameid", UserConfig.initInfo.getGameId());
            params.put("cpid", UserConfig.initInfo.getAccountNumber());
            params.put("systype", "1");

            // qdcode is present only when channel distribution is on, and then it is both signed
            // and sent.
            if (BrasaRen.isChannelDis()) {
                params.put("qdcode", BrasaRenUtil.getChannelInfo());  //渠道
            }
            //首次排序 拼接
            LogUtil.i("BRASAREN", "1---> 排序前拼接前参数 = " + params);
            // Sorting fixes the order of values, so the joined string is the same for the same set
            // of parameters.
            params = BrasaRenUtil.sortHttpParams(params);
            LogUtil.i("BRASAREN", "2---> 排序后拼接前参数 = " + params);
            // urlParamsMap maps each key to a list of values, and only the values are joined, with
            // no keys or separators. For example, cpid=[7] and gameid=[3] give "73", which becomes
            // "73" + signKey below.
            Iterator iterator = params.urlParamsMap.entrySet().iterator();
            StringBuffer beforeSignParam = new StringBuffer();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ArrayList valueList = (ArrayList) entry.getValue();
                Iterator iterator1 = valueList.iterator();
                while (iterator1.hasNext()) {
                    String v = (String) iterator1.next();
                    beforeSignParam.append(v);
                }
            }
            //添加签名信息 并拼接
            LogUtil.i("BRASAREN", "3---> 排序后拼接后参数 = " + beforeSignParam);
            //追加签名密钥
            beforeSignParam.append(signKey);
            //串上MD5进行MD5运算
            LogUtil.i("BRASAREN", "4---> 串上MD5进行MD5运算前参数 = " + beforeSignParam.toString());
            // The MD5 runs over the URL-encoded form, so characters such as spaces (encoded as
            // '+') change the hash input.
            beforeSignParam = new StringBuffer(URLEncoder.encode(beforeSignParam.toString(), "UTF-8"));
            LogUtil.i("BRASAREN", "5---> URL编码后参数 = " + beforeSignParam.toString());
            //得到签名
            String sign = MD5.encode(beforeSignParam.toString());
            // Added after hashing, so sign is not part of its own input.
            params.put("sign", sign);//签名
            LogUtil.i("BRASAREN", "6--->串上MD5进行MD5运算后参数 = " + sign);
            //添加时间轴
            params.put("timestamp", DateUtils.date2TimeStamp(date, "yyyy-MM-dd"));
            //二次排序并拼接
            params = BrasaRenUtil.sortHttpParams(params);
            LogUtil.i("BRASAREN", "7---> 二次排序拼接前参数 = " + params);
            Iterator iterator2 = params.urlParamsMap.entrySet().iterator();
            // Every remaining key becomes a JSON string field. Several values under one key are
            // joined with no separator.
            JSONObject jsonObject = new JSONObject();
            while (iterator2.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator2.next();
                ArrayList valueList = (ArrayList) entry.getValue();
                StringBuffer valueBuffer = new StringBuffer();
                Iterator iterator1 = valueList.iterator();
                while (iterator1.hasNext()) {
                    String v = (String) iterator1.next();
                    valueBuffer.append(v);
                }
                jsonObject.put((String) entry.getKey(), valueBuffer.toString());
            }
            result = jsonObject.toString();
            LogUtil.i("BRASAREN", "8---> 二次排序拼接AES加密前参数 = " + result);
            //加密参数
            result = AES.Encrypt(result, aESSecretAccess);
            LogUtil.i("BRASAREN", "9---> 二次排序拼接AES加密后参数 = " + result);
            // After clearing, the request carries only the encrypted "param" field.
            params.clear();
            params.put("param", result);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return params;
    }

    /**
     * The first call creates the store through createInstance; later calls return the same object.
     */
    public static AccountManager getInstance() {
        if (instance == null)
            instance = createInstance();
        return instance;
    }

    public static void requestOrdersType1(Context context, int pageNo, Handler handler, int timeout) {

        // Order list with type "1" and sta "2"; pageNo is sent as its decimal string.
        postSysRecOrderList(context, "1", "2", String.valueOf(pageNo), handler, 10000);
    }

    public static void requestOrdersType2(Context context, int pageNo, Handler handler, int timeout) {
        // Order list with type "2" and sta "2".
        postSysRecOrderList(context, "2", "2", String.valueOf(pageNo), handler, 10000);

    }

    public static void requestOrdersType3(Context context, int pageNo, Handler handler, int timeout) {

        // Order list with type "3" and sta "0".
        postSysRecOrderList(context, "3", "0", String.valueOf(pageNo), handler, 10000);
    }

    /**
     * 消息中心
     */
    public static void requestMessagePage(Context context, Handler handler, int timeout) {

        // These params are posted as built here, with no encrypt step in this method.
        HttpParams params = new HttpParams();
        String url = Constants.getServerRoot() + "sdkMsg/findMsgPage";

        // Needs UserConfig.userInfoBean to be set, that is, a logged-in member.
        params.put("userid", UserConfig.userInfoBean.getMemberId());
        params.put("sdkid", UserConfig.initInfo.getSdkId());
        // Always asks for page "1" with type "2".
        params.put("page", "1");
        params.put("type", "2");

        HttpUtils.postRequestData(context, handler, url, params, 10000);
    }

    private static void postSysRecOrderList(Context context, String type, String sta, String pageNo,
                                            Handler handler, int timeout) {

        // Shared by the three requestOrdersType methods, which differ only in type and sta.
        String url = Constants.getServerRoot() + "recOrder/sysRecOrderList";

        HttpParams params = new HttpParams();
        params.put("userId", UserConfig.userInfoBean.getMemberId());
        params.put("type", type);
        params.put("sta", sta);
        params.put("page", pageNo);
        params.put("sdktype", UserConfig.sdktype);

        // The handler receives the result of the post made by HttpUtils.postRequestData.
        HttpUtils.postRequestData(context, handler, url, params, timeout);
    }

    /**
     * 参数加密
     *
     * @param signKey         签名密钥
     * @param aESSecretAccess AES 密钥
     */
    public static HttpParams encryptParamsSimple(HttpParams params, String signKey, String aESSecretAccess) {

        // Same path as encryptParams, but without sdktype, systype or qdcode, so only gameid and
        // cpid are added before signing.
        String result = "";

        try {
            if (params == null)
                return new HttpParams();
            final Date paramDate = new Date();
            String date = DateUtils.formatDate(paramDate, "yyyy-MM-dd HH:mm:ss");
            // Removed for the same reason as in encryptParams: an old payload must not enter the
            // signature.
            params.remove("param");
            params.put("gameid", UserConfig.initInfo.getGameId());
            params.put("cpid", UserConfig.initInfo.getAccountNumber());

            //首次排序 拼接
            LogUtil.i("BRASAREN", "1---> 排序前拼接前参数 = " + params);
            params = BrasaRenUtil.sortHttpParams(params);
            LogUtil.i("BRASAREN", "2---> 排序后拼接前参数 = " + params);
            Iterator iterator = params.urlParamsMap.entrySet().iterator();
            StringBuffer beforeSignParam = new StringBuffer();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ArrayList valueList = (ArrayList) entry.getValue();
                Iterator iterator1 = valueList.iterator();
                while (iterator1.hasNext()) {
                    String v = (String) iterator1.next();
                    beforeSignParam.append(v);
                }
            }
            //添加签名信息 并拼接
            LogUtil.i("BRASAREN", "3---> 排序后拼接后参数 = " + beforeSignParam);

            //追加签名密钥
            beforeSignParam.append(signKey);
            //串上MD5进行MD5运算
            LogUtil.i("BRASAREN", "4---> 串上MD5进行MD5运算前参数 = " + beforeSignParam.toString());
            // Encoded before hashing, as in encryptParams, so both sides must hash the encoded
            // string.
            beforeSignParam = new StringBuffer(URLEncoder.encode(beforeSignParam.toString(), "UTF-8"));
            LogUtil.i("BRASAREN", "5---> URL编码后参数 = " + beforeSignParam.toString());
            //得到签名
            String sign = MD5.encode(beforeSignParam.toString());
            params.put("sign", sign);//签名
            LogUtil.i("BRASAREN", "6--->串上MD5进行MD5运算后参数 = " + sign);

            //添加时间轴
            params.put("timestamp", DateUtils.date2TimeStamp(date, "yyyy-MM-dd"));

            //二次排序并拼接
            params = BrasaRenUtil.sortHttpParams(params);

            LogUtil.i("BRASAREN", "7---> 二次排序拼接前参数 = " + params);
            Iterator iterator2 = params.urlParamsMap.entrySet().iterator();
            JSONObject jsonObject = new JSONObject();
            while (iterator2.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator2.next();
                ArrayList valueList = (ArrayList) entry.getValue();
                StringBuffer valueBuffer = new StringBuffer();
                Iterator iterator1 = valueList.iterator();
                while (iterator1.hasNext()) {
                    String v = (String) iterator1.next();
                    valueBuffer.append(v);
                }
                jsonObject.put((String) entry.getKey(), valueBuffer.toString());
            }
            result = jsonObject.toString();
            LogUtil.i("BRASAREN", "8---> 二次排序拼接AES加密前参数 = " + result);
            //加密参数
            result = AES.Encrypt(result, aESSecretAccess);
            LogUtil.i("BRASAREN", "9---> 二次排序拼接AES加密后参数 = " + result);
            // Only the encrypted "param" field is left to send.
            params.clear();
            params.put("param", result);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return params;
    }

    /**
     * Creating the store here is a side effect of the first getInstance call. The store is itself
     * an AccountManager subclass, but the returned manager is a separate object that delegates to
     * it.
     */
    private static synchronized AccountManager createInstance() {
        accountStore = new AccountStore();
        return new AccountManager();
    }

    /**
     * Returns the store's live list, which is refilled in place on each load.
     */
    public List loadAccounts(Activity activity) {
        return accountStore.loadAccounts(activity);
    }

    /**
     * Delegates to the store, which saves to the preferences bound by the last loadAccounts call.
     */
    public void saveAccount(Account account) {
        accountStore.saveAccount(account);
    }

    /**
     * Delegates removal to the store, which works on its in-memory list.
     */
    public void removeAccount(Account account) {
        accountStore.removeAccount(account);
    }

    /**
     * 参数加密 发送数据包含签名
     *
     * @param signKey         签名密钥
     * @param aESSecretAccess AES 密钥
     */
    public static HttpParams encryptParamsWithSign(HttpParams params, String signKey, String aESSecretAccess) {

        // Same path as encryptParams, but the final params keep sign and cpid beside the encrypted
        // payload.
        String result = "";

        try {
            if (params == null)
                return new HttpParams();
            final Date paramDate = new Date();
            String date = DateUtils.formatDate(paramDate, "yyyy-MM-dd HH:mm:ss");
            params.remove("param");
            params.put("sdktype", UserConfig.sdktype);
            params.put("gameid", UserConfig.initInfo.getGameId());
            params.put("cpid", UserConfig.initInfo.getAccountNumber());
            params.put("systype", "1");

            if (BrasaRen.isChannelDis()) {
                params.put("qdcode", BrasaRenUtil.getChannelInfo());  //渠道
            }
            //首次排序 拼接
            LogUtil.i("BRASAREN", "1---> 排序前拼接前参数 = " + params);
            params = BrasaRenUtil.sortHttpParams(params);
            LogUtil.i("BRASAREN", "2---> 排序后拼接前参数 = " + params);
            Iterator iterator = params.urlParamsMap.entrySet().iterator();
            StringBuffer beforeSignParam = new StringBuffer();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ArrayList valueList = (ArrayList) entry.getValue();
                Iterator iterator1 = valueList.iterator();
                while (iterator1.hasNext()) {
                    String v = (String) iterator1.next();
                    beforeSignParam.append(v);
                }
            }
            //添加签名信息 并拼接
            LogUtil.i("BRASAREN", "3---> 排序后拼接后参数 = " + beforeSignParam);
            //追加签名密钥
            beforeSignParam.append(signKey);
            //串上MD5进行MD5运算
            LogUtil.i("BRASAREN", "4---> 串上MD5进行MD5运算前参数 = " + beforeSignParam.toString());
            beforeSignParam = new StringBuffer(URLEncoder.encode(beforeSignParam.toString(), "UTF-8"));
            LogUtil.i("BRASAREN", "5---> URL编码后参数 = " + beforeSignParam.toString());
            //得到签名
            String sign = MD5.encode(beforeSignParam.toString());
            params.put("sign", sign);//签名
            LogUtil.i("BRASAREN", "6--->串上MD5进行MD5运算后参数 = " + sign);
            //添加时间轴
            params.put("timestamp", DateUtils.date2TimeStamp(date, "yyyy-MM-dd"));
            //二次排序并拼接
            params = BrasaRenUtil.sortHttpParams(params);
            LogUtil.i("BRASAREN", "7---> 二次排序拼接前参数 = " + params);
            Iterator iterator2 = params.urlParamsMap.entrySet().iterator();
            JSONObject jsonObject = new JSONObject();
            while (iterator2.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator2.next();
                ArrayList valueList = (ArrayList) entry.getValue();
                StringBuffer valueBuffer = new StringBuffer();
                Iterator iterator1 = valueList.iterator();
                while (iterator1.hasNext()) {
                    String v = (String) iterator1.next();
                    valueBuffer.append(v);
                }
                jsonObject.put((String) entry.getKey(), valueBuffer.toString());
            }
            result = jsonObject.toString();
            LogUtil.i("BRASAREN", "8---> 二次排序拼接AES加密前参数 = " + result);
            //加密参数
            result = AES.Encrypt(result, aESSecretAccess);
            LogUtil.i("BRASAREN", "9---> 二次排序拼接AES加密后参数 = " + result);
            // Clearing first removes the unencrypted fields, then sign and cpid are put back in
            // plain form for the server to read without decrypting.
            params.clear();
            params.put("param", result);
            params.put("sign", sign);
            params.put("cpid", UserConfig.initInfo.getAccountNumber());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return params;
    }
}
