/*
 * Passes the image and the text colour unchanged to the nat peer gallery; all behaviour is
 * inherited.
 */
package com.obtatec.dataghost.ios.ui.component;

import com.obtatec.dataghost.exchange.ui.component.nat.NatWaitPhonesGalleryAdapter;

/**
 * 接收苹果数据时的对方手机画廊
 */
public class WaitIosPhonesGalleryAdapter extends NatWaitPhonesGalleryAdapter {
    public WaitIosPhonesGalleryAdapter(int imageResId, int textColor) {
        super(imageResId, textColor);
    }
}
