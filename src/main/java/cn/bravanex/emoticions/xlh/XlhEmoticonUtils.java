/*
 * Lists every picture of this package's R.mipmap class as an emoticon, in name order.
 */
package cn.bravanex.emoticions.xlh;

import java.util.ArrayList;

import cn.bravanex.emoticons.emoticons.Emoticon;

/** The lxh emoticon set. */
public class XlhEmoticonUtils {
    public static ArrayList<Emoticon> getEmoticonList() {
        return Emoticon.listOf(R.mipmap.class);
    }
}
