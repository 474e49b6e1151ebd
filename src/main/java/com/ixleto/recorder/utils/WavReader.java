package com.ixleto.recorder.utils;

import com.ixleto.recorder.models.WavHeader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a PCM wav file for WavHelper: the header, then the samples of the "data" chunk, never
 * past its end. Positions given in milliseconds become whole sample frames.
 */
public class WavReader {

    private DataInputStream mDataInputStream;
    private WavHeader mWavFileHeader;
    /**
     * Bytes of the data chunk not yet read or skipped.
     */
    private int mDataLeft;

    /**
     * Reads the header and leaves the stream at the first sample. Chunks other than "fmt " and
     * "data" are passed over.
     */
    public void openFile(String path) throws IOException {
        mDataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
        if (!"RIFF".equals(readId())) {
            closeFile();
            throw new IOException("not a RIFF file: " + path);
        }
        readInt();
        if (!"WAVE".equals(readId())) {
            closeFile();
            throw new IOException("not a WAVE file: " + path);
        }
        mWavFileHeader = new WavHeader();
        while (true) {
            String id = readId();
            int size = readInt();
            if ("data".equals(id)) {
                mWavFileHeader.mDataSize = size;
                mDataLeft = size;
                return;
            }
            if ("fmt ".equals(id)) {
                mWavFileHeader.mAudioFormat = readShort();
                mWavFileHeader.mNumChannel = readShort();
                mWavFileHeader.mSampleRate = readInt();
                mWavFileHeader.mByteRate = readInt();
                mWavFileHeader.mBlockAlign = readShort();
                mWavFileHeader.mBitsPerSample = readShort();
                size -= 16;
            }
            // chunks are padded to an even size
            mDataInputStream.skipBytes(size + (size & 1));
        }
    }

    public WavHeader getmWavFileHeader() {
        return mWavFileHeader;
    }

    /**
     * Moves forward by ms from the current position, stopping at the end of the data.
     */
    public void skip(int ms) throws IOException {
        int bytes = Math.min(getIntervalSize(ms), mDataLeft);
        mDataInputStream.skipBytes(bytes);
        mDataLeft -= bytes;
    }

    /**
     * Bytes in ms of sound, rounded down to whole frames. For example 16-bit mono at 8000 Hz
     * gives 16000 bytes a second, so 10 ms is 160 bytes.
     */
    public int getIntervalSize(int ms) {
        long frames = (long) ms * mWavFileHeader.mByteRate / 1000 / mWavFileHeader.mBlockAlign;
        return (int) (frames * mWavFileHeader.mBlockAlign);
    }

    /**
     * Returns the bytes read, or -1 at the end of the data.
     */
    public int readData(byte[] buffer, int offset, int count) throws IOException {
        if (mDataLeft <= 0) {
            return -1;
        }
        int read = mDataInputStream.read(buffer, offset, Math.min(count, mDataLeft));
        if (read > 0) {
            mDataLeft -= read;
        }
        return read;
    }

    public void closeFile() throws IOException {
        if (mDataInputStream != null) {
            mDataInputStream.close();
            mDataInputStream = null;
        }
    }

    private String readId() throws IOException {
        byte[] id = new byte[4];
        mDataInputStream.readFully(id);
        return new String(id, "US-ASCII");
    }

    private int readInt() throws IOException {
        return Integer.reverseBytes(mDataInputStream.readInt());
    }

    private short readShort() throws IOException {
        return Short.reverseBytes(mDataInputStream.readShort());
    }
}
