/*
 * Builds and shows a three-button rating dialog from code. The title is chosen by Android release,
 * screen density and rotation. The content view is inflated from a layout, and every button
 * dismisses the dialog, with the rate button first opening the app's store page. The dialog is
 * built directly on the passed context, not on the application one.
 */
package zenlaren.ledflags;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the rate dialog. The static field keeps the application of the last context passed; the
 * click listeners start the store activity from the context passed.
 */
public class AppiraterHelper {

    public static Context mContext;

    public static void rateApp(Context mContext) {

        // Only the static field takes the application context. The parameter of the same name
        // shadows it, so everything below, including the click listeners, uses the passed context.
        AppiraterHelper.mContext = mContext.getApplicationContext();

        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        final Dialog dialog = new Dialog(mContext);
        // Releases starting with 1., 2.0 or 2.1 never get a title. requestWindowFeature must run
        // before setContentView further down, or the window rejects it.
        if (Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2.0")
                || Build.VERSION.RELEASE.startsWith("2.1")) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            // Example: release 4.4 on a medium-density screen rotated 90 degrees gets no title.
            // The same device at rotation 0, or any high-density screen, gets rate_title.
            if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW
                    || mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {

                WindowManager display = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

                final int rotation = display.getDefaultDisplay().getRotation();
                if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
                    dialog.setTitle(mContext.getString(R.string.rate_title));
                } else {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }

            } else {
                dialog.setTitle(mContext.getString(R.string.rate_title));
            }
        }

        LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.appirater, null);

        TextView tv = (TextView) ll.findViewById(R.id.message);
        tv.setText(mContext.getString(R.string.rate_message));
        Button rateButton = (Button) ll.findViewById(R.id.rate);
        rateButton.setText(mContext.getString(R.string.rate_now));
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // String.format puts the package name into the appirator_market_url format string,
                // so the store page matches the package the app is installed as.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(mContext.getString(R.string.appirator_market_url), mContext.getPackageName()))));
                dialog.dismiss();
            }
        });
        Button rateLaterButton = (Button) ll.findViewById(R.id.rateLater);
        rateLaterButton.setText(mContext.getString(R.string.rate_later));
        rateLaterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) ll.findViewById(R.id.cancel);
        cancelButton.setText(mContext.getString(R.string.rate_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(ll);
        // Only touches outside are blocked; the back key still cancels, since setCancelable is
        // left at the Dialog default.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

}
