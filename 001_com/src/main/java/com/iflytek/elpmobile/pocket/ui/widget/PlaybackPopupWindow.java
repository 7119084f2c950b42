/*
 * Shows a chapter's playback attachments as a grid in a dialog that slides up from the bottom of
 * the screen. The constructor sets up the window once. show(ChapterInfo) fills the grid through a
 * PlaybackGridAdapter and then shows the dialog. The close image and a grid item click both
 * dismiss it.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.GridView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.PlaybackGridAdapter;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;

public class PlaybackPopupWindow extends Dialog{
	private GridView mVideoGridView;

	public PlaybackPopupWindow(Context context) {
		super(context, R.style.TransparentAlertDlgStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_pocket_play_back_video);
		
		mVideoGridView = (GridView) findViewById(R.id.gv_video);
        final Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        // The back key cancels the dialog but a touch outside does not, so the user closes it with
        // the back key, the close image or a grid item.
        this.setCanceledOnTouchOutside(false);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
	
	public void show(ChapterInfo chapter) {
		Lession lession = chapter.lession;
		// With no lesson the grid is left untouched, and the dialog shows the previous adapter, or
		// an empty grid on first use.
		if (lession != null) {
			// The adapter is built on the first call. Later calls drop it and build a new one, so
			// the title, root URL and chapter always match the chapter being shown.
			PlaybackGridAdapter adapter = (PlaybackGridAdapter) mVideoGridView.getAdapter();
			if (adapter == null) {
				adapter = new PlaybackGridAdapter(getContext(), lession.getTitle(), chapter.genseeRootUrl);
				adapter.setList(lession.getRoomInfo().getRoomAttachment());
				adapter.setReported(chapter.isSeen);
				adapter.setChapter(chapter);
				adapter.setOnItemClickListener(new PlaybackGridAdapter.PlaybackItemListener() {
					
					@Override
					public void onItemClick() {
						dismiss();
					}

				});
				mVideoGridView.setAdapter(adapter);
			} else {
				mVideoGridView.setAdapter(null);
				// The recursive call sees a null adapter, takes the build branch and shows the
				// dialog itself, so this call returns to avoid showing twice.
				show(chapter);
				return;
			}
		}
		show();
	}

	
	

}
