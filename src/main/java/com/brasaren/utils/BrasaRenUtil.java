/*
 * Static helpers shared across the SDK: text checks with regular expressions, dp conversion, image
 * loading, toasts and loading dialogs, telephony and SMS access, APK install, and loading of the
 * SDK's init configuration. Configuration comes either from manifest meta-data or from an XML file
 * in assets; both paths build an InitInfo and store it in UserConfig.initInfo, and both get the
 * sdk id from getSdkId, which caches it in a static field. error() turns the Message codes
 * produced by the network callbacks into toast text, and sortHttpParams and setParamKey put
 * request parameters into key order.
 */
package com.brasaren.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.okgo.model.HttpParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.constant.Constants;
import com.brasaren.constant.Constants.NetStateCode;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.ConfigBean;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.UpdateUserInfo;
import com.brasaren.enums.SdkTypeEnum;
import com.brasaren.ui.WaitRefreshDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.greenrobot.eventbus.EventBus;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BrasaRenUtil {
	/** 网络请求失败时回调发出的 what */
	public static final int NET_ERROR_CODE = 11001;
	/**
	 * Single Toast reused by showToast; it keeps the context of its first call for the life of the
	 * process.
	 */
	private static Toast toast;
	/**
	 * Cache for getSdkId: null means not looked up yet or not found, and an empty value makes
	 * getSdkId run its fallback again.
	 */
	private static String sdkId = null;

	/**
	 * Collects each maximal run of digits in s, in order. The pattern \d* also matches the empty
	 * string at every non-digit position, which is why empty matches are dropped: "ab12c345"
	 * yields ["12", "345"]. A null s throws.
	 */
	public static List GetNumberInString(String s) {
		List<String> number = new ArrayList<String>();
		Pattern pattern = Pattern.compile("\\d*");
		Matcher matcher = pattern.matcher(s);
		while (matcher.find()) {
			if (!"".equals(matcher.group())) {
				number.add(matcher.group());
			}
		}
		return number;
	}

	/**
	 * Returns the first digit run that is exactly 11 long, or an empty string if none is. Runs are
	 * not split, so a 12-digit run is skipped rather than cut to 11.
	 */
	public static String GetPhoneNumberFromSMSText(String text) {
		List<String> number = GetNumberInString(text);
		for (String s : number) {
			if (s.length() == 11)
				return s;
		}
		return "";
	}

	/**
	 * True when at least one character of pwd falls in the class below; find() scans the whole
	 * string, so the position of that character does not matter, and an empty pwd gives false.
	 */
	public static boolean compileExChar(String pwd) {

		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(pwd);
		return m.find();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Does nothing if the view, url or context is missing. The memory policies make Picasso
	 * neither read nor write its memory cache, so each call loads the image again; the image is
	 * scaled to fit within 220 by 300 dp, keeping its aspect ratio, and one drawable looked up by
	 * name serves as both placeholder and error image.
	 */
	public static void displayImage(Context context, ImageView iv, String url) {
		if (iv != null && !TextUtils.isEmpty(url) && context != null) {
			// A url without "http" in it is treated as relative and given a fixed host prefix.
			if (!TextUtils.isEmpty(url) && !url.contains("http")) {
				url = "http://app.papau.cn" + url;
			}
			Picasso.with(context)
					.load(Uri.parse(url))
					.placeholder(
							getIdByName(context, "drawable",
									"xygame_gift_error_icon"))
					.error(getIdByName(context, "drawable",
							"xygame_gift_error_icon"))
					.resize(BrasaRenUtil.dip2px(context, 220),
							BrasaRenUtil.dip2px(context, 300)).centerInside()
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.into(iv);
		}

	}

	/**
	 * Accepts the null that showLoadAnim can return, and dismisses only while the dialog reports
	 * itself added.
	 */
	public static void dismissLoadAnim(WaitRefreshDialog dialog) {
		if (dialog != null && dialog.isAdded()) {
			dialog.dismiss();
		}
	}

	/**
	 * Maps the what codes sent by HandlerCallback and DataHandlerCallback to toast text. Any other
	 * code is taken to carry a String in obj, as those callbacks put the server's message or data
	 * there.
	 */
	public static void error(Context context ,Message msg) {
		if (msg != null && context != null) {
			String text ="";
			if (msg.what == NetStateCode.DATAANAEROOR) {
				text = "解析错误";
			} else if (msg.what == NetStateCode.NETERROR) {
				text = "请求网络错误";  
				LogUtil.i("BRASAREN", "请求网络错误");
			} else {
				text = (String) msg.obj;
			}  
			ToastUtil.showToast(context, text);
		}
	}

	/***
	 * 获取手机卡的运营商名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getProvidersName(Context context) {

		// getSubscriberId needs the phone-state permission; without it the call throws
		// SecurityException instead of returning null.
		TelephonyManager iPhoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId() returns null with no SIM, and an unknown prefix also returns null.
		String IMSI = iPhoneManager.getSubscriberId();

		System.out.println(IMSI);
		// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
		if (IMSI == null) {
			return null;
		} else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			return "中国移动";
		} else if (IMSI.startsWith("46001")) {
			return "中国联通";
		} else if (IMSI.startsWith("46003")) {
			return "中国电信";
		} else
			return null;
	}

	/** 当前手机的电话号码 */
	public static String PhoneNumber = "";

	/***
	 * 获取手机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string when the SIM does not store the
		// number.
		return tm.getLine1Number();
	}

	/***
	 * 发送短信
	 * 
	 * @param sms_num
	 * @param sms_content
	 * @param Context
	 *            Context
	 */
	public static void SendSMS2(String sms_num, String sms_content,
			Context Context) {

		// Both PendingIntents use request code 0 and no flags, and stay distinct only because
		// their actions differ. They are activity intents, so each result is delivered by starting
		// an activity that handles that action.
		PendingIntent sentPI = PendingIntent.getActivity(Context, 0,
				new Intent("sms_sent"), 0);
		PendingIntent deliverPI = PendingIntent.getActivity(Context, 0,
				new Intent("sms_delivered"), 0);
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(sms_num, null, sms_content, sentPI,
				deliverPI);
	}

	/**
	 * Instance method, unlike the rest of this class. The sent-status intent relaunches the
	 * caller's own class, and no delivery intent is passed, so no delivery report is requested.
	 */
	public void SendSMS(String sms_num, String sms_content, Context Context) {

		Intent sendIntent = new Intent(Context, Context.getClass());
		PendingIntent pi = PendingIntent.getActivity(Context, 0, sendIntent, 0);
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(sms_num, null, sms_content, pi, null);
	}

	/**
	 * 通过Manifest的meta-data获得InitInfo
	 * 
	 * @param activity
	 * @param sdkType
	 * @return
	 */
	public static InitInfo getCpConfiInfo(Activity activity, SdkTypeEnum sdkType) {
		// Every field comes from manifest meta-data, where a missing key gives an empty string;
		// the result also replaces UserConfig.initInfo, and sdkType must not be null because its
		// value is read.
		LogUtil.i("BRASAREN", "从values获取配置文件信息");
		String papaGameId = getMetaData(activity,
				Constants.AndroidManifestConstants.PAPA_GAME_ID);
		String papaAccountNumber = getMetaData(activity,
				Constants.AndroidManifestConstants.PAPA_ACCOUN_TNUMBER);
		String papaApiKey = getMetaData(activity,
				Constants.AndroidManifestConstants.PAPA_API_KEY);
		String sdkId = getSdkId(activity);

		String versionId = getMetaData(activity,
				Constants.AndroidManifestConstants.PAPA_VERSION_ID);
		LogUtil.i("BRASAREN", "初始化的游戏ID:" + papaGameId + "  初始化的商户编号:"
				+ papaAccountNumber
				+ "  初始化的商户sdkID:" + sdkId + "  游戏版本ID" + versionId);

		InitInfo initInfo = new InitInfo(papaAccountNumber, papaApiKey,
				papaGameId, sdkId, sdkType.getValue(), versionId);
		UserConfig.initInfo = initInfo;
		return initInfo;
	}

	/**
	 * 通过文件获得InitInfo
	 * 
	 * @param activity
	 * @param sdkType
	 * @return
	 */
	public static InitInfo getAssestCpConfiInfo(Activity activity,
			SdkTypeEnum sdkType) {
		// Returns null if the asset file cannot be read or parsed, because configBean is then null
		// and the getter call throws inside the try.
		InitInfo initInfo = null;
		try {
			ConfigBean configBean = getAssestCpConfiInfo(activity);

			String papaGameId = configBean.getPAPA_GAME_ID();
			String papaAccountNumber = configBean.getPAPA_ACCOUN_TNUMBER();
			String papaApiKey = configBean.getPAPA_API_KEY();
			String sdkId = getSdkId(activity);
			String versionId = configBean.getPAPA_VERSION_ID();
			LogUtil.i("BRASAREN", "初始化的游戏ID:" + papaGameId + "  初始化的商户编号:"
					+ papaAccountNumber
					+ "  初始化的商户sdkID:" + sdkId + "  游戏版本ID" + versionId);

			initInfo = new InitInfo(papaAccountNumber, papaApiKey, papaGameId,
					sdkId, sdkType.getValue(), versionId);
			// UserConfig.initInfo is replaced only when every step succeeded; on failure the
			// previous value stays.
			UserConfig.initInfo = initInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return initInfo;
	}

	/**
	 * 通过文件获得ConfigBean
	 * 
	 * @param activity
	 * @return
	 */
	public static ConfigBean getAssestCpConfiInfo(Activity activity) {
		LogUtil.i("BRASAREN", "从Assest获取配置文件信息");
		ConfigBean configBean = null;
		InputStream ConfigStream = null;
		try {
			// On any failure null is returned, never a partly filled ConfigBean.
			ConfigStream = activity.getAssets().open(
					"cp_key_string.xml");
			InputSource inputSource = new InputSource(ConfigStream);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser;
			parser = spf.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			configBean = new ConfigBean();
			// ConfigSaxUtils fills configBean while parse() runs, so the bean holds its values
			// only once parse returns.
			ContentHandler saxHander = new ConfigSaxUtils(configBean);
			xmlReader.setContentHandler(saxHander);
			xmlReader.parse(inputSource);
			LogUtil.i("BRASAREN",
					"初始化的游戏ID:" + configBean.getPAPA_GAME_ID() + "  初始化的商户编号:"
							+ configBean.getPAPA_ACCOUN_TNUMBER() + "  初始化的商户sdkID:"
							+ configBean.getPAPA_DEACON_ID());
		} catch (Exception e) {
			e.printStackTrace();
			configBean = null;
		} finally {
			try {
				// Closing in finally releases the asset stream on both the success and the failure
				// path.
				if (ConfigStream != null) ConfigStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return configBean;
	}

	/**
	 * 发送用户信息修改的事件
	 */
	public static void sendUserData() {
		// Posts an UpdateUserInfo built with the no-argument constructor on the default EventBus,
		// so subscribers for that type learn that user data changed.
		UpdateUserInfo info = new UpdateUserInfo();
		EventBus.getDefault().post(info);
	}

	/**
	 * Resolves a resource id by type and name in the app's own package; getIdentifier returns 0
	 * when no such resource exists.
	 */
	public static int getIdByName(Context ctx, String className, String name) {
		String packageName = ctx.getPackageName();
		return ctx.getResources().getIdentifier(name, className, packageName);
	}

	/**
	 * Every caller shares one private preferences file under a fixed name.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		final String PREFS_NAME = "papau";
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Rapid calls replace the text of the one reused Toast instead of queueing new toasts; after
	 * the first call the context argument is ignored.
	 */
	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast.setText(text);
			toast.show();

		}
	}

	/**
	 * Returns the entry's value through toString, so numeric or boolean meta-data come back as
	 * text; a missing entry or package gives an empty string, never null.
	 */
	public static String getMetaData(Activity mActivity, String name) {
		String value = "";
		try {
			ApplicationInfo appInfo = mActivity.getPackageManager()
					.getApplicationInfo(mActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing key leaves the value empty.
			if (appInfo.metaData != null && appInfo.metaData.get(name) != null) {
				value = appInfo.metaData.get(name).toString();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			LogUtil.i("WelcomeSDKActivity", e.toString());
		}
		return value;
	}

	/**
	 * Formats the current moment as month-day and hour:minute in the device's default time zone,
	 * with no year and no seconds.
	 */
	public static String getTime() {
		SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return dateformat.format(new Date());
	}

	/**
	 * Accepts exactly 11 digits: a leading 1, a second and third digit from the listed pairs, then
	 * 8 more. A number starting 166 passes but one starting 165 does not, since the 6 branch
	 * allows only 66. A null argument throws.
	 */
	public static boolean isMobileNO(String mobiles) {

		Pattern p = Pattern
				.compile("^1(3[0-9]|4[5-8]|5[0-35-9]|6[6]|7[0135678]|8[0-9]|9[89])\\d{8}$");
		Matcher m = p.matcher(mobiles);

		LogUtil.i("BRASAREN", String.valueOf(m.matches()));
		return m.matches();
	}

	/**
	 * True only when the whole string consists of characters in the CJK Unified Ideographs block;
	 * the + makes an empty string false, and any letter, digit or punctuation mark makes it false.
	 */
	public static boolean isChinese(String codename) {

		Pattern pattern = Pattern.compile("^[\u4E00-\u9FFF]+$");
		Matcher matcher = pattern.matcher(codename);
		LogUtil.i("BRASAREN", String.valueOf(matcher.matches()));
		return matcher.matches();
	}

	/**
	 * Re-adds the URL parameters in ascending key order. Only the first value of each key is kept,
	 * a key whose value list is empty throws, and the same instance is mutated and returned.
	 */
	public static HttpParams sortHttpParams(HttpParams params) {
		Map<String, List<String>> map = params.urlParamsMap;
		List<Map.Entry<String, List<String>>> infoIds = new ArrayList<Map.Entry<String, List<String>>>(
				map.entrySet());
		Collections.sort(infoIds, new EntryKeyComparator());
		params.clear();
		for (Map.Entry<String, List<String>> entry : infoIds) {
			params.put(entry.getKey(), entry.getValue().get(0));
		}
		return params;

	}

	/**
	 * Builds the keys in sorted order followed by their values in the same order: {b=2, a=1} gives
	 * "ab12", and an empty map gives "". Keys must be mutually comparable for the sort, every
	 * value must be a String for the cast, and a null value adds the text null.
	 */
	public static String setParamKey(Map map) {
		Object[] arr = map.keySet().toArray();
		Arrays.sort(arr);
		String p = "";
		String pValue = "";
		for (int i = 0; i < arr.length; i++) {
			p += arr[i].toString();
			pValue += (String) map.get(arr[i]);
		}
		p += pValue;
		return p.toString();
	}

	/**
	 * 获取渠道信息
	 * 
	 * @return
	 */
	public static String getChannelInfo() {
		return BrasaRen.getChannelInfo();
	}

	/**
	 * 获取sdkID
	 * 
	 * @param activity
	 * @return
	 */
	public static String getSdkId(Activity activity) {
		// The APK scan runs only while sdkId is null, so a found id, or an empty one set by the
		// manifest fallback, is reused on later calls; if the assets fallback finds no config,
		// sdkId stays null and the next call scans again.
		if (sdkId == null) {
			ZipFile zipFile = null;
			try {
				String sourceDir = activity.getApplicationInfo().sourceDir;
				// The installed APK is opened as a zip to look for a marker entry whose name
				// carries the id.
				zipFile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					String entryName = entry.getName();
					// The first matching entry wins, and the marker text is stripped from its
					// name: an entry META-INF/papau_abc gives abc.
					if (entryName.contains("META-INF/papau_")) {
						sdkId = entryName.replace("META-INF/papau_", "");
						break;
					}
				}
			} catch (Exception e) {
				// A failed open or scan is only logged, leaving sdkId null for the fallback below.
				e.printStackTrace();
			} finally {
				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The fallback chosen, assets or manifest, follows BrasaRen.isConfigInfoInAssets().
		if (TextUtils.isEmpty(sdkId)) {
			if (BrasaRen.isConfigInfoInAssets()) {
				ConfigBean assestCpConfiInfo = getAssestCpConfiInfo(activity);
				if (assestCpConfiInfo != null) {
					sdkId = assestCpConfiInfo.getPAPA_DEACON_ID();
				}
			} else {
				sdkId = getMetaData(activity,
						Constants.AndroidManifestConstants.PAPA_DEACON_ID);

			}

		}

		LogUtil.i("BRASAREN", "SdkId:" + sdkId);

		return sdkId;
	}

	/**
	 * Starts the system installer for an APK. From Android 7.0 a file URI may not be handed to
	 * another app, so a FileProvider content URI is used; its authority, package name plus
	 * .fileprovider, must match a provider declared in the manifest or getUriForFile throws.
	 * NEW_TASK lets a non-Activity context start it.
	 */
	public static void install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			data = FileProvider.getUriForFile(context, context.getPackageName()
					+ ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			data = Uri.fromFile(file);
		}

		intent.setDataAndType(data, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Reads the platform's internal dimen class by reflection: the field gives a resource id,
	 * which is then resolved to pixels. Any failure along the way returns 0.
	 */
	public static int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;

	}

	/**
	 * Shows a loading dialog with a fixed tip; returns null for a null activity, and
	 * dismissLoadAnim accepts that null.
	 */
	public static WaitRefreshDialog showLoadAnim(FragmentActivity activity) {
		if (activity == null) {
			return null;
		}
		WaitRefreshDialog loadingDialog = new WaitRefreshDialog();
		loadingDialog.showWaitRefresh(activity, "加载中...");
		return loadingDialog;
	}

	/**
	 * Same as the overload above with a caller-given tip; an empty tip also gives null and nothing
	 * is shown.
	 */
	public static WaitRefreshDialog showLoadAnim(Activity activity, String tip) {
		if (activity == null || TextUtils.isEmpty(tip)) {
			return null;
		}
		WaitRefreshDialog loadingDialog = new WaitRefreshDialog();
		loadingDialog.showWaitRefresh(activity, tip);
		return loadingDialog;
	}
}
