/*
 * Lists every picture of the imported R.mipmap class as an emoticon, sorted by field name.
 */
package cn.bravanex.emoticons.def;

import java.util.ArrayList;

import cn.bravanex.emoticon.def.R;
import cn.bravanex.emoticons.emoticons.Emoticon;

/** The default emoticon set. */
public class DefEmoticonUtils {
    public static ArrayList<Emoticon> getEmoticonList() {
        return Emoticon.listOf(R.mipmap.class);
    }
}
