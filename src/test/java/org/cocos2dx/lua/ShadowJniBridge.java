/*
 * Stands in, under Robolectric, for the native JniBridge.onShare that the game's engine implements:
 * it records each value that the bridge reports, for a run to read.
 */
package org.cocos2dx.lua;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniBridge.class)
public class ShadowJniBridge {
	/**
	 * Static, so it outlives each test; ShareTest clears it before every run.
	 */
	public static final List<Boolean> shares = new ArrayList<>();

	@Implementation
	protected static void onShare(boolean success) {
		shares.add(success);
	}
}
