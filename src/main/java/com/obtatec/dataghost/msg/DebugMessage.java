/*
 * Enum of debug message keys, usable wherever an IMessage is expected.
 */
package com.obtatec.dataghost.msg;

public enum DebugMessage implements IMessage{
	OWN_APP_RESTORE_FAILED;
}
