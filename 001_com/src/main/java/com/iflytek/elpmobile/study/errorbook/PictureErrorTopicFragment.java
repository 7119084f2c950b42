/*
 * Shows the current student's subjects in a three-column grid and lets the user start a photo
 * note. On resume, loadSubjects fills the shared notes list from the per-user cache or, if there
 * is none, from the network, and notifies the SubjectListAdapter that initViews built over that
 * same list. A grid tap opens PhotoErrorBookActivity with the chosen ErrorBookNote. The take-photo
 * button generates photoPath and shows HeadPortraitDialog with it; onActivityResult later shrinks
 * the camera or gallery image into that path and opens ImageNoteUploadActivity.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.StudyModule;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.utils.BitmapUtils;
import com.iflytek.elpmobile.study.errorbook.utils.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureErrorTopicFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Extra key under which the tapped ErrorBookNote is passed to PhotoErrorBookActivity as a
     * Serializable.
     */
    public static final String SUBJECT_NUM_KEY = "subject_num";
    /**
     * Backing list shared with the adapter. parseSubjects changes it in place, so the adapter must
     * be notified afterwards, and a non-empty list marks the subjects as loaded.
     */
    private List<ErrorBookNote> notes = new ArrayList<ErrorBookNote>();
    private SubjectListAdapter adapter;
    private RecyclerView subjectGrid;
    private static final String TAG = "PictureErrorTopicFragment";
    /**
     * Size bound handed to the BitmapUtils loaders when shrinking camera and gallery images.
     */
    private static final int MAX_IMAGE_SIZE = 800;
    private HeadPortraitDialog photoDialog;
    /**
     * Target file for the next image. It is regenerated on each take-photo tap and read again in
     * onActivityResult, so a result handled there writes into the file chosen by the most recent
     * tap.
     */
    private String photoPath = "";
    /**
     * Lock object for showPhotoDialog; as a final field it is the same object for the fragment's
     * whole lifetime.
     */
    private final String photoDialogLocker = "photo_dialog_locker";
    private ExceptionalSituationPromptView promptView;
    private LinearLayout takePhotoButton;
    /**
     * Kept across view re-creation so the layout is inflated and wired only once per fragment
     * instance.
     */
    private View rootView = null;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the already-built view and its listeners are returned unchanged, so
        // initViews runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_error_topic_subject, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    @Override
    public void onFragmentResume() {
        // promptView is looked up here, before loadSubjects uses it. loadSubjects returns early
        // whenever notes is non-empty, so every path that touches promptView has passed this
        // assignment first.
        if (notes.size() == 0) {
            promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
            promptView.setPromptOnTop(true);
            promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在加载");
        }
        loadSubjects();
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    public void initViews(View view) {
        subjectGrid = (RecyclerView) view.findViewById(R.id.subject_grid);
        subjectGrid.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.px8)));
        subjectGrid.setHasFixedSize(true);
        // Three columns per row, with cells spaced by the px8 dimension through
        // SpacingItemDecoration.
        subjectGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        subjectGrid.setItemAnimator(new DefaultItemAnimator());

        adapter = new SubjectListAdapter(getActivity(), notes);
        subjectGrid.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes notes directly, which holds because the adapter was constructed
                // over this same list.
                ErrorBookNote num = notes.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SUBJECT_NUM_KEY, num);
                intent.putExtras(bundle);
                // Forwards the host activity's own INTENT_JUMP_FROM extra so the next screen sees
                // the same origin.
                intent.putExtra("INTENT_JUMP_FROM", PictureErrorTopicFragment.this.getActivity().getIntent().getStringExtra("INTENT_JUMP_FROM"));
                intent.setClass(PictureErrorTopicFragment.this.getActivity(), PhotoErrorBookActivity.class);
                PictureErrorTopicFragment.this.getActivity()
                        .startActivity(intent);
                // A null entry is still opened, but it is reported with an empty subject code.
                String subjectCode = "";
                if (num != null) {
                    subjectCode = num.code;
                }
                OperateRecord.reportErrorBook1003(subjectCode);
            }
        });

        takePhotoButton = (LinearLayout) view.findViewById(R.id.take_photo);
        takePhotoButton.setOnClickListener(this);
        // Together with the check below, the button ends up visible only when the argument
        // isShowPhotographBtn is true and OSUtils.isSpecialDevice() returns false; missing
        // arguments hide it.
        if (getArguments() != null && getArguments().getBoolean("isShowPhotographBtn")) {
            takePhotoButton.setVisibility(View.VISIBLE);
        } else {
            takePhotoButton.setVisibility(View.GONE);
        }

        if (OSUtils.isSpecialDevice()) { // 特殊设备上不显示拍照按钮
            takePhotoButton.setVisibility(View.GONE);
        } else if (getArguments() != null && getArguments().getBoolean("isShowPhotographBtn")) {
            takePhotoButton.setVisibility(View.VISIBLE);
        } else {
            takePhotoButton.setVisibility(View.GONE);
        }
    }

    private void loadSubjects() {
        // Subjects are already held, so later resumes neither refetch nor re-read the cache.
        if (notes.size() > 0) {
            return;
        }

        // The cache key is "subject" followed by the student user id, so each account has its own
        // entry; the network branch writes the same key.
        String cache = CacheManager
                .getInstance(getContext()).getString("subject" + UserManager.getInstance().getStudentUserId());

        if (!TextUtils.isEmpty(cache)) {
            try {
                // parseSubjects catches its own parse errors, so a malformed cache leaves notes as
                // parseSubjects left it and the prompt is still hidden.
                parseSubjects(cache);
                adapter.notifyDataSetChanged();
                promptView.hidePrompt();
            } catch (Exception e) {
                Logger.e(TAG, "getErrorNum error:" + e);
                promptView.hidePrompt();
            }
        } else {
            // No cached text, so the subjects are fetched from the network; the prompt shown on
            // resume stays until one of the callbacks hides it.
            StudyEngine.getInstance().getNetworkManager()
                    .getSubjects(mContext, new NetworkCallbacks.ResponseListener() {
                                @Override
                                public void onSuccess(Object obj) {
                                    promptView.hidePrompt();
                                    Logger.debug(TAG, "getErrorNum onSuccess: " + obj);
                                    parseSubjects(obj.toString());
                                    // The response is cached, with 86400 passed as its expiry,
                                    // only when at least one subject was parsed. An empty result
                                    // is therefore not stored, and the next resume asks the server
                                    // again.
                                    if (notes.size() != 0) {
                                        adapter.notifyDataSetChanged();
                                        CacheManager
                                                .getInstance(getContext())
                                                .putStringWithExpire(
                                                        "subject"
                                                                + UserManager
                                                                .getInstance()
                                                                .getStudentUserId(),
                                                        obj.toString(), 86400);
                                    }
                                }

                                @Override
                                public void onFailed(int errorCode,
                                                     String errorMsg) {
                                    // On failure notes stays empty, so the next resume shows the
                                    // loading prompt again and retries.
                                    promptView.hidePrompt();
                                    Logger.e(TAG, "getErrorNum onFailed: "
                                            + errorCode + " " + errorMsg);
                                    CustomToast.showErrorToast(
                                            getActivity(),
                                            errorCode, errorMsg, Toast.LENGTH_SHORT);
                                }
                            });
        }
    }

    /**
     * Rebuilds notes from a JSON object whose "subjects" array holds objects with name, code and
     * num. Missing fields fall back to optString's empty string and optInt's 0.
     */
    private void parseSubjects(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray arr = json.optJSONArray("subjects");
            // Clearing happens only after the JSON object is parsed. Text that is not a JSON
            // object leaves the old entries. An object without "subjects" clears the list and then
            // fails on arr.length(), leaving it empty. An error midway keeps the entries added
            // before it.
            notes.clear();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                String name = obj.optString("name");
                String code = obj.optString("code");
                int num = obj.optInt("num");
                ErrorBookNote subject = new ErrorBookNote();
                subject.code = code;
                subject.name = name;
                subject.num = num;
                notes.add(subject);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getErrorNum error:" + e);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                System.out.println("设置了时间");
                // A fresh file name is built from the current time in milliseconds, e.g.
                // errNoteImagesDir + "/123456789.png", so each tap targets a new file.
                photoPath = StudyModule.errNoteImagesDir + "/" + System.currentTimeMillis() + ".png";
                showPhotoDialog();
                OperateRecord.reportErrorBookOpen1002();
                break;
            default:
                break;
        }
    }

    private void showPhotoDialog() {
        // Any dialog still showing is dismissed first, so at most one photo dialog is referenced
        // at a time. The dismiss listener clears the field when the user closes the dialog.
        synchronized (photoDialogLocker) {
            if (photoDialog != null) {
                photoDialog.dismiss();
                photoDialog = null;

            }
            photoDialog = new HeadPortraitDialog(mContext, photoPath);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            photoDialog = null;
                        }
                    });
            photoDialog.show();
        }
    }

    /**
     * The upload screen receives the image file path under the "path" extra.
     */
    public void openImageUpload(String path) {
        Intent intent = new Intent(getActivity(), ImageNoteUploadActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2001: {
                // 拍照返回：压缩照片后打开上传页面
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The camera result is read back from photoPath, shrunk with
                        // MAX_IMAGE_SIZE and saved over the same file before upload. Any
                        // Throwable, including an OutOfMemoryError while decoding, ends in the
                        // busy toast instead of a crash.
                        Bitmap b = BitmapUtils.loadBitmap(photoPath, MAX_IMAGE_SIZE, true);
                        BitmapUtils.saveBitmap(b, photoPath);
                        openImageUpload(photoPath);
                    } catch (Throwable e) {
                        CustomToast.showToast(getActivity().getApplicationContext(), "程序正忙，请稍后再试", Toast.LENGTH_SHORT);
                    }
                }
            }
            break;
            case 2000: {
                // 选择照片按钮处理过程
                if (data == null) {
                    return;
                }

                // Returns silently when the Intent carries no Uri, just as it does when there is
                // no Intent or the fragment is no longer attached.
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }

                Context ctx = getActivity();
                if (ctx == null) {
                    return;
                }

                // 转换为真实的路径
                try {
                    // The Uri is resolved to a file path only to read its EXIF rotation. The
                    // pixels are read through the content resolver stream, and the rotated, shrunk
                    // bitmap is written to photoPath.
                    String picPath = BitmapUtils.getPathFromUri(ctx, uri);
                    int orientation = BitmapUtils.getExifRotation(picPath);

                    Bitmap b = BitmapUtils.decodeStream(
                            ctx.getContentResolver().openInputStream(uri),
                            MAX_IMAGE_SIZE, orientation, true);
                    BitmapUtils.saveBitmap(b, photoPath);
                    openImageUpload(photoPath);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                    CustomToast.showToast(ctx.getApplicationContext(), "程序正忙，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
            break;
            default:
                break;
        }
    }

}
