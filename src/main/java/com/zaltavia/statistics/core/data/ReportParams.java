/*
 * A Record subclass whose setters write the device model, network type, operator, cell info and
 * APN into the inherited values under fixed keys such as "device_model"; a second call for the
 * same key replaces the earlier value.
 */
package com.zaltavia.statistics.core.data;

import com.zaltavia.statistics.core.record.Record;

/**
 * A record that carries the device's model and network state.
 */
public class ReportParams extends Record {

    public ReportParams(int type) {
        super(type);
    }

    public void setDeviceModel(String model) {
        values.put("device_model", model);
    }

    public void setNetworkType(String networkType) {
        values.put("network_type", networkType);
    }

    public void setOperator(String operator) {
        values.put("operator", operator);
    }

    public void setCellInfo(String cellInfo) {
        values.put("cell_info", cellInfo);
    }

    public void setApn(String apn) {
        values.put("apn", apn);
    }
}
