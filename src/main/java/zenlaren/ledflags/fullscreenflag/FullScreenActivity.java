/*
 * Shows one flag image of a list entry full screen, with the screen kept on and the window
 * brightness at maximum. The entry index and the flag choice arrive as intent extras from
 * FlagDialog. The entries come from the list that GridActivity stored in the application object.
 * Brightness is raised in setUpView and again in every onResume, and it is put back in onPause to
 * the system value that was read when it was raised.
 */
package zenlaren.ledflags.fullscreenflag;

import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import zenlaren.ledflags.ActivityHelper;
import zenlaren.ledflags.R;
import zenlaren.ledflags.RussiaWorldcupFlagsApplication;
import zenlaren.ledflags.VideoHelper;

import java.util.List;

public class FullScreenActivity extends ActivityHelper {

	private int mCurrentIndex;
	private List<VideoHelper> mCurrentList;
	private ImageView flag;
	/**
	 * System brightness on the settings scale of 0 to 255, read by setFullBrightness and turned
	 * back into a window fraction by restoreBrightness.
	 */
	private int curBrightnessValue = 0;
	private int flagtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpView();
	}

	private void setUpView() {
		setContentView(R.layout.activity_fullscreenflag);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The EXTRA_VIDEO_INDEX extra carries the grid position that FlagDialog passes, not a URL. It
		// indexes the list the application holds, so it must be a valid index into it.
		mCurrentIndex = getIntent().getIntExtra(VideoHelper.EXTRA_VIDEO_INDEX, -1);
		// Values 1 and 2 pick flag1 and flag2, and any other value picks flag3; FlagDialog sends
		// 1, 2 or 3.
		flagtype = getIntent().getIntExtra(VideoHelper.EXTRA_FLAG_INDEX, 1);
		mCurrentList = RussiaWorldcupFlagsApplication.getInstance().getVideoList();
		// After the process was killed the list is gone, so the screen closes back to the grid.
		if (mCurrentList == null) {
			finish();
			return;
		}
		flag = (ImageView) findViewById(R.id.fullScreenFlag);

		int resId;

		// The flag fields hold drawable names, which are resolved to resource ids at runtime.
		if (flagtype == 1) {
			resId = getResources().getIdentifier(
					mCurrentList.get(mCurrentIndex).getFlag1(), "drawable",
					getPackageName());
		} else if (flagtype == 2) {
			resId = getResources().getIdentifier(
					mCurrentList.get(mCurrentIndex).getFlag2(), "drawable",
					getPackageName());
		} else {
			resId = getResources().getIdentifier(
					mCurrentList.get(mCurrentIndex).getFlag3(), "drawable",
					getPackageName());
		}

		setFullBrightness();

		flag.setImageResource(resId);
	}

	private void setFullBrightness() {

		try {
			// If the setting is missing, the exception skips the window change, so brightness
			// stays as it was and the saved value keeps its old content.
			curBrightnessValue = Settings.System.getInt(
					getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			// increase brightness to max
			WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
			layoutpars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
			getWindow().setAttributes(layoutpars);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void restoreBrightness() {
		WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
		// This sets only the window override and leaves the system setting unchanged; a saved
		// value of 128 gives 128/255 ≈ 0.50.
		layoutpars.screenBrightness = curBrightnessValue / 255f;
		getWindow().setAttributes(layoutpars);
	}

	@Override
	protected void onPause() {
		super.onPause();
		restoreBrightness();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setFullBrightness();
	}

}
