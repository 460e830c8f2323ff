package cn.bravanex.emoticons.emoticons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the picture of an emoticon text within one emoticon set.
 */
public class ResolverFactory {
    private final Map<String, Integer> mResIds = new HashMap<>();

    public ResolverFactory(List<Emoticon> emoticons) {
        for (Emoticon emoticon : emoticons) {
            // When a text repeats, its last resource id wins.
            mResIds.put(emoticon.getText(), emoticon.getResId());
        }
    }

    /** The picture's resource id, or 0 when the text is not of this set. */
    int resolve(String text) {
        Integer resId = mResIds.get(text);
        // Android resource ids are never 0, so 0 can mean "not found".
        return resId == null ? 0 : resId;
    }
}
