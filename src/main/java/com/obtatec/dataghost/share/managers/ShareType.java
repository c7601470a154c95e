package com.obtatec.dataghost.share.managers;

/**
 * How the app is handed to the other phone.
 */
public enum ShareType {
    WIFI
}
