/*
 * Holds a single integer raw-resource identifier for the core module.
 */
package com.torviria.core;

public final class R$raw {
	private R$raw() {
	}

	public static int com_torviria_core_blur_keep = 2131886092;
}
