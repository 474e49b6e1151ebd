/*
 * Records on a background thread while the main thread runs a one-second on-screen timer.
 * startRecording fixes type, sample rate and path from SPUtil's counts, sets isRecording and
 * starts the thread, which runs record until the flag clears. stopRecording clears it, joins the
 * thread, then appends a DataHolder whose duration comes from the sample count. Mp3Encoder turns
 * each PCM buffer into MP3 frames; the wav path writes little-endian bytes through WavWriter.
 * onResume redraws the settings line when SettingsActivity has flagged a change.
 */
package com.ixleto.recorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.models.WavHeader;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.StatusBarUtils;
import com.ixleto.recorder.utils.Utils;
import com.ixleto.recorder.utils.WavWriter;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The recorder: records mono 16-bit PCM from the microphone into an mp3 or wav file, as the
 * settings choose, and adds each finished file to the records the list screen shows.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult, so only the answer to this request starts a
     * recording.
     */
    private static final int REQUEST_RECORD_AUDIO = 1001;
    // Indexed by SPUtil's type and quality counts, in the order of SettingsActivity's arrays.
    private static final String[] ITEMS_TYPE = {"mp3", "wav"};
    private static final String[] ITEMS_QUALITY = {"高清（采样率48kHz）", "标准（采样率24kHz）", "普通（采样率8kHz）"};
    /**
     * Parallel to ITEMS_QUALITY: quality count 1 picks 24000 Hz, matching the "标准" label.
     */
    private static final int[] SAMPLE_RATES = {48000, 24000, 8000};

    private SPUtil spUtil;
    private Button mRecordBtn;
    private TextView mTimeTv;
    private TextView mConfigTv;

    /**
     * Volatile because the main thread clears it while the recording thread's loop reads it on
     * each pass.
     */
    private volatile boolean isRecording = false;
    private Thread mRecordThread;
    /**
     * Counted on the recording thread only; the main thread reads it after join, when the thread
     * has ended.
     */
    private long mRecordedSamples;
    /**
     * Drives only the on-screen timer; the saved duration is taken from mRecordedSamples instead.
     */
    private int mSeconds;
    private String mFileName;
    private String mFilePath;
    private String mFileType;
    private int mSampleRate;

    /**
     * Bound to the main looper, so the tick updates mTimeTv on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds one second and posts itself again, so the timer runs until
            // removeCallbacks in stopRecording.
            mSeconds++;
            mTimeTv.setText(Utils.formatTime(mSeconds, true));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.my_blue);

        spUtil = new SPUtil(this, "recorder");

        // The list screen moves deleted files into Trash, so it must exist beside the recordings.
        new File(Utils.getTrashStorageDir(this)).mkdirs();

        mTimeTv = findViewById(R.id.record_time_tv);
        mConfigTv = findViewById(R.id.record_config_tv);
        // Reads both counts now, so they must already be within the two arrays' ranges.
        showConfig();

        mRecordBtn = findViewById(R.id.record_btn);
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles: it stops a running recording, otherwise starts one or first
                // asks for the microphone permission.
                if (isRecording) {
                    stopRecording();
                } else if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                } else {
                    // startRecording then runs from onRequestPermissionsResult if the user grants
                    // it.
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
            }
        });

        findViewById(R.id.list_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithChangeable(ItemListActivity.class);
            }
        });

        findViewById(R.id.settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithChangeable(SettingsActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SettingsActivity sets the flag whenever the type or quality is picked.
        if (spUtil.needFreshConfig()) {
            showConfig();
            spUtil.setNeedFreshConfig(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes and keeps a recording still running, so the file is never left unfinished.
        if (isRecording)
            stopRecording();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_RECORD_AUDIO)
            return;
        // Only one permission is requested, so the first result is the only one checked; an empty
        // array means the request was cancelled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            Utils.popShortShow(this, "未获得录音权限，无法录音");
        }
    }

    // Both screens read "setting_changeable": audio settings may change only while not recording.
    private void openWithChangeable(Class<?> cls) {
        Intent intent = new Intent(MainActivity.this, cls);
        Bundle bundle = new Bundle();
        // The value is fixed when the screen opens.
        bundle.putBoolean("setting_changeable", !isRecording);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showConfig() {
        // The counts index the arrays directly: a type count outside 0 to 1 or a quality count
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        mConfigTv.setText("录音类型：" + ITEMS_TYPE[spUtil.getRecordTypeCount()]
                + "    录音质量：" + ITEMS_QUALITY[spUtil.getRecordQualityCount()]);
    }

    private void startRecording() {
        // Type and rate are read once here and kept in fields, so a settings change mid-recording
        // cannot alter the running file.
        mFileType = ITEMS_TYPE[spUtil.getRecordTypeCount()];
        mSampleRate = SAMPLE_RATES[spUtil.getRecordQualityCount()];
        // The name is the current time plus the type's suffix, for example "…" + ".wav" when the
        // type count is 1.
        mFileName = Utils.getCurTimeForFileName() + "." + mFileType;
        mFilePath = Utils.getStorageDir(this) + mFileName;
        mRecordedSamples = 0;
        // Set before the thread starts; otherwise the thread's loop could see false and end at
        // once, leaving an empty file.
        isRecording = true;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The fields read here were all set before start(), so the new thread sees their
                // values.
                record(mFilePath, mSampleRate, "mp3".equals(mFileType));
            }
        });
        mRecordThread.start();

        mSeconds = 0;
        mTimeTv.setText(Utils.formatTime(0, true));
        mHandler.postDelayed(mTickRunnable, 1000);
        mRecordBtn.setText("停止录音");
    }

    /**
     * Must only run while a recording is in progress: mRecordThread and mFilePath come from the
     * last startRecording.
     */
    private void stopRecording() {
        // Clearing the flag lets the thread finish its current read, leave the loop and close the
        // file.
        isRecording = false;
        mHandler.removeCallbacks(mTickRunnable);
        try {
            // Waiting here means the file size and mRecordedSamples read below are final.
            mRecordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mRecordBtn.setText("开始录音");

        File file = new File(mFilePath);
        // Duration is whole seconds, truncated: 130000 samples at 48000 Hz gives "2". Mono, so one
        // sample is one frame.
        DataHolder dataHolder = new DataHolder(mFileName, mFilePath, Utils.formatSize(file.length()),
                String.valueOf(mRecordedSamples / mSampleRate), Utils.getCurTime(), mFileType);
        // Stored oldest first: the new record goes to the end.
        List<DataHolder> dataList = spUtil.getData();
        dataList.add(dataHolder);
        spUtil.setData(dataList);
        spUtil.setNeedRefresh(true);
        Utils.popShortShow(this, "录音已保存：" + mFileName);
    }

    // Runs on the recording thread until isRecording is cleared; the file is closed before it ends.
    private void record(String path, int sampleRate, boolean isMp3) {
        // The minimum size is in bytes; with 16-bit samples the short buffer below holds half as
        // many items.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        short[] pcm = new short[bufferSize / 2];
        // MP3 output needs LAME's largest frame buffer; wav output needs two bytes per sample, so
        // pcm.length * 2 fits any read.
        byte[] out = new byte[isMp3 ? Lame.LAME_MAXMP3BUFFER : pcm.length * 2];
        try {
            Mp3Encoder encoder = null;
            FileOutputStream mp3Out = null;
            WavWriter wavWriter = null;
            if (isMp3) {
                encoder = new Mp3Encoder(sampleRate);
                mp3Out = new FileOutputStream(path);
            } else {
                wavWriter = new WavWriter();
                wavWriter.openFile(path, new WavHeader(sampleRate, 1, 16));
            }
            audioRecord.startRecording();
            while (isRecording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                // A read of zero or an error code writes nothing and the loop tries again while
                // the flag holds.
                if (read <= 0)
                    continue;
                // Counts samples actually read, so the duration reflects recorded audio, not
                // elapsed wall time.
                mRecordedSamples += read;
                if (isMp3) {
                    // encode returns the number of MP3 bytes produced, which may be zero while
                    // LAME buffers input.
                    mp3Out.write(out, 0, encoder.encode(pcm, read, out));
                } else {
                    for (int i = 0; i < read; i++) {
                        // Little-endian: low byte first. 0x1234 gives 0x34 then 0x12; -2 (0xFFFE)
                        // gives 0xFE then 0xFF.
                        out[2 * i] = (byte) pcm[i];
                        out[2 * i + 1] = (byte) (pcm[i] >> 8);
                    }
                    wavWriter.writeData(out, 0, read * 2);
                }
            }
            if (isMp3) {
                // After the loop, flush writes the frames still held inside the encoder; without
                // it the end of the recording would be lost.
                mp3Out.write(out, 0, encoder.flush(out));
                mp3Out.close();
            } else {
                wavWriter.closeFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an IOException, so the microphone is always stopped and released.
            audioRecord.stop();
            audioRecord.release();
        }
    }

    /**
     * Mono MP3 through jump3r's core LAME port, its modules wired as its own LameEncoder does
     * (that class needs javax.sound, which Android lacks).
     */
    private static class Mp3Encoder {

        /**
         * One instance per recording: flush closes the encoder, so it cannot encode again.
         */
        private final Lame lame = new Lame();
        private final LameGlobalFlags gf;
        /**
         * Reused between buffers and grown only when a read is larger than any before.
         */
        private int[] samples = new int[0];

        Mp3Encoder(int sampleRate) {
            // The modules reference one another, so all are created first and then each setModules
            // gets the ones it calls.
            GainAnalysis ga = new GainAnalysis();
            BitStream bs = new BitStream();
            Presets presets = new Presets();
            QuantizePVT qupvt = new QuantizePVT();
            Quantize qu = new Quantize();
            VBRTag vbr = new VBRTag();
            Version ver = new Version();
            ID3Tag id3 = new ID3Tag();
            Reservoir rv = new Reservoir();
            Takehiro tak = new Takehiro();
            MPGLib mpg = new MPGLib();
            lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
            bs.setModules(ga, mpg, ver, vbr);
            id3.setModules(bs, ver);
            presets.setModules(lame);
            qu.setModules(bs, rv, qupvt, tak);
            qupvt.setModules(tak, rv, lame.enc.psy);
            rv.setModules(bs);
            tak.setModules(qupvt);
            vbr.setModules(lame, bs, ver);

            // LAME needs its flags set between lame_init and lame_init_params; the latter applies
            // them.
            gf = lame.lame_init();
            gf.num_channels = 1;
            gf.in_samplerate = sampleRate;
            gf.mode = MPEGMode.MONO;
            // The file is written as a stream, so no Xing frame is left to fill in afterwards.
            gf.bWriteVbrTag = false;
            id3.id3tag_init(gf);
            // Set after id3tag_init, so no ID3 tag is written into the stream automatically.
            gf.write_id3tag_automatic = false;
            lame.lame_init_params(gf);
        }

        int encode(short[] pcm, int count, byte[] out) {
            if (samples.length < count)
                samples = new int[count];
            for (int i = 0; i < count; i++) {
                // Shifting left by 16 scales each 16-bit sample to the 32-bit range the int call
                // takes: 1000 becomes 65536000.
                samples[i] = (int) pcm[i] << 16;
            }
            // The same array is passed for both channel arguments; the return value is the number
            // of bytes written into out.
            return lame.lame_encode_buffer_int(gf, samples, samples, count, out, 0, out.length);
        }

        // Writes the last frames into out and frees the encoder.
        int flush(byte[] out) {
            // lame_close must come after the flush, which still needs the encoder's state.
            int size = lame.lame_encode_flush(gf, out, 0, out.length);
            lame.lame_close(gf);
            return size;
        }
    }
}
