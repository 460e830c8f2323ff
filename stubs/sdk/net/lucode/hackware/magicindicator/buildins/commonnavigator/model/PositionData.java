/* Stand-in for the MagicIndicator library (not served): where one title and its content sit. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Only the raw fields: no width or centre helpers as in the library.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
