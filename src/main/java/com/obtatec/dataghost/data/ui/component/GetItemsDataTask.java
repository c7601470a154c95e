/*
 * Loads the items of one data type off the main thread, then announces that loading is done.
 * doInBackground passes the first type to ItemsDataManager.initItemDatas and returns it, and
 * onPostExecute dispatches INIT_DATA_COMPLETE with that type.
 */
package com.obtatec.dataghost.data.ui.component;

import android.os.AsyncTask;

import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.msg.ExDispatcher;

/**
 * 在后台加载一种数据的条目；onPostExecute（界面已 resume、已注册消息之后）发 INIT_DATA_COMPLETE。
 */
public class GetItemsDataTask extends AsyncTask<DataType, Void, DataType> {

    @Override
    protected DataType doInBackground(DataType... types) {
        // Only types[0] is read, so execute must be given at least one type or this throws
        // ArrayIndexOutOfBoundsException.
        ItemsDataManager.initItemDatas(types[0]);
        return types[0];
    }

    @Override
    protected void onPostExecute(DataType type) {
        // AsyncTask runs this on the UI thread, so the message is dispatched from there.
        ExDispatcher.dispatchMessage(DataMessage.INIT_DATA_COMPLETE, type);
    }
}
