/*
 * Runs the full launch through Game.start and asserts nothing afterwards, so it fails only when
 * that call throws.
 */
package com.mirenia.pvzlegend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: installs and launches pvzsequel under Robolectric with the server stand-in up, and runs
 * it until the init flow has settled. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		Game.start();
	}
}
