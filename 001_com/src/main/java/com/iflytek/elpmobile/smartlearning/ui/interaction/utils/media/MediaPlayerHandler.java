package com.iflytek.elpmobile.smartlearning.ui.interaction.utils.media;

/** How an audio player is given its sound. */
public class MediaPlayerHandler {

    /** The sound is a file path or URL, a raw resource, or an asset. */
    public enum PlayType {
        Uri, Resource, Asset
    }
}
