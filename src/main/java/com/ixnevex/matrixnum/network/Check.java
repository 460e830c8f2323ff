package com.ixnevex.matrixnum.network;

/**
 * The code and msg every response carries, read before the body is decoded as its own type.
 */
final class Check {
    /**
     * Gson fills these fields by reflection; the code never assigns them.
     */
    int code;
    String msg;
}
