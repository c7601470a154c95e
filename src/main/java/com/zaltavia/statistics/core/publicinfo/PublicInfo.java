package com.zaltavia.statistics.core.publicinfo;

import android.content.Context;
import android.os.Build;

import com.zaltavia.statistics.core.AppInfo;
import com.zaltavia.statistics.util.DeviceInfo;
import com.zaltavia.statistics.util.Utils;

import org.json.JSONObject;

/**
 * What every upload says about the app and the phone, as one JSON line.
 */
public class PublicInfo {
    private final JSONObject json = new JSONObject();

    public PublicInfo(Context context) {
        try {
            json.put("event", "PUBLIC");
            json.put("app_id", AppInfo.getAppId());
            json.put("channel", AppInfo.getChannelId());
            json.put("sdk_version", AppInfo.getSdkVersion());
            json.put("app_version", Utils.getVersionInfo());
            json.put("package", context.getPackageName());
            json.put("imei", Utils.getImei());
            json.put("device_id", Utils.getDeviceId());
            json.put("model", DeviceInfo.getDeviceModel(context));
            json.put("os", Build.VERSION.RELEASE);
            json.put("rom", Utils.getRomVersion());
            json.put("phone", Utils.getPhoneNumber());
            json.put("carrier", Utils.getSimCarrier());
            json.put("phone_type", Utils.getPhoneType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
