/*
 * Holds the code and msg peeked from every response body.
 */
package com.ixnevex.tvlive2.network;

final class Check {
    int code;
    String msg;
}
