/*
 * Holds one static progress dialog: show replaces the reference with a new indeterminate,
 * user-cancelable dialog, and setMsg and dismiss act on the latest one, doing nothing before any
 * show.
 */
package com.sylerex.iap.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class VerifyDialog {

	private static ProgressDialog mLoadingProgressDialog;
	
	public static void show(Context context, String msg) {
		mLoadingProgressDialog = ProgressDialog.show(
				context, 
				null, 
				msg,
                false, 
                true, 
                new DialogInterface.OnCancelListener() {
                    // The handler is empty, so a cancel only closes the dialog.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
	}
	
	public static void setMsg(String msg) {
		if(mLoadingProgressDialog != null) 
			mLoadingProgressDialog.setMessage(msg);
	}
	
	public static void dismiss() {
		if(mLoadingProgressDialog != null)
			mLoadingProgressDialog.dismiss();
	}
}
