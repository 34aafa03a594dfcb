// Shared by the ad network stand-ins in stubs/ (com.facebook.ads, com.appbrain): whether the device
// reports a connected network, and the plain placeholders they show, one solid colour with "Ad".
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {

    private AdPlaceholder() {
    }

    public static boolean online(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Makes the view a banner placeholder heightDp high. */
    public static void paint(TextView view, int colour, int heightDp) {
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setMinHeight(Math.round(heightDp * view.getResources().getDisplayMetrics().density));
    }

    /** Shows a full-screen placeholder that a tap or Back closes, then runs onDismissed. */
    public static void show(Context context, int colour, Runnable onDismissed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(context);
        paint(placeholder, colour, 0);
        placeholder.setTextSize(48);
        placeholder.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> onDismissed.run());
        dialog.show();
    }
}
