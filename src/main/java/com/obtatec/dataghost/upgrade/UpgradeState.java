/*
 * Six upgrade phases, from nil through checking and downloading to installing.
 */
package com.obtatec.dataghost.upgrade;

/**
 * 升级状态信息
 */
public enum UpgradeState{
	nil,
	checking,
	checkFinish,
	downloading,
	downloadFinish,
	installing;
}
