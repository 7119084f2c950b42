// Stand-in for the Tencent X5 (TBS) web SDK (served by no registry): hands on to android.webkit where it can;
// the X5 document reader: no reader core here; a PDF opens by reading its page count (its page objects, counted by
// the pdfviewer stand-in) and shows one plain page per PDF page, each with its number ("1/2"); no other file
// type can be opened, and a file without PDF pages shows nothing.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** 阅读内核只有 PDF：其他类型都不能打开 */
    public boolean preOpen(String fileType, boolean download) {
        return "pdf".equalsIgnoreCase(fileType);
    }

    public void openFile(Bundle bundle) {
        removeAllViews();
        int pages = countPages(bundle.getString("filePath"));
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.LTGRAY);
        for (int i = 1; i <= pages; i++) {
            TextView page = new TextView(getContext());
            page.setText(i + "/" + pages);
            page.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            page.setBackgroundColor(Color.WHITE);
            page.setMinHeight((int) (480 * getResources().getDisplayMetrics().density));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 8;
            list.addView(page, params);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static int countPages(String path) {
        try {
            return PDFView.countPages(Files.readAllBytes(Paths.get(path)));
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public void onStop() {
    }
}
