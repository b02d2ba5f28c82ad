/*
 * Groups the PlaybackState enum: stopped, preparing, playing and paused.
 */
package com.mivorio.dev660614.app726584;

public final class PlaybackConstants {

	enum PlaybackState {
		Stopped, Preparing, Playing, Paused
	}

}
