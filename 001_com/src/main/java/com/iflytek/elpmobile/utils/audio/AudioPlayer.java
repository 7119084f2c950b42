/*
 * Plays encoded audio by decoding it in native code and streaming the PCM into an Android
 * AudioTrack, using two threads that share one byte queue. setDataSource opens the source natively
 * and turns its sample rate, channel code and sample-size code into a TrackConfig. prepareTrack
 * needs that config to build a streaming AudioTrack, so setDataSource must come first.
 * startPlayback then starts a feeder thread, and through setState(statePlaying) a decoder thread.
 * The decoder asks native code for 4096-byte PCM chunks and queues them, while the feeder writes
 * up to 8192 bytes at a time to the track, the two waiting and notifying on the player's monitor.
 * Pausing sets a flag that both threads poll every 500 ms instead of changing state.
 */
package com.iflytek.elpmobile.utils.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.utils.PackageUtils;

import dialogannimation.down.com.lib_speech_engine.audio.IMediaPlayer;
import dialogannimation.down.com.lib_speech_engine.audio.IPlayerControl;

import java.io.IOException;

/**
 * @brief 音频播放器
 */
public class AudioPlayer implements IMediaPlayer,
        IPlayerControl{

  /**
   * 音频播放器的各个状态，用于状态控制时使用
   */
  public static final int stateIdle = 0;
  /**
   * State codes kept in state. Only setState(statePlaying) has a side effect; startPlayback also
   * tests stateResuming, and BufferFeeder loops until stateFinished or stateStopped.
   */
  public static final int stateLoading = 1;
  public static final int statePrepared = 2;
  public static final int statePlaying = 3;
  public static final int statePaused = 4;
  public static final int stateResuming = 5;
  public static final int stateStopped = 6;
  public static final int stateFinished = 7;
  private static final String TAG = AudioPlayer.class.getSimpleName();

  /**
   * Largest slice that feedTrack writes to the track per call; each decoder read asks for half of
   * it, 4096 bytes.
   */
  private final int chunkSize = 8192;
  /**
   * 4096 bytes: feedTrack wakes a decoder blocked in enqueue once fewer than 100000 - 4096 = 95904
   * bytes remain queued.
   */
  private final int refillThreshold = chunkSize / 2;
  private IMediaPlayer.OnPreparedListener preparedListener;
  private IMediaPlayer.OnProgressListener progressListener;
  private IMediaPlayer.OnSeekCompleteListener seekListener;
  private IMediaPlayer.OnCompletionListener completionListener;
  private IMediaPlayer.OnEventListener eventListener;

  private String dataSource;
  private TrackConfig trackConfig;
  private int state;
  /**
   * Value returned by native open and passed to every native query; release and reset set it back
   * to 0.
   */
  private int nativeHandle;
  private AudioTrack audioTrack;
  private Thread feedThread;
  /**
   * Passed to native setPath inside openDecoder, so setTempDirectory only affects sources set
   * after it.
   */
  private String tempDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audioTmp";
  private boolean streaming = false;
  private int primeSize = 0;
  /**
   * Polled by both worker threads, each of which sleeps 500 ms per check while it is true; set by
   * pause, stop and reset.
   */
  private boolean paused = false;
  /**
   * Queue shared by the decoder and feeder threads and guarded by this player's monitor; queued
   * bytes start at index 0 and bufferedBytes counts them.
   */
  private byte[] buffer = new byte[100000];
  private int bufferedBytes = 0;
  private Thread decodeThread;
  /**
   * Set under the monitor by DecodeRunnable when native reads end; feedTrack ends playback only
   * when this is true and the queue is empty.
   */
  public boolean decodeFinished ;

  public AudioPlayer() {
    setState(stateIdle);
  }

  /**
   * 初始化SSL
   */
  public static void initSsl() {
    // Builds a throwaway instance only to reach the native sslInit; the constructor starts no
    // thread because stateIdle has no side effect.
    AudioPlayer tmp = new AudioPlayer();
    tmp.sslInit();
  }

  /**
   * 从资源创建播放器
   */
  public static AudioPlayer createFromResource(Context mContext, int resId) {
    AudioPlayer mp = new AudioPlayer();
    mp.setDataSource("android:resource://" + mContext.getPackageName() + "/" + resId);
    try {
      mp.prepareTrack();
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return mp;
  }

  public static AudioPlayer createFromUri(Context mContext, Uri uri) {
    AudioPlayer mp = new AudioPlayer();
    mp.setDataSource(uri.toString());
    try {
      mp.prepareTrack();
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return mp;
  }

  public void setTempDirectory(String tempDirectory) {
    this.tempDirectory = tempDirectory;
  }

  private void setState(int mState) {
    this.state = mState;
    switch (state) {
      case statePlaying:
        // Each entry into statePlaying starts another DecodeRunnable thread, the resume path in
        // startPlayback included.
        decodeThread = new Thread(new DecodeRunnable(this));
        decodeThread.start();
        break;
    }
  }

  public void setDataSource(String path) {
    try {
      this.dataSource = path;
      // Any failure while opening is rethrown as a RuntimeException that keeps only the message,
      // not the cause.
      openDecoder();
      setState(stateLoading);
    } catch (Exception e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  public void setDataSourceSegment(String path, int offset, int length) {
    if (offset < 0) {
      throw new IllegalArgumentException("offset must be >=0");
    }
    if (length <= 0) {
      throw new IllegalArgumentException("length must be >0");
    }
    if (path == null) {
      throw new IllegalArgumentException("uri can not be null!");
    }
    path = "pck://" + offset + ":" + length + ".mp3" + "|" + path;
    setDataSource(path);
  }

  private void openDecoder() {
    Log.e(TAG, "init audioPlayer");
    decodeFinished = false;
    sslInit();
    setPath(tempDirectory);
    // Native calls run in this order: SSL setup and the temp path before open, then the format
    // queries on the new handle.
    nativeHandle = open(this.dataSource);
    int frequency = getFrequency(nativeHandle);
    int channel = getChannel(nativeHandle);
    int bit = getBitsSample(nativeHandle);
    Log.e("AudioPlayer", nativeHandle+"====="+frequency+"====="+channel+"======"+bit);

    trackConfig = new TrackConfig();
    trackConfig.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    trackConfig.sampleRate = frequency;
    // Channel code 1 selects mono and 4 selects stereo; any other code, 2 included, keeps the
    // stereo default.
    switch (channel) {
      case 1:
        trackConfig.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        break;
      case 4:
        trackConfig.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        break;
    }
    trackConfig.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    // Sample-size code 1 selects 8-bit PCM and 2 selects 16-bit; any other code keeps 16-bit.
    switch (bit) {
      case 1:
        trackConfig.audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        break;
      case 2:
        trackConfig.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        break;
    }
    setTrackConfig(trackConfig);
  }

  public void setTrackConfig(TrackConfig config) {
    this.trackConfig = config;
  }

  /**
   * position and length are not read. When already playing this does nothing and returns true;
   * from stateResuming it only clears the flag and starts a decoder, with no new feeder.
   */
  public boolean startPlayback(long position, long length) {
    if (this.state != statePlaying) {
      if (this.state == stateResuming) {
        paused = false;
        setState(statePlaying);
      } else {
        if (audioTrack == null) {
          throw new RuntimeException("have you invoke prepare() to create a AudioTrack Object? ");
        }
        // The feeder starts before the decoder and waits on the monitor until the first chunk is
        // queued.
        feedThread = new Thread(new BufferFeeder(this));
        feedThread.start();
        setState(statePlaying);
      }
    }
    return true;
  }

  /**
   * 从暂停继续
   */
  public boolean resume() {
    // If a decoder thread is still alive and paused, the threads are just released; otherwise
    // playback is started through startPlayback.
    if ((decodeThread != null) && decodeThread.isAlive() && paused) {
      paused = false;
      return true;
    }
    return startPlayback(0, -1);
  }

  public boolean prepareTrack() throws IOException {
    boolean ret = false;
    // State stays statePaused when track creation fails and becomes statePrepared only on success;
    // a null trackConfig returns false without creating a track.
    setState(statePaused);
    if (trackConfig != null) {
      try {
        createAudioTrack();
        audioTrack.setNotificationMarkerPosition(1);
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
        return false;
      }
      setState(statePrepared);
      return true;
    }
    return ret;
  }


  private void writeToTrack(byte[] pcm, int offset, int count) {
    if (audioTrack != null) {
      // Track playback starts on the first write, so prepareTrack alone makes no sound.
      if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
        audioTrack.play();
      }
      try {
        Log.e("AudioPlayer", "音频数据长度="+count);
        Log.e("AudioPlayer", "成功写入音频数据长度="+audioTrack.write(pcm, offset, count));
        if (progressListener != null) {
          progressListener.onProgress(this, getPlayPosition());
        }
     } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
        clearBuffer();
     }
    }
  }

  private void createAudioTrack() throws Exception {
    // The track buffer is the platform minimum for this rate, channel mask and encoding;
    // MODE_STREAM means audio arrives only through write calls.
    int minBufferSize =
        AudioTrack.getMinBufferSize(trackConfig.sampleRate, trackConfig.channelConfig, trackConfig.audioFormat);
    Log.d(TAG, "mPrimePlaySize = " + primeSize);
    audioTrack = new AudioTrack(
            AudioManager.STREAM_MUSIC,
            trackConfig.sampleRate,
            trackConfig.channelConfig,
            trackConfig.audioFormat,
            minBufferSize,
            AudioTrack.MODE_STREAM);
  }

  private void clearBuffer() {
    buffer = null;
  }

  /**
   * 当前播放位置
   */
  @Override
  public int getPlayPosition() {
    return getCurrentPosition(nativeHandle);
  }

  /**
   * 播放总时长
   */
  @Override
  public int getPlayDuration() {
    return getDuration(nativeHandle);
  }

  @Override
  public void pause() {
    // Sets only the flag; state stays statePlaying, so isPlaying still returns true while paused.
    if (!streaming) {
      paused = true;
    }
  }

  @Override
  public void stop() {
    // Has the same effect as pause but without the streaming check; state does not move to
    // stateStopped, so the feeder loop keeps running.
    paused = true;
  }

  @Override
  public void release() {
    // The native handle is closed here only when a track was created.
    if (audioTrack!=null) {
      close(nativeHandle);
      audioTrack = null;
      nativeHandle = 0;
    }
  }

  private int readDecoded(byte[] arrayOfByte) {
    Log.e("AudioPlayer", "当前歌曲位置=="+getCurrentPosition(nativeHandle));
    return read(nativeHandle, arrayOfByte, arrayOfByte.length);
  }

  public void reset() {
    setState(stateIdle);
    buffer = new byte[100000];
    bufferedBytes = 0;
    paused = true;
    close(nativeHandle);
    nativeHandle = 0;
  }

  private synchronized void enqueue(byte[] buf, int offset, int count) {
    // Waits for the feeder to free space. With 97000 bytes queued and a 4096-byte chunk only 3000
    // bytes are free, so it waits.
    if (count > buffer.length - bufferedBytes) {
      try {
        Log.e("AudioPlayer", "缓冲池已满--进入等待状态");
        wait();
      } catch (InterruptedException e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
    System.arraycopy(buf, offset, buffer, bufferedBytes, count);
    bufferedBytes += count;
    // Wakes a feeder waiting on an empty queue.
    notify();
  }

  private synchronized void feedTrack() {
    // On an empty queue with decoding finished, this sets stateFinished, which ends the feeder
    // loop, and fires completion on the feeder thread; otherwise it waits for data.
    if (bufferedBytes == 0) {
      try {
        Log.e("AudioPlayer", "缓冲池没有达到播放数据--进入等待状态");
        if (decodeFinished) {
          setState(stateFinished);
          if (completionListener != null) {
            Log.e("AudioPlayer", "结束");
            completionListener.onCompletion(this);
          }
          return;
        } else {
          wait();
        }
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
    // With 12288 bytes queued, 8192 are written and the other 4096 are moved to index 0; with 3000
    // queued, all 3000 go out at once.
    if (bufferedBytes < chunkSize) {
      writeToTrack(buffer, 0, bufferedBytes);
      bufferedBytes = 0;
    } else {
      writeToTrack(buffer, 0, chunkSize);
      System.arraycopy(buffer, chunkSize, buffer, 0, bufferedBytes - chunkSize);
      bufferedBytes -= chunkSize;
    }
    if (bufferedBytes < buffer.length - refillThreshold) {
      notify();
    }
  }

  @Override
  public void start() {
    resume();
  }

  @Override
  public void seek(int position) {
    // The native return value is ignored, and the listener fires on the caller's thread right
    // away.
    seekTo(nativeHandle, position);
    if (seekListener != null) {
      seekListener.onSeekComplete(this);
    }
  }

  @Override
  public void prepareAsync() {

  }

  @Override
  public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
    this.preparedListener = listener;
  }

  @Override
  public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    this.completionListener = listener;
  }

  @Override
  public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
    this.seekListener = listener;
  }

  @Override
  public void setOnEventListener(IMediaPlayer.OnEventListener listener) {
    this.eventListener = listener;
  }

  @Override
  public void setOnProgressListener(IMediaPlayer.OnProgressListener listener) {
    this.progressListener = listener;
  }

  public boolean isPlaying() {
    return state == statePlaying;
  }

  /**
   * Wav文件转换为Mp3
   * @param wavFilePath wav文件路径
   * @param mp3FilePath mp3文件路径
   */
  public native int  Wav2Mp3(String wavFilePath, String mp3FilePath);

  /**
   * 打开源文件
   * @param path 源文件路径
   */
  private native int open(String path);

  /**
   * 获取频率
   */
  private native int getFrequency(int handle);

  /**
   * 获取声道数
   */
  private native int getChannel(int handle);

  /**
   * 获取位数
   */
  private native int getBitsSample(int handle);

  /**
   * 关闭当前文件
   */
  private native int close(int handle);

  /**
   * 获取时长
   */
  private native int getDuration(int handle);

  /**
   * 获取当前播放位置
   */
  private native int getCurrentPosition(int handle);

  /**
   * seek到某个位置
   */
  private native int seekTo(int handle, long msec);

  /**
   * 读取PCM 数据
   */
  private native int read(int handle, byte[] buf, int size);

  private native int sslInit();

  private native int setPath(String path);

  static {
    // Runs once when the class loads, before any native method below can be called.
    PackageUtils.loadNativeLibrary("");
  }

  /**
   * Format for createAudioTrack, filled by openDecoder with AudioFormat constants.
   */
  private static class TrackConfig {
    public int sampleRate;
    public int channelConfig;
    public int audioFormat;
  }

  /**
   * 消费queue中的数据，播放audio
   *
   */
  private class BufferFeeder implements Runnable {

    AudioPlayer player;

    public BufferFeeder(AudioPlayer player) {
      this.player = player;
    }

    @Override
    public void run() {
      // The loop ends only when feedTrack sets stateFinished or a caller sets stateStopped. An
      // interrupt during the pause sleep skips the continue and falls through to one feedTrack
      // call.
      while (player.state != AudioPlayer.stateFinished &&player.state != AudioPlayer.stateStopped) {
        if (paused) {
          try {
            Thread.sleep(500);
            continue;
          } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        player.feedTrack();
      }

      // Clears the end-of-stream flag when the feeder exits.
      decodeFinished = false;
    }
  }

  /**
   * decode to buffer
   *
   */
  private class DecodeRunnable implements Runnable {

    AudioPlayer player;

    public DecodeRunnable(AudioPlayer player) {
      this.player = player;
    }

    @Override
    public void run() {
      // Each native read asks for 4096 bytes, half of what one feedTrack call can write.
      byte[] tmp = new byte[chunkSize / 2];
      int size = readDecoded(tmp);
      Log.e("AudioPlayer", "从C层解码得到PCM数据大小为"+size);
      // Ends when the native read returns 0 or less; decodeFinished then lets feedTrack finish
      // once the queue drains, and the notify wakes a feeder already waiting on the empty queue.
      while (size > 0) {
        // While paused, the chunk already read is kept and checked again every 500 ms, so nothing
        // is dropped or read ahead.
        if (paused) {
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
          }
          continue;
        }
        player.enqueue(tmp, 0, size);
        size = readDecoded(tmp);
      }
      synchronized (player) {
        player.decodeFinished = true;
        player.notify();
      }
    }

  }

}
