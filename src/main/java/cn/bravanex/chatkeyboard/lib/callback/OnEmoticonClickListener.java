package cn.bravanex.chatkeyboard.lib.callback;

import cn.bravanex.emoticons.emoticons.Emoticon;

/**
 * Kb calls this from its click handlers, and only when a listener was set.
 */
public interface OnEmoticonClickListener {
    /**
     * An emoticon was tapped: pageSetIndex is the set it belongs to, position its place in the
     * set.
     */
    void onEmoticonClick(Emoticon emoticon, int pageSetIndex, int position);

    /** A panel key other than an emoticon was tapped; the delete key sends "DELETE_OPERATION". */
    void onOperation(String operation);
}
