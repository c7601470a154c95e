package com.obtatec.dataghost.eraser.business.baseSupport.util;

import com.obtatec.dataghost.data.utils.CommandOperations;

/**
 * Root commands of the eraser: goes through the app's command channel (CommandOperations).
 */
public class ErCommandOperations {

	/** Opens the root command channel; true when root is there. */
	public static boolean inite() {
		return CommandOperations.hasRootPermission();
	}
}
