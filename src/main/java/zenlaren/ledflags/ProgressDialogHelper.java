/*
 * Dialog with the NewDialog style whose only content is a spinning ProgressBar. The shorter show
 * overloads pass false for indeterminate and cancelable, and a null cancel listener, down to the
 * six-argument one, which builds and shows the dialog.
 */
package zenlaren.ledflags;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressDialogHelper extends Dialog {

	public ProgressDialogHelper(Context context) {
		super(context, R.style.NewDialog);
	}

	public static ProgressDialogHelper show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, false);
	}

	public static ProgressDialogHelper show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}

	public static ProgressDialogHelper show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	/**
	 * The dialog is already shown on return. Unless cancelable, the back key does not close it, so
	 * the caller must keep the result and dismiss it.
	 */
	public static ProgressDialogHelper show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialogHelper dialog = new ProgressDialogHelper(context);
		// Cancelable and the listener are set before show, so a cancelable dialog reports back-key
		// cancels to cancelListener; with a null listener nothing is notified.
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		ProgressBar progress = new ProgressBar(context);
		// WRAP_CONTENT keeps the window only as large as the progress bar.
		dialog.addContentView(progress, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog.show();
		return dialog;
	}
}
