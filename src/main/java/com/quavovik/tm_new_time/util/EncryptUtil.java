/*
 * Gets the current time in milliseconds as a string from the first host in a fixed NTP server list
 * that answers. getTimeStamp tries the hosts in array order through getTimeFromNtpServer and stops
 * at the first success, where -1 marks a failed host.
 */
package com.quavovik.tm_new_time.util;

import com.pelnelix.ventures.api.utils.ntp.SntpClient;

public class EncryptUtil {

    private static String TAG = EncryptUtil.class.getSimpleName();

    private static String[] ntpServerHost = new String[]{
            "cn.ntp.org.cn",
            "edu.ntp.org.cn",
            "cn.pool.ntp.org",
            "time.apple.com",
            "ntp3.aliyun.com",
            "hk.ntp.org.cn",
            "tw.ntp.org.cn",
            "jp.ntp.org.cn",
            "kr.ntp.org.cn",
            "sgp.ntp.org.cn",
            "us.ntp.org.cn",
            "de.ntp.org.cn",
            "ina.ntp.org.cn",
    };

    public static String getTimeStamp() {
        String timestamp = System.currentTimeMillis() + "";
        for (int i = 0; i < ntpServerHost.length; i++) {
            long ntpTime = getTimeFromNtpServer(ntpServerHost[i]);
            if (ntpTime != -1) {
                timestamp = String.valueOf(ntpTime);
                break;
            } else {
                // When every host has failed, the fallback is a fresh device-clock reading taken
                // after the last attempt, not the value captured before the loop.
                if (i == ntpServerHost.length - 1) {
                    timestamp = String.valueOf(System.currentTimeMillis());
                }
            }
        }
        return timestamp;
    }

    /**
     * A new client is made for each host. A false result from requestTime becomes -1, which
     * getTimeStamp reads as "try the next host".
     */
    private static long getTimeFromNtpServer(String ntphost) {
        SntpClient sntpClient = new SntpClient();
        if (sntpClient.requestTime(ntphost, 1000)) {
            return sntpClient.getNtpTime();
        } else {
            return -1;
        }
    }

}
