/*
 * Plays audio files through one shared MediaPlayer held by a singleton. A caller's completion
 * listener is wrapped in a PlaybackCompletionListener for the player, and it is also kept here so
 * play can notify it when a new clip replaces the current one.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

// 此类用于创建一个播放器
public final class AudioPlayer {
    private static AudioPlayer instance = new AudioPlayer();
    private MediaPlayer player = new MediaPlayer();  // 创建出一个播放器
    private OnPlaybackCompleteListener listener;

    public final void setCompletionListener(OnPlaybackCompleteListener listener){

        if(player != null)
        {
            // 设置播放完成监听器
            player.setOnCompletionListener(new PlaybackCompletionListener(this,listener));
        }

        this.listener = listener;
    }
    // 单例模式（属于创建型模式）
    // 单例模式是为了确保对象的全局唯一性，保证在系统中该类只存在一个对象，方便对实例个数的控制并节约系统资源。 更简单的说：使用单例模式，系统中就永远只存在一个指定类的实例
    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    public final void play(FileInputStream fis) { // 播放传入的文件流
        try {
            // The listener hears that the previous clip ended before reset cuts it off.
            if(listener!=null) listener.onComplete();
            // Reset returns the reused player to its idle state, which setDataSource requires;
            // prepare then loads synchronously on the calling thread.
            player.reset();  // 播放器重置
            player.setDataSource(fis.getFD());
            player.prepare(); // 准备需要的数据
            player.start();  // 开始播放
        } catch (IOException e) {
            Log.e("MediaUtil", "play error:" + e);  // 如果有异常，记录错误信息
        }
    }

    public final void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();  // 播放实例不为空&正在播放则停止播放
        }
    }
}
