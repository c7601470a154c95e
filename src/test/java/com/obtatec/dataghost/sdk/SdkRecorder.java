/*
 * Collects the SDK's listener callbacks into a name-to-argument map so a Robolectric test can wait
 * for a named event while the main looper runs. Each callback stores its argument under a fixed
 * event name, and two-argument callbacks store the user and the error under separate names.
 * Progress callbacks from sending and receiving add into one shared byte counter instead. Call
 * register before starting the SDK operation, then call await with the event name.
 */
package com.obtatec.dataghost.sdk;

import android.os.Looper;

import com.obtatec.dataghost.sdk.callback.AmiListenerRegister;
import com.obtatec.dataghost.sdk.callback.IClientConnectListener;
import com.obtatec.dataghost.sdk.callback.IHostConnectListener;
import com.obtatec.dataghost.sdk.callback.IReceiveListener;
import com.obtatec.dataghost.sdk.callback.ISendListener;
import com.obtatec.dataghost.sdk.env.AmiError;
import com.obtatec.dataghost.sdk.vo.connect.AmiHostInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.sdk.vo.transport.TransportPackage;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Records what the SDK reports to its callers (the managers' side of the SDK API). */
class SdkRecorder implements IClientConnectListener, IHostConnectListener, IReceiveListener, ISendListener {
    /** event name -> last argument (a marker when the argument is null) */
    final Map<String, Object> events = new ConcurrentHashMap<String, Object>();
    /**
     * Running total of the byte counts from both receive and send progress callbacks, so it cannot
     * tell the two directions apart.
     */
    final AtomicLong bytes = new AtomicLong();
    /**
     * ConcurrentHashMap rejects null values, so a null argument is stored as this marker, and
     * await turns it back into null by identity comparison.
     */
    static final Object NULL = "null";

    /**
     * Installs this object as the client-connect, host-connect and receive listener on the shared
     * AmiListenerRegister singleton, and returns this so the call can be chained onto
     * construction.
     */
    SdkRecorder register() {
        AmiListenerRegister r = AmiListenerRegister.getInstance();
        r.setClientConnectListener(this);
        r.setHostConnectListener(this);
        r.setReceiveListener(this);
        return this;
    }

    /**
     * A repeated event overwrites the earlier value, so only the latest argument of each event is
     * kept.
     */
    private void put(String event, Object arg) {
        events.put(event, arg == null ? NULL : arg);
    }

    /** Pumps the main looper until the event arrives; fails after 10 s. */
    Object await(String event) {
        return await(event, 10);
    }

    Object await(String event, int seconds) {
        // The 1000L literal makes the multiplication long, so large second counts cannot overflow
        // int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The deadline is checked before each idle, so the test fails once wall-clock time passes
        // it, for example 10 s after the call. Each round advances the main looper's clock by 50
        // ms so that posted callbacks can run.
        while (!events.containsKey(event)) {
            assertTrue("no " + event + " in " + events.keySet(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Object arg = events.get(event);
        return arg == NULL ? null : arg;
    }

    /**
     * Binding to port 0 makes the OS pick a free port, which is released again on close, so
     * another socket could take it before the test uses it.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public void onScanResult(List<AmiHostInfo> list) { put("scan", list); }
    public void onScanFailed(AmiError.ScanError error) { put("scanFailed", error); }
    public void onScanTimeout() { put("scanTimeout", null); }
    public void onNetWorkConnectSuccess(AmiUserInfo host) { put("network", host); }
    /**
     * The user and the error go under separate names so a test can await either of them; a null
     * error is stored as the marker.
     */
    public void onSwapInfoResult(AmiUserInfo remote, AmiError.ConnectError error) { put("swap", remote); put("swapError", error); }
    public void onRemoteConnectResult(AmiUserInfo remote, AmiError.ConnectError error) { put("result", remote); put("resultError", error); }
    public void onApCreateSuccess(String apName) { put("apUp", apName); }
    public void onApCreateFailed(AmiError.APError error) { put("apFailed", error); }
    public void onApClosed(boolean normal) { put("apClosed", normal); }
    public void onConnectRequest(AmiUserInfo remote, AmiError.ConnectError error) { put("request", remote); put("requestError", error); }
    public void onReceiveInfo(List<TransportPackage> packages) { put("info", packages); }
    public void onReceiveProgress(ITransportItem item, long n) { bytes.addAndGet(n); }
    public void onReceiveItemCompleted(ITransportItem item) { put("item", item); }
    public void onReceiveSuccess() { put("received", null); }
    public void onReceiveFailed(AmiError.TransportError error) { put("receiveFailed", error); }
    public void onSendProgress(ITransportItem item, long n) { bytes.addAndGet(n); }
    public void onSendItemCompleted(ITransportItem item) { put("sent", item); }
}
