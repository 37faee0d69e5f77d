/*
 * Broadcast receiver that, on each call, reads the active network and posts a NetWorkEvent to the
 * default EventBus so subscribers learn of connectivity changes.
 */
package com.melneza.baseutils.networkchangeutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/** Posts a NetWorkEvent on each connectivity broadcast: the network type, or -1 when offline. */
public class NetWorkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as offline; otherwise the
        // ConnectivityManager type is sent, e.g. 1 for Wi-Fi.
        EventBus.getDefault().post(new NetWorkEvent(info == null || !info.isConnected() ? -1 : info.getType()));
    }
}
