/*
 * Runs one version check for a package and reports it through the request's CheckCallBack. run()
 * first reads the shared upgrade state. A check already in progress, an already found version or a
 * later stage ends at once with a message code. Otherwise the state moves to CHECKING, and the
 * server reply is read as UTF-8 text, parsed into a NewVersion and stored. Each outcome is posted
 * with sendMessage, and handleJobMessage maps the code to a state change and a callback call, so
 * the state leaves CHECKING only in that handler.
 */
package com.obtatec.appupgrade.jar.net;

import android.content.Context;
import android.os.Message;

import com.obtatec.appupgrade.jar.IAppUpgrade;
import com.obtatec.appupgrade.jar.exception.AppUpgradeException;
import com.obtatec.appupgrade.jar.exception.AppUpgradeNetException;
import com.obtatec.appupgrade.jar.exception.AppUpgradeParserException;
import com.obtatec.appupgrade.jar.logic.CheckManager;
import com.obtatec.appupgrade.jar.logic.State;
import com.obtatec.appupgrade.jar.logic.vo.NewVersion;
import com.obtatec.appupgrade.jar.net.parser.CheckVersionParser;
import com.obtatec.appupgrade.jar.storage.NewVersionPrefs;
import com.obtatec.appupgrade.jar.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class CheckVersionJob extends Job {
    private static final String TAG     = "CheckVersionJob";
    private CheckManager.Request mRequest;
    /**
     * Copied from the request once. When true, a stored READY_TO_DOWNLOAD state is reset to
     * INITIAL so the server is asked again.
     */
    private boolean isIgonre;

    public CheckVersionJob(Context context, String packageName, CheckManager.Request request) {
        super(context, packageName);
        mRequest = request;
        isIgonre = request.isIgnore();
    }
    
    @Override
    public void run() {
        State state = mAppUpgrade.getState();
        Log.d(TAG, "^_^check start state = " + state);
        // CHECKING gives MSG_CHECKING. READY_TO_DOWNLOAD without ignore gives MSG_HAVE_NEW_VERSION
        // with no network call. Any state whose value() is above READY_TO_DOWNLOAD gives
        // MSG_ALREADY_UPDATE. Other states fall through to the INITIAL test below.
        if (state == State.CHECKING){
            sendMessage(MSG.MSG_CHECKING);
            return;
        } else if (state == State.READY_TO_DOWNLOAD){
        	if (!isIgonre){
                sendMessage(MSG.MSG_HAVE_NEW_VERSION);
                return;
        	}else{
        		mAppUpgrade.setState(State.INITIAL);
        	}
        } else if (state.value() > State.READY_TO_DOWNLOAD.value()){
            sendMessage(MSG.MSG_ALREADY_UPDATE);
            return;
        }
        
        // Only INITIAL starts a check. A fall-through state other than INITIAL is just logged and
        // no message is sent, so the callback is not called.
        if (mAppUpgrade.getState() == State.INITIAL){
            // CHECKING is set before the network work, so another run that reads the state
            // meanwhile takes the MSG_CHECKING branch.
            mAppUpgrade.setState(State.CHECKING);
            if (!HttpUtils.isNetworkAvailable(mContext)){
                sendMessage(MSG.MSG_NETWORK_UNAVAILABLE);
            } else {
                String data = null;
                try {
                    data = parseEntity(HttpUtils.checkVersion(mContext, mRequest, mPackageName), "UTF-8");
                } catch (AppUpgradeNetException e) {
                    e.printStackTrace();
                } catch (AppUpgradeException e){
                    e.printStackTrace();
                }
                
                // data stays null when either exception was caught, and that becomes
                // MSG_SERVER_CONNECTION_ERROR. An empty body is treated as no new version.
                if (data == null){
                    sendMessage(MSG.MSG_SERVER_CONNECTION_ERROR);
                } else if ("".equals(data)){
                    sendMessage(MSG.MSG_HAVE_NO_VERSION);
                } else {
                    CheckVersionParser parser = new CheckVersionParser(mContext, mPackageName);
                    NewVersion newVersion = null;
                    try {
                        newVersion = parser.parser(data);
                        Log.d(TAG, newVersion.toString());
                    } catch (AppUpgradeParserException e) {
                        // A parse failure is reported as a connection error, whose handler resets
                        // the state to INITIAL.
                        Log.e(TAG, "checkversion parser error: " + data);
                        sendMessage(MSG.MSG_SERVER_CONNECTION_ERROR);
                        return;
                    }
                    
                    // The result is saved before MSG_HAVE_NEW_VERSION is posted, through the same
                    // NewVersionPrefs type that StrogeManager later reads with getNewVersion.
                    NewVersionPrefs stroge = new NewVersionPrefs(mContext, mPackageName);
                    stroge.setNewVersion(newVersion);
                    sendMessage(MSG.MSG_HAVE_NEW_VERSION);
                }
            }
        } else {
            Log.e(TAG, "error state = " + mAppUpgrade.getState());
        }
    }
    
    @Override
    protected void handleJobMessage(Message msg){
        CheckManager.CheckCallBack callBack = mRequest.getCallBack();
        switch (msg.what) {
        
            case MSG.MSG_NETWORK_UNAVAILABLE:
                // Each failure, and the no-version case, puts the state back to INITIAL, since
                // run() only starts a check from INITIAL.
                mAppUpgrade.setState(State.INITIAL);
                callBack.onError(IAppUpgrade.ERROR_NETWORK_UNAVAILABLE);
                break;
                
            case MSG.MSG_SERVER_CONNECTION_ERROR:
                mAppUpgrade.setState(State.INITIAL);
                callBack.onError(IAppUpgrade.ERROR_SERVER_CONNECTION);
                break;
                
            case MSG.MSG_HAVE_NO_VERSION:
                mAppUpgrade.setState(State.INITIAL);
                callBack.onResult(false);
                break;
                
            case MSG.MSG_HAVE_NEW_VERSION:
                // Only CHECKING moves to READY_TO_DOWNLOAD. The early READY_TO_DOWNLOAD branch in
                // run() arrives here in that state, is logged as a state error and still reports
                // true.
                if (mAppUpgrade.getState() == State.CHECKING) {
                    mAppUpgrade.setState(State.READY_TO_DOWNLOAD);
                } else {
                    Log.e(TAG, "checkversion state error: " + mAppUpgrade.getState());
                }
                
                callBack.onResult(true);
                break;
                
            case MSG.MSG_CHECKING:
                // MSG_CHECKING and MSG_ALREADY_UPDATE leave the state unchanged.
                callBack.onError(IAppUpgrade.ERROR_CHECKING_RUNNING);
                break;
                
            case MSG.MSG_ALREADY_UPDATE:
                callBack.onError(IAppUpgrade.ERROR_ALREADY_UPDATE);
                break;
                
            default:
            	break;
        }
    }
    
    /**
     * Codes run from 101 to 106 and are only compared within this job's handler.
     */
    private static final class MSG {
        private static final int BASE_CHECK_MSG                = 100;
        static final int MSG_NETWORK_UNAVAILABLE        = BASE_CHECK_MSG + 3;
        static final int MSG_SERVER_CONNECTION_ERROR    = BASE_CHECK_MSG + 4;
        static final int MSG_HAVE_NO_VERSION            = BASE_CHECK_MSG + 5;
        static final int MSG_HAVE_NEW_VERSION           = BASE_CHECK_MSG + 1;
        static final int MSG_ALREADY_UPDATE             = BASE_CHECK_MSG + 6;
        static final int MSG_CHECKING                   = BASE_CHECK_MSG + 2;
    }
    
    /**
     * Reads the whole entity body as text in the given charset, and rejects a non-streaming entity
     * before reading. Gzip is detected by a case-insensitive search for "gzip" in
     * Content-Encoding, so "GZIP" and "x-gzip" both get decompressed. Any IOException while
     * reading becomes AppUpgradeException. The finally block closes the reader and stream and
     * calls consume whether reading worked or not.
     */
    private static String parseEntity(HttpEntity entity, String charset) throws AppUpgradeException {
   	 
   	 Log.d(TAG, "parseEntity");
   	 
       if (!entity.isStreaming()) {
           throw new AppUpgradeException("INVALID_RECEIVE_DATA");
       }
       
       boolean isGzip = false;
       Header contentEncoding = entity.getContentEncoding();
       if (contentEncoding != null) {
           isGzip = (contentEncoding.getValue().toLowerCase().indexOf("gzip") != -1);
       }
       
       BufferedReader in = null;
       InputStream input = null;
       StringBuffer sb = new StringBuffer();
       try {
           String line = "";
           input = entity.getContent();
           if (isGzip) {
               in = new BufferedReader(new InputStreamReader(new GZIPInputStream(input, 2048), charset));
           } else {
               in = new BufferedReader(new InputStreamReader(input, charset));
           }
           // readLine drops line breaks, so a body "a\nb" comes back as "ab".
           while ((line = in.readLine()) != null ) {
               sb.append(line);
           }
           return sb.toString();
       } catch (IOException e) {
           throw new AppUpgradeException("INVALID_NEWWORK");
       } finally {
           try {
               if (in != null) {
                   in.close();
                   in = null;
               }
               if (input != null) {
            	   input.close();
                   input = null;
               }
               consume(entity);
           } catch (IOException e) {
        	   e.printStackTrace();
           }
       }
   }

}
