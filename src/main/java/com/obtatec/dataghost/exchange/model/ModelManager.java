/*
 * Gives one current instance of each model through static volatile fields. The clear methods
 * replace an instance rather than reset it. Code still holding an old reference keeps seeing the
 * old values, while the getters return the fresh model.
 */
package com.obtatec.dataghost.exchange.model;

/**
 * 换机各模型的入口；每次新的连接、发送或接收时换上新模型
 */
public class ModelManager {
    private static volatile HostConnectModel hostConnectModel = new HostConnectModel();
    private static volatile ClientConnectModel clientConnectModel = new ClientConnectModel();
    private static volatile SendModel sendModel = new SendModel();
    private static volatile ReceiveModel receiveModel = new ReceiveModel();
    private static volatile RecoverModel recoverModel = new RecoverModel();

    public static HostConnectModel getHostConnectModel() {
        return hostConnectModel;
    }

    public static ClientConnectModel getClientConnectModel() {
        return clientConnectModel;
    }

    public static SendModel getSendModel() {
        return sendModel;
    }

    public static ReceiveModel getReceiveModel() {
        return receiveModel;
    }

    public static RecoverModel getRecoverModel() {
        return recoverModel;
    }

    public static void clearHostConnectModel() {
        hostConnectModel = new HostConnectModel();
    }

    public static void clearClientConnectModel() {
        clientConnectModel = new ClientConnectModel();
    }

    public static void clearSendModel() {
        sendModel = new SendModel();
    }

    public static void clearReceiveModel() {
        // The receive and recover models are always replaced together, so a new receive also
        // starts with a NIL recovery status.
        receiveModel = new ReceiveModel();
        recoverModel = new RecoverModel();
    }
}
