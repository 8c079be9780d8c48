/*
 * Pairs an int of flags, fixed at construction, with a separate mUseDefultFlags switch that starts
 * true and can be changed later; getConfigure only calls the constructor.
 */
package com.vivo.upgradelibrary;

/**
 * 配置项集合
 *
 * @Description mFlags 配置项集合 。
 */
public class UpgradeConfigure {
    private int mFlags;
    private boolean mUseDefultFlags = true;

    public UpgradeConfigure(int flags) {
        mFlags = flags;
    }

    public static UpgradeConfigure getConfigure(int flags) {
        return new UpgradeConfigure(flags);
    }

    public int getFlags() {
        return mFlags;
    }

    public boolean isUseDefultFlags() {
        return mUseDefultFlags;
    }

    public void setUseDefultFlags(boolean value) {
        mUseDefultFlags = value;
    }


    @Override
    public String toString() {
        // 20 is only the starting capacity, and the builder grows as needed. With flags 3 and the
        // default switch, the result is "UpgradeConfigure:(mUseDefultFlags,true)(mFlags,3)"
        // followed by a newline.
        StringBuilder stringBuilder = new StringBuilder(20);
        stringBuilder.append("UpgradeConfigure:");
        stringBuilder.append("(mUseDefultFlags,").append(mUseDefultFlags).append(")");
        stringBuilder.append("(mFlags,").append(mFlags).append(")");
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }
}
