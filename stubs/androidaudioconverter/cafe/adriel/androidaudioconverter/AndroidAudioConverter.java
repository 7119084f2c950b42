// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter, an FFmpeg wrapper served only by
// JitPack): no audio encoder is bundled here. Loading succeeds; a conversion writes the file that the library
// would (the original's path with the format's extension) holding the original's audio unchanged, and reports it;
// a missing or unreadable original reports failure.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AndroidAudioConverter {

    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static void load(Context context, ILoadCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File originalFile) {
        audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Reports, on the main thread, the converted file (the audio copied unchanged) or the failure. */
    public void convert() {
        final IConvertCallback cb = callback;
        if (cb == null) {
            return;
        }
        File converted = null;
        IOException failure = null;
        try {
            if (audioFile == null || !audioFile.isFile()) {
                throw new IOException("no audio file to convert: " + audioFile);
            }
            String name = audioFile.getName();
            int dot = name.lastIndexOf('.');
            String target = format == null ? "mp3" : format.getFormat();
            converted = new File(audioFile.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + "." + target);
            if (!converted.equals(audioFile)) {
                Files.copy(audioFile.toPath(), converted.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            failure = e;
        }
        final File result = converted;
        final IOException error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    cb.onFailure(error);
                } else {
                    cb.onSuccess(result);
                }
            }
        });
    }
}
