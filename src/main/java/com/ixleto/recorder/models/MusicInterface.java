package com.ixleto.recorder.models;

/**
 * What MusicPlayActivity asks of the bound MusicService. Positions are in milliseconds.
 */
public interface MusicInterface {
    void play(String path);

    void pause();

    void continuePlay();

    void stop();

    void stopTimer();

    void seekTo(int ms);

    void setSpeed(float speed);
}
