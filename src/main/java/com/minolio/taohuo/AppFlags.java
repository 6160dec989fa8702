package com.minolio.taohuo;

/**
 * enabled is a compile-time constant, so code that reads it must be recompiled after a change.
 */
public final class AppFlags {
	// Global switch, fixed to true.
	public static final boolean enabled = true;
}
