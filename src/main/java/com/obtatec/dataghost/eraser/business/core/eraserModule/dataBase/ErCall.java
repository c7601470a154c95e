/*
 * Call log module: its null selection makes both the count and the delete cover every call log
 * entry.
 */
package com.obtatec.dataghost.eraser.business.core.eraserModule.dataBase;

import android.net.Uri;
import android.provider.CallLog;

import com.obtatec.dataghost.eraser.business.core.type.ErModuleTpye;

public class ErCall extends ErBaseDataBase {

	@Override
	protected String getQuerySelection() {
		return null;
	}

	@Override
	protected Uri getURI() {
		return CallLog.Calls.CONTENT_URI;
	}

	@Override
	protected ErModuleTpye getType() {
		return ErModuleTpye.CALL;
	}

}
