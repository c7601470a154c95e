package com.obtatec.dataghost.eraser.business.core.type;

import com.obtatec.dataghost.R;

/**
 * The kinds of data the eraser scans and deletes, in scan order, each with the label of its row.
 */
public enum ErModuleTpye {
	SMS(R.string.sms_prompt),
	CONTACT(R.string.contact_prompt),
	CALL(R.string.call_prompt),
	FILE(R.string.file_prompt);

	private final int nameId;

	ErModuleTpye(int nameId) {
		this.nameId = nameId;
	}

	public int getNameId() {
		return nameId;
	}
}
