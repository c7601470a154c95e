/*
 * Reads and restores saved Wi-Fi networks through WifiManager instead of a content provider. A
 * network's networkId is its id, and the configured list is mapped to WifiEntity objects. A
 * restore adds the network, then saves the configuration.
 */
package com.obtatec.dataghost.data.systemdata.dao;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.data.systemdata.entity.WifiEntity;

import java.util.List;
import java.util.Map;

/**
 * 已保存的 Wi-Fi 网络（WifiManager 的配置列表，ID 为 networkId）；写回用 addNetwork。
 */
public class WifiDao extends SystemDataDao {

    public WifiDao(Context context) {
        super(context);
    }

    public DataType getDataType() {
        return DataType.WIFI;
    }

    /**
     * The application context is used to obtain the service.
     */
    private WifiManager getWifiManager() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * There is no query to filter, so the selection is ignored and every saved network is counted.
     */
    @Override
    public int getCountByCondition(String selection) {
        return readEntities(null).size();
    }

    /**
     * A null list of configured networks yields an empty map. A null id list keeps every network,
     * while any other list keeps only the networks whose networkId it contains.
     */
    @Override
    protected Map<Long, DatabaseEntity> readEntities(List<Long> ids) {
        Map<Long, DatabaseEntity> result = newMap();
        List<WifiConfiguration> configs = getWifiManager().getConfiguredNetworks();
        if (configs == null) {
            return result;
        }
        for (WifiConfiguration config : configs) {
            long id = config.networkId;
            if (ids == null || ids.contains(id)) {
                result.put(id, WifiEntity.fromConfiguration(config));
            }
        }
        return result;
    }

    protected Class<? extends DatabaseEntity> getEntityClass() {
        return WifiEntity.class;
    }

    /**
     * addNetwork returns a negative id on failure, and in that case the configuration is not saved
     * and false is returned.
     */
    @Override
    protected boolean insertEntity(DatabaseEntity entity) {
        WifiManager wifiManager = getWifiManager();
        int networkId = wifiManager.addNetwork(((WifiEntity) entity).toConfiguration());
        if (networkId < 0) {
            return false;
        }
        wifiManager.saveConfiguration();
        return true;
    }

    @Override
    protected String getName(DatabaseEntity entity) {
        return ((WifiEntity) entity).getSsid();
    }
}
