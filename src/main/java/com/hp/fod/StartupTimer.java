/*
 * startedAt holds System.currentTimeMillis from the latest start call, and 0 before any.
 */
package com.hp.fod;

/**
 * Notes when the latest portal request started.
 */
class StartupTimer {

	static long startedAt;

	static void start() {
		startedAt = System.currentTimeMillis();
	}
}
