package com.lantavan.calldragon.ui.im.audio;

/**
 * A sound that BaseAudioControl can play: a local file.
 */
public interface Playable {

    String getPath();
}
