/*
 * Shows a title-less dialog with the three flags of one grid entry, each decoded from its named
 * drawable and rotated 90 degrees. Tapping a flag starts FullScreenActivity for a result, passing
 * the grid position and the flag number 1, 2 or 3, and then dismisses the dialog. The context must
 * be an Activity, because onClick casts it to start the activity. GridActivity counts the returns
 * from that activity in its onActivityResult.
 */
package zenlaren.ledflags.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import zenlaren.ledflags.R;
import zenlaren.ledflags.VideoHelper;
import zenlaren.ledflags.fullscreenflag.FullScreenActivity;

public class FlagDialog extends Dialog implements View.OnClickListener{

	protected Context mContext;
	protected ImageView mFlag1Button;
	protected ImageView mFlag2Button;
	protected ImageView mFlag3Button;
	private View mLayout;
	/**
	 * Index into the list held by the application, forwarded unchanged as EXTRA_VIDEO_INDEX.
	 */
	private int mPosition;
	

	public FlagDialog(Context context, String flag1, String flag2, String flag3, int position) {
		super(context);		
		// One matrix is shared by all three createBitmap calls; a 90-degree turn swaps the sides,
		// so a 300×200 flag becomes 200×300.
		Matrix mat = new Matrix();
		mat.postRotate(90);
		
		
		mContext = context;
		mPosition = position;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout = inflater.inflate(R.layout.dialog_flags, null);
		setContentView(mLayout);
		
		mFlag1Button = (ImageView) findViewById(R.id.flag1);
		mFlag2Button = (ImageView) findViewById(R.id.flag2);
		mFlag3Button = (ImageView) findViewById(R.id.flag3);
		


		// The three lookups are independent of each other, so their order has no effect.
		int flag1ResId = context.getResources().getIdentifier(
				flag1, "drawable",
				context.getPackageName());
		
		int flag3ResId = context.getResources().getIdentifier(
				flag3, "drawable",
				context.getPackageName());
		
		int flag2ResId = context.getResources().getIdentifier(
				flag2, "drawable",
				context.getPackageName());	
		
		Bitmap flag1Image = BitmapFactory.decodeResource(mContext.getResources(), flag1ResId);
		
		// The last argument turns on filtering while the source pixels are transformed by the
		// matrix.
		Bitmap rotatedFlag1 = Bitmap.createBitmap(flag1Image, 0, 0, flag1Image.getWidth(),
				flag1Image.getHeight(), mat, true);
		
		
		mFlag1Button.setImageBitmap(rotatedFlag1);

		Bitmap flag3Image = BitmapFactory.decodeResource(mContext.getResources(), flag3ResId);
		
		Bitmap rotatedFlag3 = Bitmap.createBitmap(flag3Image, 0, 0, flag3Image.getWidth(),
				flag3Image.getHeight(), mat, true);
		
		mFlag3Button.setImageBitmap(rotatedFlag3);
	
		
		
		// This image is replaced a few lines below by the rotated bitmap, so only the rotated one
		// is shown.
		mFlag2Button.setImageResource(flag2ResId);
		Bitmap flag2Image = BitmapFactory.decodeResource(mContext.getResources(), flag2ResId);
		
		Bitmap rotatedFlag2 = Bitmap.createBitmap(flag2Image, 0, 0, flag2Image.getWidth(),
				flag2Image.getHeight(), mat, true);

		mFlag2Button.setImageBitmap(rotatedFlag2);
		
		mFlag1Button.setOnClickListener(this);
		mFlag2Button.setOnClickListener(this);
		mFlag3Button.setOnClickListener(this);
		
		// A tap outside the dialog does not dismiss it, so the user has to pick a flag or back
		// out.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		// All three choices use request code 200; GridActivity's onActivityResult does not check
		// the code.
		if (v == mFlag1Button) {
			((Activity)mContext).startActivityForResult(getFullFlagIntent(1), 200);
			dismiss();
		} else if (v == mFlag2Button) {
			((Activity)mContext).startActivityForResult(getFullFlagIntent(2), 200);
			dismiss();
		}else if (v == mFlag3Button) {
			((Activity)mContext).startActivityForResult(getFullFlagIntent(3), 200);
			dismiss();		
		}
		
	}

	/**
	 * The flag number is read by FullScreenActivity to choose between getFlag1, getFlag2 and
	 * getFlag3.
	 */
	protected Intent getFullFlagIntent(int flagType) {
		Intent intent = new Intent(mContext, FullScreenActivity.class);
		intent.putExtra(VideoHelper.EXTRA_VIDEO_INDEX, mPosition);
		intent.putExtra(VideoHelper.EXTRA_FLAG_INDEX, flagType);
		return intent;
	}


}
