/*
 * Makes the parent's protected constructor public so the page picks the image and the text colour;
 * the rest is inherited.
 */
package com.obtatec.dataghost.exchange.ui.component.nat;

import com.obtatec.dataghost.exchange.ui.component.WaitPhonesGalleryAdapter;

/**
 * Nat 页面的新手机画廊：图片和文字颜色由页面给出
 */
public class NatWaitPhonesGalleryAdapter extends WaitPhonesGalleryAdapter {
    public NatWaitPhonesGalleryAdapter(int imageResId, int textColor) {
        super(imageResId, textColor);
    }
}
