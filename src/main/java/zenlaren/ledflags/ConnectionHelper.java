/*
 * Reports whether a Wi-Fi or mobile network is available and fully CONNECTED, checking Wi-Fi first
 * and then mobile.
 */
package zenlaren.ledflags;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {

	public static Boolean isInternetOnline(Context context) {
		Boolean internetOnline = true;

		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Any other network type, or a network still in a state such as CONNECTING, yields false;
		// the initial true is always overwritten.
		if (wifi != null && wifi.isAvailable()
				&& wifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
			internetOnline = true;
		} else if (mobile != null && mobile.isAvailable()
				&& mobile.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
			internetOnline = true;
		} else {
			internetOnline = false;
		}

		return internetOnline;
	}
}
