/*
 * Shows a local document in a TbsReaderView that fills this FrameLayout. displayLocalFile checks
 * that the file exists, makes sure a temp folder under external storage exists, and hands the
 * reader the file path and that folder. The file is opened only when preOpen accepts its
 * extension. onStopDisplay forwards onStop to the reader.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * TbsReaderView预览Office文档
 *
 */
public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback{

    private TbsReaderView mTbsReaderView;

    /**
     * Computed once when the class loads; the reader plugin keeps its files here.
     */
    private static final String TEMP_DIR = Environment.getExternalStorageDirectory() + "/TbsReaderTmp";

    public SuperFileView(Context context) {
        this(context, null);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTbsReaderView = new TbsReaderView(context, this);
        addView(mTbsReaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCallBackAction(Integer key, Object arg1, Object arg2) {

    }

    /**
     * 设置预览文件
     */
    public void displayLocalFile(String localFilePath) {
        File file = new File(localFilePath);
        if (file.exists()){
            File fdir = new File(TEMP_DIR);
            if (!fdir.exists()) {
                fdir.mkdirs();
            }
            String filePath = localFilePath;
            if (!TextUtils.isEmpty(filePath)) {
                Bundle localBundle = new Bundle();
                // 传递文件路径
                localBundle.putString("filePath", filePath);

                // 加载插件保存文件的路径
                localBundle.putString("tempPath", TEMP_DIR);
                // preOpen gets the extension, e.g. "pdf" for "/sdcard/a.pdf". When it returns
                // false, nothing is opened and nothing is reported.
                boolean bool = mTbsReaderView.preOpen(getFileType(filePath), false);
                if (bool) {
                    mTbsReaderView.openFile(localBundle);
                }
            }
        }
    }

    public void displayLocalFile(File file){
        // Null or missing files are ignored without any feedback.
        if (file != null && file.exists()){
            displayLocalFile(file.getAbsolutePath());
        }
    }

    /**
     * 取文件扩展名作为文件类型
     */
    private String getFileType(String paramString) {
        // Null or empty input gives an empty type.
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        int i = paramString.lastIndexOf('.');
        // No dot gives -1 and a path starting with its only dot gives 0, so "notes" and ".docx"
        // both yield an empty type. "a.tar.gz" yields "gz" because the last dot is used.
        if (i <= 0) {
            return str;
        }

        str = paramString.substring(i + 1);
        return str;
    }

    public void onStopDisplay(){
        if (mTbsReaderView != null){
            mTbsReaderView.onStop();
        }
    }
}
