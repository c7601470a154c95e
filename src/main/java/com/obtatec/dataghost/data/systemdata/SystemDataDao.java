package com.obtatec.dataghost.data.systemdata;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtatec.dataghost.data.BasicInfo;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDao;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.IQueryCondition;
import com.obtatec.dataghost.data.RecordDataInfo;
import com.obtatec.dataghost.data.SendDataInfo;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统数据 DAO 的共同部分：按 ID 读出记录，每 RECORDS_PER_FILE 条写成一个 JSON 文本文件待发送；
 * 接收端读回文件，MD5 已存在的记录跳过，其余写回。
 */
public abstract class SystemDataDao implements IDao {
    public static final int RECORDS_PER_FILE = 500;
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected final Context context;

    protected SystemDataDao(Context context) {
        this.context = context;
    }

    public abstract DataType getDataType();

    /** 记录数；selection 为 null 时为全部 */
    public abstract int getCountByCondition(String selection);

    /** ID → 记录，按读出的顺序；ids 为 null 时读全部 */
    protected abstract Map<Long, DatabaseEntity> readEntities(List<Long> ids);

    protected abstract Class<? extends DatabaseEntity> getEntityClass();

    /** 写回一条记录 */
    protected abstract boolean insertEntity(DatabaseEntity entity);

    /** 列表里显示的名字 */
    protected String getName(DatabaseEntity entity) {
        return entity.toString();
    }

    public BasicInfo queryBasicInfo() {
        return new BasicInfo(getDataType(), getCountByCondition(null), 0);
    }

    public List<IDataInfo> query(IQueryCondition queryCondition) {
        List<IDataInfo> infos = new ArrayList<IDataInfo>();
        for (Map.Entry<Long, DatabaseEntity> entry : readEntities(null).entrySet()) {
            infos.add(new RecordDataInfo(getDataType(), entry.getKey(), getName(entry.getValue())));
        }
        return infos;
    }

    public List<SendDataInfo> load(List<IDataInfo> infos) throws Exception {
        return loadAndPackage(infos);
    }

    public List<SendDataInfo> loadAndPackage(List<IDataInfo> infos) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        for (IDataInfo info : infos) {
            ids.add(((Number) info.getID()).longValue());
        }
        return packageIds(ids);
    }

    /** 把这些 ID 的记录写成编号的 JSON 文件，每个文件 RECORDS_PER_FILE 条 */
    public List<SendDataInfo> packageIds(List<Long> ids) throws Exception {
        File dir = getPackageDir();
        dir.mkdirs();
        List<SendDataInfo> result = new ArrayList<SendDataInfo>();
        int total = 0;
        for (int start = 0; start < ids.size(); start += RECORDS_PER_FILE) {
            List<Long> part = ids.subList(start, Math.min(ids.size(), start + RECORDS_PER_FILE));
            List<DatabaseEntity> entities = new ArrayList<DatabaseEntity>(readEntities(part).values());
            if (entities.isEmpty()) {
                continue;
            }
            int number = result.size();
            String id = getDataType() + "_" + number;
            File file = new File(dir, id + ".txt");
            MAPPER.writeValue(file, entities);
            result.add(new SendDataInfo(getDataType(), id, file.getAbsolutePath(), file.length(), entities.size(), number));
            total += entities.size();
        }
        LogUtil.d(getDataType() + " 打包 " + total + " 条，" + result.size() + " 个文件");
        return result;
    }

    protected File getPackageDir() {
        return new File(context.getCacheDir(), "temp");
    }

    public boolean insert(List<String> oldDataKeys, Object data) {
        if (!isEffective(data)) {
            return false;
        }
        DatabaseEntity entity = (DatabaseEntity) data;
        String key = entity.computeFullMD5Value();
        if (oldDataKeys.contains(key)) {
            return false;
        }
        if (!insertEntity(entity)) {
            return false;
        }
        oldDataKeys.add(key);
        return true;
    }

    public boolean isEffective(Object data) {
        return getEntityClass().isInstance(data);
    }

    /** 本机已有记录的 MD5 */
    public List<String> getExistingKeys() {
        List<String> keys = new ArrayList<String>();
        for (DatabaseEntity entity : readEntities(null).values()) {
            keys.add(entity.computeFullMD5Value());
        }
        return keys;
    }

    /** 恢复一个收到的 JSON 文件，返回写入的条数（重复的不写） */
    public int restore(String filePath) throws Exception {
        List<? extends DatabaseEntity> entities = MAPPER.readValue(new File(filePath),
                MAPPER.getTypeFactory().constructCollectionType(List.class, getEntityClass()));
        List<String> keys = getExistingKeys();
        int inserted = 0;
        for (DatabaseEntity entity : entities) {
            if (insert(keys, entity)) {
                inserted++;
            }
        }
        LogUtil.d(getDataType() + " 恢复 " + inserted + "/" + entities.size() + " 条");
        return inserted;
    }

    /** "_id IN (?,?,...)" */
    protected static String inSelection(String column, List<Long> ids) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < ids.size(); i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }

    protected static String[] args(List<Long> ids) {
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        return args;
    }

    protected static Map<Long, DatabaseEntity> newMap() {
        return new LinkedHashMap<Long, DatabaseEntity>();
    }
}
