/*
 * Holds timer display settings in public mutable fields with no behavior; minUnit starts as "M"
 * and started starts as true.
 */
package com.vivo.walkietalkie.biz_common.utils;

public class TimerFormat {
    public long base;
    public String contentFormat;
    public boolean countDown;
    public String elapsedFormatHMS;
    public String elapsedFormatMS;
    public String elapsedFormatS;
    public String minUnit = "M";
    public boolean started = true;
}
