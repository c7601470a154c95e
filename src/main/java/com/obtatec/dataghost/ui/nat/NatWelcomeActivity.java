/*
 * Routes each launch to an entrance screen and then closes itself. A launch counts as private only
 * when the caller's package is com.obtatec.encryptspace, and that is compared with the
 * environment's current private flag. When they agree, the screen for the current status opens;
 * when they differ, the entrance for the caller's side opens, and with status Nil the other side's
 * activities are finished first.
 */
package com.obtatec.dataghost.ui.nat;

import amigoui.app.AmigoActivity;

import android.content.Intent;
import android.os.Bundle;

import com.au.ne.nyio;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.util.DataGhostActivityManager;
import com.obtatec.dataghost.util.LogUtil;

public class NatWelcomeActivity extends AmigoActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        nyio.jab(this);
        super.onCreate(savedInstanceState);
        handleActivityGo(isFromSafe());
    }
    
    private void handleActivityGo(boolean isPrivate){
        LogUtil.i("当前的DataGhostEnv.isFromPrivate()=" + DataGhostEnv.isFromPrivate() + ",isPrivate=" + isPrivate);
        if(isPrivate == DataGhostEnv.isFromPrivate()){
            intentToActivity(DataGhostStatusManager.getInstance().getClassByStatus());
        } else if(isPrivate){
            if(DataGhostStatusManager.getInstance().getDataGhostStatus() == DataGhostStatusManager.DataGhostStatus.Nil){
                DataGhostActivityManager.getInstance().finishNatAllActivity();
            }
            intentToActivity(NatEntrancePrivateActivity.class);
        } else {
            if(DataGhostStatusManager.getInstance().getDataGhostStatus() == DataGhostStatusManager.DataGhostStatus.Nil){
                DataGhostActivityManager.getInstance().finishPriAllActivity();
            }
            intentToActivity(NatEntranceActivity.class);
        }
        finish();
    }
    
    private void intentToActivity(Class toClass){
        startActivity(new Intent(this,toClass));
    }
    
    private boolean isFromSafe(){
        try{
            // getCallingPackage is null unless this activity was started for a result, so ordinary
            // launches count as not private.
            String packageName = getCallingPackage();
            LogUtil.i("NatWelcomeActivity页面启动，packageName=" + packageName);
            if (packageName != null && 
                    packageName.equals("com.obtatec.encryptspace")) {
                return true;
            }
        }catch(Exception e){
            LogUtil.e(e);
        }
        return false;
    }
}
