// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter, an FFmpeg wrapper served only by
// JitPack): no audio encoder is bundled here, so loading succeeds and every conversion reports failure.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3;

    public String getFormat() {
        return name().toLowerCase();
    }
}
