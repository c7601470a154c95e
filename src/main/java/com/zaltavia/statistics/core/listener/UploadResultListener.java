package com.zaltavia.statistics.core.listener;

public interface UploadResultListener {

    void onSuccess();

    void onDelayed();

    void onFailure(int resultCode);

    void onNetworkError();
}
