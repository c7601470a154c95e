/*
 * Adds items to a package's item list, dropping null items and items whose isLegal returns false,
 * with a warning. Both public overloads go through addItem.
 */
package com.obtatec.dataghost.exchange.mgr;

import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;
import com.obtatec.dataghost.util.LogUtil;

import java.util.Collection;

/**
 * 向传输包添加条目：不合法的条目（文件不存在、为空）不加入
 */
public class TransportBuilder {

    public static void addTransportItem(TransportPackage transportPackage, ITransportItem... transportItems) {
        // A null array or collection adds nothing.
        if (transportItems == null) {
            return;
        }
        for (ITransportItem item : transportItems) {
            addItem(transportPackage, item);
        }
    }

    public static void addTransportItem(TransportPackage transportPackage, Collection<ITransportItem> transportItems) {
        if (transportItems == null) {
            return;
        }
        for (ITransportItem item : transportItems) {
            addItem(transportPackage, item);
        }
    }

    private static void addItem(TransportPackage transportPackage, ITransportItem item) {
        if (item == null || !item.isLegal()) {
            LogUtil.w("TransportBuilder: 跳过不合法条目 " + item);
            return;
        }
        // Appends straight to the list returned by getTransportItemList, so that list must be
        // mutable.
        transportPackage.getTransportItemList().add(item);
    }
}
