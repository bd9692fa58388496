/*
 * Creates, updates and dismisses Android progress dialogs. Each show overload builds a cancelable
 * dialog from either strings or resource ids, optionally attaches a cancel listener, shows it, and
 * returns it, or returns null if any step threw. The setText and dismiss helpers accept that null
 * and do nothing with it, so callers can pass the returned value straight through.
 */
package com.game.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * ProgressDialog相关辅助函数
 */
public class ProgressUtil {
	/**
	 * 显示ProgressDialog
	 * */
	public static ProgressDialog show(Context context, String titleString, String contentString) {
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(titleString);
			progressDialog.setMessage(contentString);
			progressDialog.setCancelable(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog = null;
		}
		return progressDialog;
	}
	
	/**
	 * 显示ProgressDialog
	 * */
	public static ProgressDialog show(Context context, int titleId, int textId) {
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(titleId);
			// getText resolves the message resource against the given context, so an unknown
			// textId throws and the method returns null.
			progressDialog.setMessage(context.getText(textId));
			progressDialog.setCancelable(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog = null;
		}
		return progressDialog;
	}
	
	/**
	 * 修改ProgressDialog中的标题和内容
	 * */
	public static void setText(ProgressDialog progressDialog ,
			String titleString,
			String contentString) {
		// A null title or content leaves that part of the dialog unchanged, so one of them can be
		// updated alone.
		if (progressDialog != null) {
			if (titleString != null) {
				progressDialog.setTitle(titleString);
			}
			if (contentString != null) {
				progressDialog.setMessage(contentString);
			}
		}
	}
	
	/**
	 * 关闭ProgressDialog
	 * */
	public static void dismiss(ProgressDialog progressDialog) {
		// Dismissing only while the dialog is showing and still has a window skips dialogs already
		// closed; any exception from dismiss is printed and swallowed.
		if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static ProgressDialog show(Context context, int titleId, int textId,
			DialogInterface.OnCancelListener oncancelListener) {
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(titleId);
			progressDialog.setMessage(context.getText(textId));
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(oncancelListener);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog = null;
		}
		return progressDialog;
	}

	public static void setText(ProgressDialog progressDialog,
			String titleString, String contentString,
			DialogInterface.OnCancelListener oncancelListener) {
		if (progressDialog != null) {
			// A null listener keeps whatever cancel listener is already set.
			if (oncancelListener != null) {
                progressDialog.setOnCancelListener(oncancelListener);
			}
			if (titleString != null) {
				progressDialog.setTitle(titleString);
			}
			if (contentString != null) {
				progressDialog.setMessage(contentString);
			}
		}
	}
}
