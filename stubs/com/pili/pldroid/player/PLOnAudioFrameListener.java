// Stand-in for the PLDroid player device (com.pili.pldroid.player), not served by any registry.
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int dataWidth, long ts);
}
