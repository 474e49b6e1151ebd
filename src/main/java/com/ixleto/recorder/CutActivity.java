package com.ixleto.recorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.models.WavHeader;
import com.ixleto.recorder.utils.SPUtil;
import com.ixleto.recorder.utils.StatusBarUtils;
import com.ixleto.recorder.utils.Utils;
import com.ixleto.recorder.utils.WavHelper;
import com.ixleto.recorder.utils.WavReader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Cuts one wav recording between a start and an end in milliseconds. The result is saved as a new
 * file and a new record; the original is left as it is.
 */
public class CutActivity extends AppCompatActivity {

    private SPUtil spUtil;
    private DataHolder dataHolder;
    private EditText startEt, endEt;
    /**
     * Length of the recording in ms: from the wav header, or the stored whole seconds otherwise.
     */
    private int lengthMs;
    private int byteRate;
    private boolean cutting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.my_blue);

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spUtil = new SPUtil(this, "recorder");
        List<DataHolder> listData = spUtil.getData();
        // The position comes from the newest-first list, so it is mirrored onto the stored order.
        dataHolder = listData.get(listData.size() - 1 - getIntent().getIntExtra("musicPosition", 0));

        lengthMs = Integer.parseInt(dataHolder.getTime_span()) * 1000;
        if ("wav".equals(dataHolder.getFile_type())) {
            try {
                WavReader wavReader = new WavReader();
                wavReader.openFile(dataHolder.getAbs_path());
                WavHeader header = wavReader.getmWavFileHeader();
                byteRate = header.mByteRate;
                lengthMs = (int) (((long) header.mDataSize * 1000 + byteRate - 1) / byteRate);
                wavReader.closeFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ((TextView) findViewById(R.id.cut_name)).setText("录音名称：" + dataHolder.getName());
        ((TextView) findViewById(R.id.cut_length)).setText("录音时长：" + lengthMs + " 毫秒");
        startEt = findViewById(R.id.cut_start);
        endEt = findViewById(R.id.cut_end);
        startEt.setText("0");
        endEt.setText(String.valueOf(lengthMs));

        Button keepBtn = findViewById(R.id.cut_keep_btn);
        keepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cut(true);
            }
        });
        Button deleteBtn = findViewById(R.id.cut_delete_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cut(false);
            }
        });
    }

    /**
     * keep true keeps only the selection (保留选中); false removes it and keeps the rest (删除选中).
     */
    private void cut(final boolean keep) {
        // One cut at a time: a second tap would write the same file.
        if (cutting) {
            return;
        }
        // WavHelper reads wav only.
        if (!"wav".equals(dataHolder.getFile_type())) {
            Utils.popShortShow(this, "仅支持剪切wav格式的录音");
            return;
        }
        final int start, end;
        try {
            start = Integer.parseInt(startEt.getText().toString());
            end = Integer.parseInt(endEt.getText().toString());
        } catch (NumberFormatException e) {
            Utils.popShortShow(this, "请输入开始和结束时间（毫秒）");
            return;
        }
        if (start >= end) {
            Utils.popShortShow(this, "开始时间须早于结束时间");
            return;
        }
        if (start < 0 || end > lengthMs) {
            Utils.popShortShow(this, "时间须在0到" + lengthMs + "毫秒之间");
            return;
        }

        cutting = true;
        final String fileName = Utils.getFileNameWithNoSuffix(dataHolder.getAbs_path()) + "_" + Utils.getCurTimeForFileName() + ".wav";
        final String filePath = Utils.getStorageDir(this) + fileName;
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (keep) {
                    return WavHelper.clip(dataHolder.getAbs_path(), filePath, start, end);
                }
                return WavHelper.delete(dataHolder.getAbs_path(), filePath, start, end, lengthMs);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean done) throws Exception {
                cutting = false;
                if (!done) {
                    Utils.popShortShow(CutActivity.this, "剪切失败");
                    return;
                }
                saveRecord(fileName, filePath);
                Utils.popShortShow(CutActivity.this, "剪切完成：" + fileName);
            }
        });
    }

    /**
     * Stores the result the way a recording is stored: appended (oldest first), with the list
     * flagged for reload.
     */
    private void saveRecord(String fileName, String filePath) {
        // WavWriter's header is 44 bytes; the rest is sound.
        long size = new File(filePath).length();
        DataHolder record = new DataHolder(fileName, filePath, Utils.formatSize(size),
                String.valueOf((size - 44) / byteRate), Utils.getCurTime(), "wav");
        List<DataHolder> dataList = spUtil.getData();
        dataList.add(record);
        spUtil.setData(dataList);
        spUtil.setNeedRefresh(true);
    }
}
