/*
 * Compares this app's signing certificate fingerprint with an expected string given at
 * construction. check() hashes the first signature with SHA-1, writes it as upper-case hex pairs
 * joined by colons, trims the expected value and compares the two ignoring case. Any exception
 * along the way gives false.
 */
package com.pelnelix.ventures.navigation.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 校验应用签名：签名证书的 SHA1 指纹（AA:BB:… 形式）须与给定值相同
 */
public class SignCheck {

    private final Context context;
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    public boolean check() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder cer = new StringBuilder();
            for (byte b : digest) {
                if (cer.length() > 0) {
                    cer.append(':');
                }
                // For example, bytes 0x0A and 0xFF give "0A:FF"; %02X keeps the leading zero, and
                // a colon goes before every pair except the first.
                cer.append(String.format("%02X", b));
            }
            return realCer.trim().equalsIgnoreCase(cer.toString());
        } catch (Exception e) {
            return false;
        }
    }
}
