package com.obtatec.appupgrade.jar.logic;

/** 各管理器的请求实体 */
public interface IRequest {
}
