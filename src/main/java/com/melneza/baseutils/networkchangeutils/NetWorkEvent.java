/*
 * Value object holding one public, mutable integer type code set by its constructor.
 */
package com.melneza.baseutils.networkchangeutils;

public class NetWorkEvent {
    public int type = 0;

    public NetWorkEvent(int type) {
        this.type = type;
    }
}
