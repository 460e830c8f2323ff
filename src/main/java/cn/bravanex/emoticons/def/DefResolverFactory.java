/*
 * Builds a resolver mapping each text of this set to its picture.
 */
package cn.bravanex.emoticons.def;

import cn.bravanex.emoticons.emoticons.ResolverFactory;

public class DefResolverFactory {
    public static ResolverFactory create() {
        return new ResolverFactory(DefEmoticonUtils.getEmoticonList());
    }
}
