/* Stand-in for FMOD's audio device (not the real library): logs start and stop. */
package org.fmod;

import android.util.Log;

public class FMODAudioDevice {
	public void start() {
		Log.d("FMOD", "audio device started");
	}

	public void stop() {
		Log.d("FMOD", "audio device stopped");
	}
}
