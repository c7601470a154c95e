/*
 * Makes the parent's protected constructor public so the page chooses the image and the text
 * colour; all behaviour is inherited.
 */
package com.obtatec.dataghost.exchange.ui.component.nat;

import com.obtatec.dataghost.exchange.ui.component.FindPhonesGalleryAdapter;

/**
 * Nat 页面的旧手机画廊：图片和文字颜色由页面给出（私密模式用另一套）
 */
public class NatFindPhonesGalleryAdapter extends FindPhonesGalleryAdapter {
    public NatFindPhonesGalleryAdapter(int imageResId, int textColor) {
        super(imageResId, textColor);
    }
}
