/*
 * Builds a resolver mapping each text of this set to its picture.
 */
package cn.bravanex.emoticions.xlh;

import cn.bravanex.emoticons.emoticons.ResolverFactory;

public class XlhResolverFactory {
    public static ResolverFactory create() {
        return new ResolverFactory(XlhEmoticonUtils.getEmoticonList());
    }
}
