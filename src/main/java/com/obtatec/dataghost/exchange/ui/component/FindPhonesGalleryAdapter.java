/*
 * Gallery adapter that reads hosts from the client connect model on every call instead of keeping
 * its own copy. Before updateUsingPhone it shows the scanned host list; after it, only the model's
 * current host, or nothing when that host is null. Each row shows one image and a name that
 * getHostName takes from the SSID. Subclasses set their own image and text colour through the
 * protected constructor.
 */
package com.obtatec.dataghost.exchange.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.exchange.model.ClientConnectModel;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.sdk.env.AmiEnv;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新手机页面的旧手机画廊：扫描时列出扫描到的主机，之后只显示正在使用的主机
 */
public class FindPhonesGalleryAdapter extends BaseAdapter {
    private final int imageResId;
    private final int textColor;
    /**
     * Set only by updateUsingPhone and never cleared, so once switched the adapter stays in
     * single-host mode.
     */
    private boolean usingPhone = false;

    public FindPhonesGalleryAdapter() {
        this(R.drawable.old_phone_transfer_small, 0);
    }

    protected FindPhonesGalleryAdapter(int imageResId, int textColor) {
        this.imageResId = imageResId;
        this.textColor = textColor;
    }

    /** 改为只显示正在连接（或已连接）的主机 */
    public void updateUsingPhone() {
        usingPhone = true;
    }

    /**
     * Called by getCount, getHostInfo and getView, so each of them reads the model's list as it is
     * at that moment.
     */
    private List<AmiHostInfo> getHostInfos() {
        ClientConnectModel model = ModelManager.getClientConnectModel();
        if (!usingPhone) {
            return model.getScanHostInfoList();
        }
        AmiHostInfo hostInfo = model.getHostInfo();
        return hostInfo == null ? new ArrayList<AmiHostInfo>() : Collections.singletonList(hostInfo);
    }

    public AmiHostInfo getHostInfo(int position) {
        List<AmiHostInfo> list = getHostInfos();
        // An out-of-range position gives null, which getHostName turns into an empty label.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getCount() {
        return getHostInfos().size();
    }

    @Override
    public Object getItem(int position) {
        return getHostInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, but its image and name are set again each time, so it shows
        // the right host.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ex_find_phones_gallary_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(imageResId);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(getHostName(getHostInfo(position)));
        // Zero keeps the colour from the layout.
        if (textColor != 0) {
            name.setTextColor(textColor);
        }
        return convertView;
    }

    /** 热点名去掉前缀即旧手机的名字 */
    public static String getHostName(AmiHostInfo hostInfo) {
        if (hostInfo == null || hostInfo.getSsid() == null) {
            return "";
        }
        String ssid = hostInfo.getSsid();
        String prefix = AmiEnv.getWifiApPrefix();
        // A name without the prefix is shown unchanged; with a prefix of AP-, the SSID AP-Lee
        // shows as Lee.
        return ssid.startsWith(prefix) ? ssid.substring(prefix.length()) : ssid;
    }
}
