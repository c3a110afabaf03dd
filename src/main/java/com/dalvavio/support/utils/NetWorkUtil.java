/*
 * Checks connectivity and looks up the network type through ConnectivityManager, in several
 * methods that differ in what counts as online. Most use only the active network;
 * isNetWorkAvailable instead scans every network for a CONNECTED state.
 */
package com.dalvavio.support.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	/**
	 * Returns false when there is no active network; otherwise it reports isAvailable, which can
	 * be true before the connection is fully set up.
	 */
	public static boolean chkConnection(Activity activity){
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);	
		if(connectivityManager.getActiveNetworkInfo() != null){
			return connectivityManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}



	/**
	 * 判断当前网络是否可用
	 */
	public static boolean isNetWorkAvailable(Activity activity){ 
		boolean result=false;
		Context context = activity.getApplicationContext(); 
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理） 
		ConnectivityManager connectivity = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE); 
		if (connectivity == null) { 
			return result; 
		} else { 
			// 获取网络连接管理的对象 
			NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
			if (info == null) { 
				return result; 
			} else { 
				// Stops at the first CONNECTED entry; if the networks are only DISCONNECTED or
				// CONNECTING, the result is false.
				for (int i = 0; i < info.length; i++) { 
					if (info[i].getState() == NetworkInfo.State.CONNECTED) { 
						result=true;
						break; 
					} 
				} 
			} 
		} 
		return result;
	} 




	/**
	 * 获取网络类型名称
	 */
	public static String getNetworkType(Activity activity){
		// Gives the empty string when there is no manager or no active network, and otherwise a
		// type name such as WIFI or MOBILE.
		String networkType="";
		Context context = activity.getApplicationContext(); 
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理） 
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if(conn!=null){
			if(conn.getActiveNetworkInfo()!=null){
				networkType=conn.getActiveNetworkInfo().getTypeName();
			}
		}
		return networkType;	
	}


	/**
	 * 获取网络类型名称
	 */
	public static String getNetworkType(Context context){
		// Same lookup as the Activity overload, but uses the given context directly instead of the
		// application context.
		String networkType="";
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理） 
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if(conn!=null){
			if(conn.getActiveNetworkInfo()!=null){
				networkType=conn.getActiveNetworkInfo().getTypeName();
			}
		}
		return networkType;	
	}




	/**
	 * 详细检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context con)
	{
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理） 
		if(con!=null){
			// A null context returns false; otherwise this reports isAvailable of the active
			// network, as chkConnection does.
			ConnectivityManager mConnectivityManager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null)
			{
				return mNetworkInfo.isAvailable();
			}
		}
		return false; 
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean isConnected = false;
		// Uses isConnected, which is stricter than isAvailable. Any exception, such as a missing
		// network-state permission, is printed and reported as not connected.
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				isConnected = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnected;
	}

}
