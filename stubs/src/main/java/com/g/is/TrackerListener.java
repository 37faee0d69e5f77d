// Stands in for the tracker SDK's TrackerListener (com.g.is): where the tracker asks the app for its ids.
package com.g.is;

public interface TrackerListener {
    String getOaid();

    String getDeviceId();

    UserInfo getUserInfo();
}
