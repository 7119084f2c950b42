package com.iflytek.elpmobile.utils.audio;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native decoder's player: a stream ends with its completion even when the last read comes after the queue drained. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioPlayerTest.ShortStream.class)
public class AudioPlayerTest {

    @Test
    public void aStreamWhoseLastReadComesLateStillCompletes() throws Exception {
        AudioPlayer player = new AudioPlayer();
        player.setDataSource("short.mp3");
        assertTrue(player.prepareTrack());
        CountDownLatch completed = new CountDownLatch(1);
        player.setOnCompletionListener(mp -> completed.countDown());
        player.startPlayback(0, -1);
        assertTrue("the completion", completed.await(5, TimeUnit.SECONDS));
    }

    /** The decoder of a one-chunk stream: its second read (the end) answers only once the feeder waits on the empty queue. */
    @Implements(AudioPlayer.class)
    public static class ShortStream {
        private int reads;

        @Implementation
        protected int read(int handle, byte[] buf, int size) throws InterruptedException {
            if (reads++ == 0) {
                return size;
            }
            long end = System.currentTimeMillis() + 3000;
            while (!feederWaits() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            return 0;
        }

        private static boolean feederWaits() {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (t.getKey().getState() == Thread.State.WAITING) {
                    for (StackTraceElement e : t.getValue()) {
                        if ("feedTrack".equals(e.getMethodName())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Implementation
        protected int open(String path) {
            return 1;
        }

        @Implementation
        protected int getFrequency(int handle) {
            return 16000;
        }

        @Implementation
        protected int getChannel(int handle) {
            return 1;
        }

        @Implementation
        protected int getBitsSample(int handle) {
            return 2;
        }

        @Implementation
        protected int getCurrentPosition(int handle) {
            return 0;
        }

        @Implementation
        protected int sslInit() {
            return 0;
        }

        @Implementation
        protected int setPath(String path) {
            return 0;
        }
    }
}
