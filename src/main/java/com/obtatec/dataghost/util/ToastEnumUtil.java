/*
 * Keeps one Toast for the process as a single-constant enum; init must run first, since toast is
 * null until then, and each display call reuses it with new text and duration.
 */
package com.obtatec.dataghost.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public enum  ToastEnumUtil {
	
	builder;
	
	private Toast toast;
	private View toastView;

	public void init(Context context) {
		// Temporary toast only supplies the default view.
		Toast tempToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toastView = tempToast.getView();
		toast = new Toast(context);
		// setText only works on a toast whose view holds the standard message text view, which is
		// why the view comes from makeText.
		toast.setView(toastView);
	}


	public void displayLong(CharSequence text) {
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	public void displayShort(CharSequence text) {
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public void displayLong(int Resid) {
		toast.setText(Resid);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	public void displayShort(int Resid) {
		toast.setText(Resid);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

}
