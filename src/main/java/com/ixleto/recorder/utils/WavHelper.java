package com.ixleto.recorder.utils;

import com.ixleto.recorder.models.WavHeader;

import java.io.IOException;

public class WavHelper {

    /**
     * 裁剪
     *
     * @param path 文件路径
     * @param out  输出文件路径
     * @param s    左游标
     * @param e    右游标
     */
    public static boolean clip(String path, String out, int s, int e) {
        // The output keeps the source's header, so it has the same format. Any IOException yields
        // false.
        boolean isCompleted = false;
        try {
            WavReader wavReader = new WavReader();
            wavReader.openFile(path);
            WavHeader wavHeader = wavReader.getmWavFileHeader();

            WavWriter wavWriterC = new WavWriter();
            wavWriterC.openFile(out, wavHeader);

            byte[] buffer = new byte[1024];
            int size = 0;
            int offset = 0;
            wavReader.skip(s);
            size = wavReader.getIntervalSize(e - s);
            // The loop stops at end of data, when the read is negative, or once size is used up.
            // The last read takes only what is left of size, so the output is the interval.
            while (size > 0 && (offset = wavReader.readData(buffer, 0, Math.min(buffer.length, size))) >= 0) {
                wavWriterC.writeData(buffer, 0, offset);
                size -= offset;

            }

            wavWriterC.closeFile();
            wavReader.closeFile();
            isCompleted = true;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return isCompleted;
    }


    /**
     * 删除
     *
     * @param path 文件路径
     * @param out  输出文件路径
     * @param s    左游标
     * @param sl   右游标
     * @param e    结束位置
     */
    public static boolean delete(String path, String out, int s, int sl, int e) {
        // Writes the part before s, then the part from sl to e, leaving out the section between s
        // and sl. This expects s <= sl <= e.
        boolean isCompleted = false;
        try {
            WavReader wavReader = new WavReader();
            wavReader.openFile(path);
            WavHeader wavHeader = wavReader.getmWavFileHeader();

            WavWriter wavWriterT = new WavWriter();
            wavWriterT.openFile(out, wavHeader);

            byte[] buffer = new byte[1024];
            int size = 0;
            int offset = 0;
            wavReader.skip(0);
            size = wavReader.getIntervalSize(s - 0);
            while (size > 0 && (offset = wavReader.readData(buffer, 0, Math.min(buffer.length, size))) >= 0) {
                wavWriterT.writeData(buffer, 0, offset);
                size -= offset;

            }
            size = 0;
            offset = 0;
            // The reader has already read through the first part, so the skip is given the width
            // sl - s rather than the position sl.
            wavReader.skip(sl - s);
            size = wavReader.getIntervalSize(e - sl);
            while (size > 0 && (offset = wavReader.readData(buffer, 0, Math.min(buffer.length, size))) >= 0) {
                wavWriterT.writeData(buffer, 0, offset);
                size -= offset;

            }

            wavWriterT.closeFile();
            wavReader.closeFile();

            isCompleted = true;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return isCompleted;
    }
}
