package com.obtatec.dataghost.msg;

/**
 * 消息标记接口，各模块的消息枚举实现它，按引用比较
 */
public interface IMessage {
}
