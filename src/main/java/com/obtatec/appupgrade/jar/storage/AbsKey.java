package com.obtatec.appupgrade.jar.storage;

/** prefs 键名类的基类 */
public abstract class AbsKey {
}
