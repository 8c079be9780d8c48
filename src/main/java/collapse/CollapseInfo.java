/*
 * Renders three public layout values as a log string, mapping collapseType to a readable label and
 * delegating the last value and closing brace to LogFormatter.format.
 */
package collapse;

import util.LogFormatter;

public final class CollapseInfo {
    public int collapseType;
    public int toolsViewHeight;
    public int toolsContainerMarginBottom;

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder(128);
        buf.append("VCollaspTCInfo{collaspType=");
        // StringBuilder.append returns the same builder, so typed and buf are one object; codes 0
        // to 4 get named labels, and any other code, such as 7, falls through to "known".
        StringBuilder typed = buf.append(this.collapseType == 0 ? "COLLASP_TYPE_NO" : (this.collapseType == 1 ? "COLLASP_TYPE_SCALE" : (this.collapseType == 2 ? "COLLASP_TYPE_SCALE_TOOLSPART" : (this.collapseType == 3 ? "COLLASP_TYPE_SCALE_TOOLSALL" : (this.collapseType == 4 ? "COLLASP_TYPE_ALL" : "known")))));
        typed.append(", toolsViewHeight=");
        buf.append(this.toolsViewHeight);
        buf.append(", mToolsContainerContainerMarginBottom=");
        return LogFormatter.format(buf, this.toolsContainerMarginBottom, '}');
    }
}
