/*
 * Collects app and device details for use as request parameters. These include the app label and
 * version, manifest or config ids, a system property, IMEI values read directly and by reflection,
 * Wi-Fi and Bluetooth MAC addresses, the Android ID, network type, phone number and an advertising
 * id. Several helpers join these values and hash them with Tool.Md5 to build device identifiers.
 * Many methods catch exceptions and fall back to "", null, -1 or the placeholder MAC
 * 02:00:00:00:00:00, so callers must handle those values rather than errors. Methods without a
 * context parameter use Utils.getApp().
 */
package com.lorvalio.abroad.tools;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorvalio.abroad.interfaces.AdidResultCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *工具类，用于获取游戏一些基本信息，主要是用于sdk与服务器交互时参数用
 *<h2>使用目的:</h2>用于获取游戏名，游戏版本号等游戏信息
 *<h2>用法:</h2>:使用游戏相关接口，比如login.
 */
public class ApkInfo {

	 /**
	   *得到游戏的程序名称
	   *@param context Activity的context
	   *@return 返回string 游戏名称
	   */
	public static String getGameName(Context context){
		PackageInfo pinfo;
		try {
			// Flag 0 requests basic package info, which is enough for applicationInfo and
			// versionName.
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Returns the manifest label resolved by the package manager, or "" when the package
			// can't be found.
			return  context.getPackageManager().getApplicationLabel(pinfo.applicationInfo).toString(); 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}

	}
	  /**
	   *判断miui版本是否高于V5
	   */
	public static boolean isGreatMiui5(Context context){
		String miui = ApkInfo.getSystemProperty("ro.miui.ui.version.name");
		LogUtils.i(StatusCode.LOG_LEVEL_TOP, "miui>>>" + miui);
		// Only the exact strings V1 through V5 count as not newer. A null from a failed read gives
		// false, while any other text, including an empty line, gives true.
		if (miui != null && !miui.equals("V1") && !miui.equals("V2") && !miui.equals("V3") && !miui.equals("V4") && !miui.equals("V5")) {
			return true;
		}
		return false;
	}

	/**
	* 得到系统属性
	* @param propName
	*/
	private static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			// Runs the getprop shell command and keeps its first output line, or null when there
			// is none.
			java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(
					new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			// The second close in finally does no harm, because closing a BufferedReader twice is
			// allowed.
			input.close();
		} catch (IOException ex) {
			// An IOException from exec or read yields null, which isGreatMiui5 treats as false.
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogUtils.e(StatusCode.LOG_LEVEL_TOP,
							"Helper:Exception while closing InputStream>>>>>>");
				}
			}
		}
		return line;
	}
	/**
	 * 获取Imei
	 * @param context
	 */
	public static String getImei(Context context) {
		String imei = ""; // 设备串码
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			//android8.0兼容
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
				// Below API 26 this uses getDeviceId and from API 26 to 29 getImei; above that
				// neither branch runs and "" is returned.
				imei = tm.getDeviceId();
			}else if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT  && Build.VERSION.SDK_INT <=Build.VERSION_CODES.Q) {
				imei = tm.getImei();
			}
			// A SecurityException, for instance when READ_PHONE_STATE is not granted, is caught
			// and also gives "".
			return imei;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Tries slots 0 and 1 by reflection and returns slot 0's value only if it is exactly 15
	 * characters long, otherwise slot 1's value, which may be null. If slot 0 is null and slot 1
	 * holds a 15-digit value, slot 1 wins; if both are null, "" is returned.
	 */
	public static String getIMEI(Context context) {
		String imei1 = "";
		String imei2 = "";
		try {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
				//这个方法检索IMEI.对于GSM手机,这将是IMEI;对于CDMA手机,这将是MEID.
				imei1 = getOperatorBySlot(context, "getDeviceId", 0);
				imei2 = getOperatorBySlot(context, "getDeviceId", 1);
				//TelephonyManager.getDeviceId在SDK 8.0及更高的版本中已被弃用，请使用TelephonyManager.getImei。
			}else{
				imei1 = getOperatorBySlot(context, "getImei", 0);
				imei2 = getOperatorBySlot(context, "getImei", 1);
			}
			//两个卡槽都取不到时返回空
			if(imei1 == null && imei2 == null){
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If an exception escapes the reads, the same choice is made from whatever was read before
		// it.
		return imei1 != null && imei1.length() ==15? imei1: imei2;
	}

	//参考方法
	private static String getOperatorBySlot(Context context, String predictedMethodName, int slotID) {
		String inumeric = null;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Looks the method up on the runtime class, so getMethod also finds public methods it
			// inherits.
			Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
			Method getSubscriberId = telephonyClass.getMethod(predictedMethodName, int.class);
			// Any failure, such as a missing method or a missing permission, leaves the result
			// null.
			Object ob_sub = getSubscriberId.invoke(telephonyManager, slotID);
			if (ob_sub != null) {
				inumeric = ob_sub.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inumeric;
	}

    //反射调用指定的(int)方法，获取双卡的IMEI
    public static String[] getInvokeImei(Context context, String name){
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> telephonyManager_class = telephonyManager.getClass();
		String[] imeis = new String[2];
		try {
			// getDeclaredMethod finds only methods declared on the runtime class itself, not
			// inherited ones; a miss leaves both array entries null.
			Method method = telephonyManager_class.getDeclaredMethod(name, int.class);
			// 通过传参数的方法，返回对应卡槽的IMEI
			imeis[0] = (String) method.invoke(telephonyManager, 0);
			imeis[1] = (String) method.invoke(telephonyManager, 1);
			LogUtils.d("imei1:"+imeis[0]+",imei2:"+imeis[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imeis;
	}

	  /**
	   *得到游戏的程序版本
	   *@param context Activity的context
	   *@return 返回string 版本号
	   */
	public static String getGameVersion(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();												//获得包管理器
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// versionName can itself be null when the manifest sets none.
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	  /**
	   *得到手机的mac地址
	   *@param context Activity的context
	   *@return 返回string mac地址
	   */
	public static String getMac(Context context){
		// Delegates to getMacAddress, which chooses the MAC source by API level.
		return getMacAddress(context);
	}

	/**
	 * 读取 wlan0 的MAC，失败时读取 eth0
	 * @param context
	 */
	private static String getNewMac(Context context) {
		// Reads wlan0's address through cat; if that is empty, it falls back to eth0's file,
		// upper-cased and cut to 17 characters, the length of a colon-separated MAC.
		String str = "";
		String macSerial = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// The loop stops at the first non-null line; a null first line also ends it and leaves
			// macSerial empty.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (macSerial == null || "".equals(macSerial)) {
			try {
				// substring(0, 17) throws when the file holds fewer than 17 characters, and the
				// catch then returns the empty macSerial.
				return loadFileAsString("/sys/class/net/eth0/address")
						.toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return macSerial;
	}

	public static String getMacAddress(Context context) {
		String mac = "02:00:00:00:00:00";
		// One branch always runs: WifiInfo below API 23, the wlan0 sysfs file on API 23 only, and
		// interface enumeration from API 24.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mac = getMacDefault(context);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			mac = getMacFromFile();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mac = getMacFromHardware();
		}
		return mac;
	}

	/**
	 * Android  6.0 之前（不包括6.0）
	 */
	private static String getMacDefault(Context context) {
		String mac = "02:00:00:00:00:00";
		if (context == null) {
			// Each missing piece returns the placeholder, except a null WifiInfo, which returns
			// null.
			return mac;
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			return mac;
		}
		WifiInfo info = null;
		try {
			info = wifi.getConnectionInfo();
		} catch (Exception e) {
		}
		if (info == null) {
			return null;
		}

		mac = info.getMacAddress();
		if (!TextUtils.isEmpty(mac)) {
			// Upper-cases with a fixed English locale so the result does not depend on the device
			// locale.
			mac = mac.toUpperCase(Locale.ENGLISH);
		}
		return mac;
	}

	/**
	 * Android 6.0 至 7.0 之前
	 *
	 * 读取 /sys/class/net/wlan0/address
	 */
	private static String getMacFromFile() {
		String WifiAddress = "02:00:00:00:00:00";
		try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
			// readLine gives null for an empty file, while a read error keeps the placeholder.
			WifiAddress = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return WifiAddress;
	}

	/**
	 * Android 7.0 之后
	 * 遍历循环所有的网络接口，找到接口是 wlan0
	 */
	private static String getMacFromHardware() {
		try {
			// Collections.list copies the enumeration into a list so it can be walked with
			// for-each.
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				// Only wlan0 is formatted; every other interface is skipped.
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
				byte[] macBytes = nif.getHardwareAddress();

				if (macBytes == null) {
					return "";
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// %02X prints a negative byte as unsigned: -86 becomes 170, written "AA:".
					res1.append(String.format("%02X:", b));
				}
				if (res1.length() > 0) {
					// Drops the trailing colon, so "AA:BB:" becomes "AA:BB".
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when there is no wlan0 interface or the enumeration throws.
		return "02:00:00:00:00:00";
	}

	static private String loadFileAsString(String fileName) throws java.io.IOException {
		java.io.FileReader reader = new java.io.FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	static private String loadReaderAsString(java.io.FileReader reader) throws java.io.IOException {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		// read returns -1 at end of file, which ends the loop.
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	private static String getOldMac(Context context) {
		// Any failure, including a missing Wi-Fi service, leaves the result "".
		String macSerial = "";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macSerial = info.getMacAddress();
		} catch (Exception e) {
		}
		return macSerial;
	}
	public static String getRandomId(Context context){
	   	StringBuilder param = new StringBuilder();
    	// Joins the build fields with underscores, removes spaces, appends the Wi-Fi MAC, the
    	// Bluetooth MAC (or "fail") and the Android ID, then hashes the result with Tool.Md5. The
    	// id changes whenever any of these inputs change.
    	param.append(Build.BOARD).append("_")//主板
    	.append(Build.BRAND).append("_")//品牌
    	.append(Build.CPU_ABI).append("_")//CPU_ABI
    	.append(Build.DEVICE).append("_")
    	.append(Build.DISPLAY).append("_")
    	.append(Build.HOST).append("_")
    	.append(Build.ID).append("_")
    	.append(Build.MANUFACTURER).append("_")
    	.append(Build.MODEL).append("_")
    	.append(Build.PRODUCT).append("_")
    	.append(Build.TAGS).append("_")
    	.append(Build.TYPE).append("_")
    	.append(Build.USER);
    	String mac_address = getMac(context);
    	String bluetooth_mac = getBluetooth(context);
    	String device = param.toString().replace(" ", "")+mac_address+bluetooth_mac+getAndroidID();
		return Tool.Md5(device);
	}
	   /**
	   *得到手机唯一标识
	   *@param context Activity的context
	   *@param appPreferences 存有"random_id"的SharedPreferences
	   *@return 返回string 手机唯一标识
	   */
	public static String getRandomId(Context context, SharedPreferences appPreferences) {
		// Reuses a stored random_id when one exists. Otherwise it computes and returns a new
		// value; this method itself writes nothing to the preferences.
		if (appPreferences.getString("random_id", null) == null) {
			String szImei = getImei(context);

			LogUtils.i(StatusCode.LOG_LEVEL_COMMON, "szImei = " + szImei);

			// 对于非手机设备，由于没有IMEI等信息，所以生成以下信息来代替
			// m_szDevIDShort = 35 + 各项设备信息长度的个位数
			String m_szDevIDShort = "35"
					+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
					+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
					+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
					+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
					+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
					+ (Build.USER.length() % 10); // 13 digits

			// m_szDevIDShort is 35 followed by 13 digits, each being a build field's length mod
			// 10; for example, a MODEL 11 characters long adds the digit 1.
			LogUtils.i(StatusCode.LOG_LEVEL_COMMON, "m_szDevIDShort = " + m_szDevIDShort);

			String m_szWLANMAC = getMac(context);

			LogUtils.i(StatusCode.LOG_LEVEL_COMMON, "m_szWLANMAC = " + m_szWLANMAC);

			// The hash input is the IMEI, the short id, the Wi-Fi MAC and the Bluetooth MAC joined
			// with underscores; the hash is then upper-cased.
			String md_value = Tool.Md5(szImei + "_" + m_szDevIDShort
					+ "_" + m_szWLANMAC+"_"+getBluetooth(context)).toUpperCase();
			return md_value;
		} else {
			return appPreferences.getString("random_id", null);
		}

	}

	/**
	   *得到蓝牙的mac地址
	   *@param context Activity的context
	   *@return 返回string 蓝牙的mac地址
	   */
      public static String getBluetooth(Context context){
    	  String bluetooth_mac = "fail";
    	  try {
  			// Any exception leaves "fail", including the NullPointerException from a device with
  			// no adapter, where getDefaultAdapter returns null.
  			bluetooth_mac = BluetoothAdapter.getDefaultAdapter().getAddress();
  		} catch (Exception e) {
  		}
		return bluetooth_mac;
      }

	public static int getRedBaoStatus(){
		try {
			ApplicationInfo info = Utils.getApp().getPackageManager().getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
			// Reads the integer meta-data redbaoStatus, defaulting to 0 when the key is absent.
			int status = info.metaData.getInt("redbaoStatus", 0);
			return status;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

    public static String getAndroidID(){
		String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    	// Null becomes "" so the identifier builders never concatenate the text "null".
    	return id == null?"": id;
    }

  //唯一标识
  	public static String getDeviceId() {
  		String androidID = getAndroidID();

  		String m_szDevIDShort = "35"
  				+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
  				+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
  				+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
  				+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
  				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
  				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
  				+ (Build.USER.length() % 10); // 13 digits

		String m_szWLANMAC = getMacAddress(Utils.getApp());

  		// Unlike getRandomId, this joins the Android ID, short id and Wi-Fi MAC with no separators
  		// before hashing and upper-casing.
  		String md_value = Tool.Md5(androidID + m_szDevIDShort
  				+ m_szWLANMAC).toUpperCase();
  		return md_value;
  	}

    /**
	   *得到application中的包编号"YS_PackageId"的值
	   *@param context Activity的context
	   *@return 返回值int 包编号
	   */
	public static int getPackageId(Context context) {
		try {
			// With MetaConfigUtil JSON present, the id comes from Tool.getConfigId. Otherwise it
			// is read from the manifest meta-data YS_PackageId, giving -1 when the key is absent
			// or the package lookup fails.
			if (MetaConfigUtil.instance(context).getJson() != null) {
				return Tool.getConfigId(context, StatusCode.CONFIG_NAME_PACKAGEID);
			} else {
				// GET_META_DATA is required for info.metaData to be filled in.
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				int packageId = info.metaData.getInt("YS_PackageId", -1);
				return packageId;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}


    /**
	   *得到application中的渠道编号"YS_ClientId"的值
	   *@param context Activity的context
	   *@return 返回值int 渠道编号
	   */
	public static int getChannelId(Context context) {
		try {
			// Makes the same choice as getPackageId, falling back to the YS_ClientId meta-data.
			if (MetaConfigUtil.instance(context).getJson() != null) {
				return Tool.getConfigId(context, StatusCode.CONFIG_NAME_CHANNELID);
			} else {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				int channelId = info.metaData.getInt("YS_ClientId", -1);
				return channelId;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}


    /**
	   *得到application中的客户端的key:"YS_ClientKey"的值
	   *@param context Activity的context
	   *@return 返回值string 客户端的key
	   */
	public static String getAppKey(Context context){
		String appKey = "";
		try {
			if (MetaConfigUtil.instance(context).getJson() != null) {
				appKey = Tool.getConfigKey(context, StatusCode.CONFIG_NAME_APPKEY);
			} else {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// getString returns null when the key is absent, so appKey can be null as well as
				// "".
				appKey = info.metaData.getString("YS_ClientKey");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appKey;
	}

	public static String getNetWorkType(Context context) {
		String type = Tool.getCurrentNetworkType(context);
		// Mobile types get the name from Tool.getProvider placed in front, so "4G" becomes that
		// name followed by "4G"; other types pass through unchanged.
		if (type.equals("2G") ||type.equals("3G") ||type.equals("4G")){
			type = Tool.getProvider(context)+type;
		}
		return type;
	}

	public static String getPhoneInfo() {
		String phoneNumber = "";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// On API 23 and above the runtime permission is checked first and "" is returned
				// without it; below 23 the install-time grant applies.
				if (Utils.getApp().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					// 降权获取手机号
				}else {
					return "";
				}
			}
			TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number may return null or "" when the SIM does not expose a number, and an
			// exception leaves "".
			phoneNumber = tm.getLine1Number();
		} catch (Exception e) {
		}
		return phoneNumber;
	}

	public static void initAdid(AdidResultCallback adidResultCallback) {
		// The ad id lookup runs on its own single-thread executor, so the callback fires on that
		// background thread. If the lookup throws, the exception is printed and the callback is
		// not called.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable(){
			@Override
			public void run() {
				try {
					String adid = GoogleAdId.getGoogleAdId(Utils.getApp());
					adidResultCallback.result(adid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The one task still runs; its thread ends after it.
		executor.shutdown();
	}
}
