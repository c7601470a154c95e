package com.obtatec.dataghost.data;

import java.util.List;

/**
 * Data source contract: query returns summary info, and load turns chosen summaries into data
 * ready to send.
 */
public interface IDao {

    BasicInfo queryBasicInfo();

    /**
     * 查询数据的概要信息
     * 
     * @param queryCondition 查询条件，具体含义由实现类定义
     */
    List<IDataInfo> query(IQueryCondition queryCondition);

    /**
     * 传入查询的概要信息内容，传回数据
     * 
     * @param infos 外部概要信息
     */
    List<SendDataInfo> load(List<IDataInfo> infos) throws Exception;
    
    /** 传入一组数据
     * @param oldDataKeys
     * @param data
     */
    boolean insert(List<String> oldDataKeys , Object data);

    boolean isEffective(Object data);
   
    /**
     * Like load, this may throw any exception, and callers must handle it.
     */
    List<SendDataInfo> loadAndPackage(List<IDataInfo> infos) throws Exception;
}
