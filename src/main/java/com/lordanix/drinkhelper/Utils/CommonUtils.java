/*
 * Stateless static helpers used across the screens. The string and order helpers take a WineOrder
 * and its items and memos and turn them into display text. They map status codes and push command
 * types to fixed Chinese texts. The login, phone and call helpers start activities and dialogs on
 * the BaseActivity passed in. Toasts, package info and the verify header read the application
 * singleton, so they need the application to be created first. The device-id helpers fall back to
 * ANDROID_ID when the telephony calls return nothing or throw.
 */
package com.lordanix.drinkhelper.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Activity.RegisterActivity;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.OrderStatus;
import com.lordanix.drinkhelper.Constants.XGCmdType;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.Model.WineOrderMemo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: strings, toasts, JSON, sizes, device data, order texts.
 */
public class CommonUtils {

	private static final String TAG = "CommonUtils";

	public static boolean isEmpty(String str) {
		// Trims before measuring, so whitespace-only text is empty. The exact four-letter text
		// "null" also counts as empty, but "NULL" does not.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static void showToast(String msg) {
		// A null message is dropped quietly rather than passed to Toast.
		if (msg == null) {
			return;
		}
		// Uses the application context, so the toast does not depend on an activity that may be
		// finishing.
		Toast.makeText(DrinkHelperApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		Toast.makeText(DrinkHelperApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns a server reply into its output object (fastjson, bean names). Null when the reply
	 * is no JSON of that shape.
	 */
	public static <T> T analyzeJson(String json, Class<T> clazz) {
		try {
			// Any parse error is logged together with the raw reply, and the method returns null,
			// so callers must null-check.
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "analyzeJson: " + json, e);
			return null;
		}
	}

	/** Red text for EditText.setError. */
	public static CharSequence getTextError(String msg) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
		// msg must not be null, because its length is read for the span covering every character.
		ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	public static int dp2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 20 dp at density 2.75 is 55.0 + 0.5,
		// which truncates to 55.
		return (int) (dp * scale + 0.5f);
	}

	public static int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenWidth(Context context) {
		return getWidth(context);
	}

	/** Width a centred pop-up may take: the screen less a margin on each side. */
	public static int getPopupMargin(Context context) {
		// 1080 px wide at density 3: 1080 - 2 * 60 = 960.
		return getWidth(context) - 2 * dp2px(context, 20);
	}

	public static boolean isMobile(String mobile) {
		// Exactly 11 digits: a 1, then 3 to 9, then nine more digits; e.g. "13812345678" passes
		// and "12812345678" fails.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 6 to 20 letters or digits. */
	public static boolean checkPasswordNormal(String password) {
		return password != null && Pattern.matches("^[A-Za-z0-9]{6,20}$", password);
	}

	/** Digits, letters or Chinese only. */
	public static boolean checkNickName(String nickName) {
		return nickName != null && Pattern.matches("^[A-Za-z0-9\\u4e00-\\u9fa5]+$", nickName);
	}

	/** Opens the login screen when nobody is logged on. */
	public static boolean checkIsLogin(Activity activity) {
		// Reads a static flag only; the session itself is not checked.
		if (DrinkHelperApplication.isLogon) {
			return true;
		}
		activity.startActivity(new Intent(activity, LoginActivity.class));
		return false;
	}

	/** Opens the phone binding screen when the account has no phone number. */
	public static boolean checkIsBindMobile(Activity activity) {
		// Uses terminalId from the stored user as the sign of a bound phone number; isModify=true
		// opens RegisterActivity in its change mode.
		if (!isEmpty(UserInfoUtils.getUser().getTerminalId())) {
			return true;
		}
		showToast("请先绑定手机号");
		Intent intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra("isModify", true);
		activity.startActivity(intent);
		return false;
	}

	public static void showConfirmCall(String phone, BaseActivity activity) {
		showConfirmCall(phone, "确认拨打" + phone + "?", activity);
	}

	/** Asks first, then calls the number. */
	public static void showConfirmCall(final String phone, String msg, final BaseActivity activity) {
		// The left button only dismisses; the right one dismisses first and then dials, so the
		// dialog is gone before the call screen opens.
		activity.dialogShow(activity, "取消", "拨打", msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.dialogDismis();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.dialogDismis();
				callPhone(phone, activity);
			}
		});
	}

	public static void callPhone(String phone, BaseActivity activity) {
		// ACTION_CALL dials at once without the dialer's confirm step, and Android requires the
		// CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/** Shares the page of a thing (type 2: wholesale goods) through the system share sheet. */
	public static void share(BaseActivity activity, int type, String id) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// With type 2 and id "15", the text is the app name, a space, then
		// "<base>/share?type=2&id=15".
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + getShareUrl() + "/share?type=" + type + "&id=" + id);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}

	private static String getShareUrl() {
		// A non-empty system property under SERVER_PROPERTY overrides Constants.SHARE_URL.
		String server = System.getProperty(DrinkHelperApplication.SERVER_PROPERTY);
		return isEmpty(server) ? Constants.SHARE_URL : server;
	}

	/** Distance in metres between two points (great circle). */
	public static double getDistanceDouble(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine: s is the central angle in radians; multiplying it by 6378137 metres gives the
		// arc length.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}

	/** "850m" below a kilometre, "1.2km" from there. */
	public static String getDistanceStr(double distance) {
		if (distance < 1000) {
			// The cast truncates, so 999.9 gives "999m"; 1000 and above switch to one decimal,
			// e.g. 1260 gives "1.3km".
			return (int) distance + "m";
		}
		return new DecimalFormat("0.0").format(distance / 1000) + "km";
	}

	/** Yuan from cents: 1250 gives "12.50". */
	public static String formatPrice(long cents) {
		// Divides by 100.0 to get a double; two decimals are always shown, e.g. 5 gives "0.05".
		return new DecimalFormat("0.00").format(cents / 100.0);
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Centre-crops to a square: for 200x100 the size is 100 and src is (50,0)-(150,100).
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
		RectF dst = new RectF(0, 0, size, size);
		canvas.drawOval(dst, paint);
		// SRC_IN keeps bitmap pixels only where the oval was already drawn, which makes the
		// corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/** Fills the order's wine text from its items: "name x2，brand price x1". */
	public static void resetOrderInfo(WineOrder order) {
		StringBuilder sb = new StringBuilder();
		List<WineOrderItem> items = order.getItems();
		if (items != null) {
			for (WineOrderItem item : items) {
				// The separator is a full-width comma and goes only between items.
				if (sb.length() > 0) {
					sb.append("，");
				}
				if (item.getItemId() != 0) {
					sb.append(item.getName());
				} else {
					sb.append(item.getBrandRange()).append(" ").append(item.getPriceRange());
				}
				sb.append(" x").append(item.getCount());
			}
		}
		// A null or empty item list leaves an empty string, not null.
		order.setWineListStr(sb.toString());
	}

	/** Status word of an order row. */
	public static String getOrderStatus(int status) {
		switch (status) {
			case OrderStatus.STATUS_WAITING:
				return "待接单";
			case OrderStatus.STATUS_CANCEL:
				return "已取消";
			case OrderStatus.STATUS_ACCEPT:
				return "已接单";
			case OrderStatus.STATUS_DELIVERY:
				return "已送达";
			case OrderStatus.STATUS_PAID:
				return "已付款";
			case OrderStatus.STATUS_VOTE:
			// Code 8 shares the completed text with STATUS_VOTE.
			case 8:
				return "已完成";
			case OrderStatus.STATUS_CONFIRM:
				return "配送中";
			default:
				return "未知状态";
		}
	}

	/** Title of an order's detail screen. */
	public static String getOrderTitleStatus(int status) {
		switch (status) {
			case OrderStatus.STATUS_WAITING:
				return "等待商家接单";
			case OrderStatus.STATUS_CANCEL:
				return "订单已取消";
			case OrderStatus.STATUS_ACCEPT:
				return "商家已接单";
			case OrderStatus.STATUS_DELIVERY:
				return "订单已送达";
			case OrderStatus.STATUS_PAID:
				return "订单已付款";
			case OrderStatus.STATUS_VOTE:
			case 8:
				return "订单已完成";
			case OrderStatus.STATUS_CONFIRM:
				return "商家配送中";
			default:
				return "订单详情";
		}
	}

	/** Title of a wholesale order; a deposit not yet paid comes first when asked. */
	public static String getOrderTitle(WineOrder order, boolean withDeposit) {
		// All four conditions must hold; otherwise the title comes from the status alone.
		if (withDeposit && order.getStatus() == 1 && order.getDepositAmount() > 0
				&& isEmpty(order.getDepositTime())) {
			return "等待支付定金";
		}
		return getOrderTitleStatus(order.getStatus());
	}

	/** The customer's notes, one a line. */
	public static String getWineMsgStr(List<WineOrderMemo> memos) {
		StringBuilder sb = new StringBuilder();
		if (memos != null) {
			for (WineOrderMemo memo : memos) {
				// Skipped notes add no separator, so no blank lines appear.
				if (memo == null || isEmpty(memo.getMessage())) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(memo.getMessage());
			}
		}
		return sb.toString();
	}

	/** Text shown for an order push. */
	public static String getPushMsgByStatus(String cmdType) {
		// Compares each constant against cmdType, so an unmatched value gets the generic update
		// text at the end.
		if (XGCmdType.ORDER_ACCEPT.equals(cmdType)) {
			return "商家已接单，正在为您备货";
		} else if (XGCmdType.ORDER_DELIVERY.equals(cmdType)) {
			return "商家已发货，请注意查收";
		} else if (XGCmdType.ORDER_AGREE.equals(cmdType)) {
			return "商家同意了放宽送达时间";
		} else if (XGCmdType.ORDER_DISAGREE.equals(cmdType)) {
			return "商家不同意放宽送达时间";
		} else if (XGCmdType.ORDER_CANCEL.equals(cmdType)) {
			return "您的订单已被取消";
		} else if (XGCmdType.ORDER_PAY.equals(cmdType)) {
			return "您的订单已付款";
		} else if (XGCmdType.ORDER_VOTE.equals(cmdType)) {
			return "您的订单已评价";
		} else if (XGCmdType.ORDER_DEPOSIT.equals(cmdType)) {
			return "商家已确认收到定金";
		} else if (XGCmdType.ORDER_REFUND.equals(cmdType)) {
			return "您的定金已退回";
		} else if (XGCmdType.NEW_ORDER.equals(cmdType)) {
			return "您有新的订单";
		}
		return "您的订单状态有更新";
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// 0 and "" are returned when the package info lookup failed.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo() {
		Context context = DrinkHelperApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			Log.e(TAG, "getPackageInfo", e);
			return null;
		}
	}

	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw without the phone-state permission; the catch lets the
			// ANDROID_ID fallback take over.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			Log.w(TAG, "getIMEI: " + e);
		}
		return isEmpty(imei) ? getAndroidIdCode(context) : imei;
	}

	public static String getIMSI(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			Log.w(TAG, "getIMSI: " + e);
		}
		return isEmpty(imsi) ? getAndroidIdCode(context) : imsi;
	}

	/** Stand-in device code when the device tells no IMEI/IMSI: made from ANDROID_ID. */
	private static String getAndroidIdCode(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The "A" prefix marks the value as taken from ANDROID_ID; the result is empty when that
		// is missing too.
		return isEmpty(androidId) ? "" : "A" + androidId;
	}

	/** The "KW" header: md5 of the store flag and the version. */
	public static String getVerifyString() {
		return md5(Constants.STORE_FLAG + Constants.STORE_VERSION);
	}

	private static String md5(String str) {
		try {
			// The 16 digest bytes become 32 lower-case hex characters through HexUtils.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			return HexUtils.encodeHexString(digest);
		} catch (Exception e) {
			// If hashing fails, the input text comes back unchanged.
			return str;
		}
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are checked, and each is matched by exact class
		// name.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void hideSoftInputFromWindow(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when either the manager or the view is null.
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** The text of an asset file; null when it cannot be read. */
	public static String getStringFromAsset(Context context, String path) {
		InputStream is = null;
		try {
			is = context.getAssets().open(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[Constants.BYTE_SIZE];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// The collected bytes are decoded as UTF-8 only after the whole stream is read.
			return baos.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "getStringFromAsset: " + path, e);
			return null;
		} finally {
			if (is != null) {
				try {
					// Close errors are ignored so they cannot replace the result.
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** Copies the loading pictures in assets/loading to files/loading; nothing when there are none. */
	public static void copyLoadingFromAssets(Context context) {
		try {
			String[] names = context.getAssets().list("loading");
			if (names == null || names.length == 0) {
				return;
			}
			// getFilesDir gives an absolute path, so FileCache copies into this folder and not
			// into the database folder.
			String destDir = context.getFilesDir().getPath() + File.separator + "loading";
			FileCache cache = FileCache.newInstance(context);
			for (String name : names) {
				// FileCache logs a failed copy and returns false, which is ignored here, so the
				// remaining files are still copied.
				cache.copyAssetsToFile("loading/" + name, destDir, name);
			}
		} catch (Exception e) {
			Log.e(TAG, "copyLoadingFromAssets", e);
		}
	}

	public static Animation getFadeInAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		// 300 ms fade from fully transparent to opaque.
		animation.setDuration(300);
		return animation;
	}
}
