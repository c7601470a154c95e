/*
 * Supplies the SMS content URI, a null selection and the SMS module type to the eraser's database
 * base class.
 */
package com.obtatec.dataghost.eraser.business.core.eraserModule.dataBase;

import android.net.Uri;

import com.obtatec.dataghost.eraser.business.core.type.ErModuleTpye;

public class ErSms extends ErBaseDataBase {

	@Override
	protected String getQuerySelection() {
		return null;
	}

	@Override
	protected Uri getURI() {
		return Uri.parse("content://sms/");
	}

	@Override
	protected ErModuleTpye getType() {
		return ErModuleTpye.SMS;
	}

}
