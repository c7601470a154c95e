package com.obtatec.dataghost.eraser.business.core.eraserModule.dataBase;

import android.net.Uri;
import android.provider.ContactsContract;

import com.obtatec.dataghost.eraser.business.core.type.ErModuleTpye;

public class ErContact extends ErBaseDataBase {

	@Override
	protected String getQuerySelection() {
		return null;
	}

	@Override
	protected Uri getURI() {
		// as a sync adapter, so rows are removed and not only marked deleted
		return ContactsContract.RawContacts.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
	}

	@Override
	protected ErModuleTpye getType() {
		return ErModuleTpye.CONTACT;
	}

}
