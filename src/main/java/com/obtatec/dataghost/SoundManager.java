/*
 * Process-wide beeper whose play method makes a short beep on the notification stream only while
 * needPlay is on. The ToneGenerator is created on first use and then reused.
 */
package com.obtatec.dataghost;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.obtatec.dataghost.util.LogUtil;

/**
 * 提示音：换机开始后打开，界面不可见或锁屏时关闭
 */
public class SoundManager {
    private static final SoundManager instance = new SoundManager();

    /**
     * Volatile so that a setNeedPlay call from any thread is seen by play.
     */
    private volatile boolean needPlay = false;
    private ToneGenerator toneGenerator;

    public static SoundManager getInstance() {
        return instance;
    }

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    /** 需要提示时响一声 */
    public synchronized void play() {
        if (!needPlay) {
            return;
        }
        try {
            // Because play is synchronized, two threads cannot both create a generator here.
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        } catch (RuntimeException e) {
            LogUtil.e(e);
        }
    }
}
