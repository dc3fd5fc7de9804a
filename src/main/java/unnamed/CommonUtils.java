/*
 * Static helpers for network and storage checks, a one-line text summary of a chat message, the
 * class name of the top running activity and the installed version name. Each method reads system
 * services or resources from the Context it is given and keeps no state apart from the log tag.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;

import java.util.List;

/**
 * 程序中的常规方法.
 */
public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context or no active network both give false; otherwise the active network's
		// availability decides.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 判断sdcard是否被挂载
	 */
	public static boolean isSdCardMounted() {
		// Compares the external storage state string with the mounted constant, so any other
		// state, including read-only mounting, gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static final String TAG = "CommonUtils"; 
	
	/**
	 * Picks the summary by message type. A received location message returns the location_recv
	 * template with the sender id filled in, and a sent one uses location_prefix. Image, voice,
	 * video and file messages use a fixed string resource, and text returns the body text. Any
	 * other type is logged and yields an empty string.
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getString(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getString(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getString(context, R.string.voice);
			break;
		case VIDEO:
			digest = getString(context, R.string.video);
			break;
		case TXT: // 文本消息
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			digest = txtBody.getMessage();
			break;
		case FILE: // 普通文件消息
			digest = getString(context, R.string.file);
			break;
		default:
		    EMLog.e(TAG, "error, unknow type");
			return "";
		}

		return digest;
	}

		
	static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
	
	public static String getTopActivityName(Context context){
	    String topActivityClassName="";
	    ActivityManager activityManager =
	    (ActivityManager)(context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
	    // At most one task is requested and the class name comes from the first entry's top
	    // activity; a null list leaves the result as an empty string.
	    List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
	    if(runningTaskInfos != null){
	        ComponentName f=runningTaskInfos.get(0).topActivity;
	        topActivityClassName=f.getClassName();
	    }
	    return topActivityClassName;
	}
	
	public static String getAppVersionName(Context context) {
		String versionName = null;
		// Any failure while reading the package info is swallowed, and the method then returns
		// null.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}
}
