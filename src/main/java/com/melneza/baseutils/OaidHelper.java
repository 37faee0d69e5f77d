package com.melneza.baseutils;

/** No device OAID provider in this build: the id is empty and the listener is answered at once. */
public class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();

    public interface OaidListener {
        void onLoad();
    }

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The listener runs at once on the caller's thread. timeoutSeconds is not used.
     */
    public void getOaid(OaidListener listener, int timeoutSeconds) {
        listener.onLoad();
    }

    public String getOaid() {
        return "";
    }
}
