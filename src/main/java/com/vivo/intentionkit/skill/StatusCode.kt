/*
 * Status codes, each with an integer value; UNKNOWN carries -1.
 */
package com.vivo.intentionkit.skill

public enum class StatusCode(value: Int) {
    SUCCESS(0),
    FAILED(1),
    CANCELLED(2),
    RUNNING(3),
    UNKNOWN(-1);

    public final val value: Int = value
}
