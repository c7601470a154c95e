package com.obtatec.appupgrade.jar.net.parser;

import com.obtatec.appupgrade.jar.exception.AppUpgradeParserException;

/** 把服务器返回的数据解析为对象 */
public interface INetParser<I, O> {
    O parser(I input) throws AppUpgradeParserException;
}
