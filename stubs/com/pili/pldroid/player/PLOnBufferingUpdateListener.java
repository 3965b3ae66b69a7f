// Stand-in for the PLDroid player device (com.pili.pldroid.player), not served by any registry.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
