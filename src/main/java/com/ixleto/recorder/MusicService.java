package com.ixleto.recorder;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixleto.recorder.models.MusicInterface;

import java.io.IOException;

/**
 * Plays one file at a time for MusicPlayActivity. While a file plays, a timer broadcasts the
 * duration and position (ms) every 500 ms; the end of the file is broadcast once.
 */
public class MusicService extends Service {

    private MediaPlayer player;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The speed picked last. It is applied only while playing, because setting a speed on a
     * paused player starts it.
     */
    private float speed = 1.0f;

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            Intent intent = new Intent("com.ixleto.recorder.msg");
            intent.setPackage(getPackageName());
            intent.putExtra("duration", player.getDuration());
            intent.putExtra("currentPosition", player.getCurrentPosition());
            sendBroadcast(intent);
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicControl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        releasePlayer();
    }

    public class MusicControl extends Binder implements MusicInterface {

        @Override
        public void play(String path) {
            stopTimer();
            releasePlayer();
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // No progress may follow the end.
                    MusicService.this.stopTimer();
                    Intent intent = new Intent("com.ixleto.recorder.music_completed");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            });
            try {
                player.setDataSource(path);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                releasePlayer();
                return;
            }
            player.start();
            applySpeed();
            handler.post(timerTask);
        }

        @Override
        public void pause() {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void continuePlay() {
            if (player != null) {
                player.start();
                applySpeed();
            }
        }

        /**
         * Safe to call again, or when nothing plays. The next play starts a new player.
         */
        @Override
        public void stop() {
            releasePlayer();
        }

        @Override
        public void stopTimer() {
            MusicService.this.stopTimer();
        }

        @Override
        public void seekTo(int ms) {
            if (player != null) {
                player.seekTo(ms);
            }
        }

        @Override
        public void setSpeed(float speed) {
            MusicService.this.speed = speed;
            if (player != null && player.isPlaying()) {
                applySpeed();
            }
        }
    }

    private void applySpeed() {
        // Only the speed is set in these params; the player keeps its other settings.
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    private void stopTimer() {
        handler.removeCallbacks(timerTask);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
