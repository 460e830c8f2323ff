package com.pelnelix.ventures.tools.encrypt;

import java.util.HashMap;
import java.util.Map;

/**
 * One set of request-encryption headers: a time stamp, a random string and the key check made from
 * them (tmencryptkey = MD5(BASE64(MD5(time) + random) + random)). EncryptInterceptor encrypts the
 * body of a request carrying tmencrypt=1 with the same time and random string, as encrypt(String)
 * does for single fields.
 */
public class TMEncryptBean {
    /** Encrypts every request while on. */
    public static boolean encrypt;
    /** Encrypts this bean's requests even while encrypt is off. */
    public boolean tempEncrypt;

    /**
     * Fixed at creation, so the headers and encrypt() of one bean share them; use a new bean per
     * request.
     */
    private final String timeStamp = String.valueOf(System.currentTimeMillis());
    private final String randomNum = Encrypt.getRandomString(16);
    private Map<String, String> header;

    private boolean on() {
        return encrypt || tempEncrypt;
    }

    /** The same map on every call, so a caller may add to it (e.g. the token). */
    public Map<String, String> getEncryptHeader() {
        // Built once: a later change of encrypt or tempEncrypt does not alter this map.
        if (header == null) {
            header = new HashMap<>();
            header.put("tmencrypt", on() ? "1" : "0");
            if (on()) {
                header.put("tmtimestamp", timeStamp);
                header.put("tmrandomnum", randomNum);
                header.put("tmencryptkey", Encrypt.MD5(Encrypt.encryptBASE64(Encrypt.MD5(timeStamp) + randomNum) + randomNum));
            }
        }
        return header;
    }

    /** The newer servers' header: whether this client encrypts its requests. */
    public Map<String, String> getEncryptHeaderNew() {
        // A fresh map each call, unlike getEncryptHeader.
        Map<String, String> map = new HashMap<>();
        map.put("tmencryptnew", on() ? "1" : "0");
        return map;
    }

    public String encrypt(String text) {
        return Encrypt.encrypt(text, timeStamp, randomNum);
    }
}
