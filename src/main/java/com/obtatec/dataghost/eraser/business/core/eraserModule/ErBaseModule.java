package com.obtatec.dataghost.eraser.business.core.eraserModule;

import java.util.concurrent.atomic.AtomicBoolean;

import com.obtatec.dataghost.eraser.business.core.type.ErModuleTpye;

/**
 * One kind of data the eraser handles: counts what it can erase, then deletes it.
 */
public abstract class ErBaseModule {

	protected abstract ErModuleTpye getType();

	public ErModuleTpye getModuleType() {
		return getType();
	}

	/** Number of items this module would delete. */
	public abstract int query();

	/** Deletes the items one by one until done or canceled; returns how many went. */
	public abstract int delete(AtomicBoolean canceled);
}
