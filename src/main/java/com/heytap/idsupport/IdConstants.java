/*
 * Holds four consecutive state codes and seven flag values as package-visible static ints, none
 * declared final.
 */
package com.heytap.idsupport;

class IdConstants {
    static int STATE_1 = 1;
    static int STATE_2 = 2;
    static int STATE_3 = 3;
    static int STATE_4 = 4;
    static int FLAG_1024 = 1024;
    static int FLAG_1280 = 1280;
    static int FLAG_131072 = 131072;
    static int FLAG_256 = 256;
    static int FLAG_512 = 512;
    static int FLAG_65536 = 65536;
    static int FLAG_768 = 768;

    IdConstants() {
    }
}
