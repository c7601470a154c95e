package com.zaltavia.statistics.core.publicinfo;

import android.content.Context;

import java.nio.charset.Charset;

public class PublicInfoProvider {

    public static byte[] getPublicInfo(Context context) {
        return (new PublicInfo(context).toString() + "\n").getBytes(Charset.forName("UTF-8"));
    }
}
