/*
 * Turns a version-check JSON response into a NewVersion, then records on it the MD5 of the client
 * APK currently installed on the device. Any JSONException, such as a missing required field or a
 * wrong type, is rethrown as AppUpgradeParserException carrying the raw response text.
 */
package com.obtatec.appupgrade.jar.net.parser;

import android.content.Context;

import com.obtatec.appupgrade.jar.exception.AppUpgradeParserException;
import com.obtatec.appupgrade.jar.logic.vo.NewVersion;
import com.obtatec.appupgrade.jar.utils.CommonUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionParser implements INetParser<String, NewVersion>{
	private Context mContext;
	private String mClientName;
	
    public CheckVersionParser(Context context, String clientName){
		mContext = context;
		mClientName = clientName;
	}

	@Override
	public NewVersion parser(String result) throws AppUpgradeParserException{
    	NewVersion app = new NewVersion();
        try {  
           JSONObject jsonObj = new JSONObject(result);
    	   app.setReleaseNote(jsonObj.getString("releaseNote"));
    	   // releaseNoteHtml is the only optional field; every other getX call throws when its key
    	   // is missing.
    	   if (!jsonObj.isNull("releaseNoteHtml")) {
    		   app.setReleaseNoteForHtml(jsonObj.getString("releaseNoteHtml"));
    	   }
           app.setDisplayVersion(jsonObj.getString("displayVersion"));
           app.setVersion(jsonObj.getInt("version"));
           JSONArray models = jsonObj.getJSONArray("models");
           app.setUpgradeMode(jsonObj.getInt("upgrademode"));
           // Each model overwrites the URL, size and patch flag, so with several entries the last
           // one wins; with an empty array these fields are never set.
           for(int i = 0; i < models.length(); i++){
        	   // A non-object element fails this cast with ClassCastException, which the
        	   // JSONException handler does not catch.
        	   JSONObject model = (JSONObject)models.get(i);  
                app.setStrUrl(model.getString("path"));
            	app.setFileSize(model.getLong("size"));
            	boolean isPatchFile = model.getBoolean("patch");  
            	app.setIsPatchFile(isPatchFile);
            	// Only patch entries carry fullSize, md5, fullMd5 and patchId; for a full package
            	// these setters are skipped.
            	if(isPatchFile){
            		app.setTotalFileSize(model.getLong("fullSize"));
            		app.setMd5(model.getString("md5"));
            		app.setFullPackageMd5(model.getString("fullMd5"));
                    app.setPatchId(model.getString("patchId"));
            	}
           }
        }catch (JSONException e) {
        	throw new AppUpgradeParserException(result);
		}
        
        //解析全量和增量升级包过程中服务器无需解析的
		Context packageContext = CommonUtils.getClientContext(mContext, mClientName);
		// The old APK is located through the client context for mClientName, and its MD5 is
		// computed on the device from that file.
		String oldApkPath = CommonUtils.getClientApkPath(packageContext);
		String oldApkMd5 = CommonUtils.getFileMd5(new File(oldApkPath));
		app.setOldApkMd5(oldApkMd5);
       
        return app;
    }
}
