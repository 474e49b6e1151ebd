package com.ixleto.recorder.models;

/**
 * The RIFF/WAVE header of a PCM file: the 44 bytes that WavWriter writes and WavReader reads.
 * mDataSize is the byte count of the "data" chunk; the RIFF size is 36 more.
 */
public class WavHeader {

    public short mAudioFormat = 1;//1 = PCM
    public short mNumChannel;
    public int mSampleRate;
    public int mByteRate;
    public short mBlockAlign;
    public short mBitsPerSample;
    public int mDataSize;

    public WavHeader() {
    }

    public WavHeader(int sampleRate, int numChannel, int bitsPerSample) {
        mSampleRate = sampleRate;
        mNumChannel = (short) numChannel;
        mBitsPerSample = (short) bitsPerSample;
        mBlockAlign = (short) (numChannel * bitsPerSample / 8);
        mByteRate = sampleRate * mBlockAlign;
    }
}
