/*
 * Holds one panel tab's emoticons, grid column count and tab icon. They are set through
 * PageSet.Builder, and the private constructor stores them as given.
 */
package cn.bravanex.chatkeyboard.lib.data;

import java.util.ArrayList;

import cn.bravanex.emoticons.emoticons.Emoticon;

/** One tab of the emoticon panel: its emoticons, the grid's column count and the tab icon. */
public class PageSet {
    private final int column;
    private final ArrayList<Emoticon> emoticons;
    private final int icon;

    private PageSet(int column, ArrayList<Emoticon> emoticons, int icon) {
        this.column = column;
        this.emoticons = emoticons;
        this.icon = icon;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Returns the stored list itself, so edits made through it reach every reader of this PageSet.
     */
    public ArrayList<Emoticon> getEmoticons() {
        return emoticons;
    }

    public int getIcon() {
        return icon;
    }

    public static class Builder {
        /**
         * Seven columns unless setColumn is called; Kb uses this as the grid's span count.
         */
        private int column = 7;
        private ArrayList<Emoticon> emoticons = new ArrayList<>();
        private int icon;

        public Builder setColumn(int column) {
            this.column = column;
            return this;
        }

        /**
         * Keeps the caller's list as is, without copying.
         */
        public Builder setEmoticons(ArrayList<Emoticon> emoticons) {
            this.emoticons = emoticons;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public PageSet build() {
            return new PageSet(column, emoticons, icon);
        }
    }
}
