// Stand-in for the KSY media player, which no registry serves. A plain View that decodes
// nothing: prepareAsync reports prepared on the main thread, and the other calls only track
// whether it is "playing".
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.FileDescriptor;
import java.io.IOException;

public class KSYTextureView extends View implements IMediaPlayer {
    private OnPreparedListener preparedListener;
    private boolean playing;

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooping(boolean looping) {
    }

    public void setVolume(float left, float right) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setDataSource(String path) throws IOException {
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
    }

    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
    }

    @Override
    public void start() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
    }

    public void release() {
        playing = false;
    }
}
