/*
 * Shows a three-column grid of subjects with their error counts and lets the user add a picture
 * note. On resume, loadSubjects fills noteList from a per-student cache entry or, if there is
 * none, from a network request. parseSubjects rebuilds that same list, which the adapter shares,
 * before the grid is refreshed. Tapping a subject opens PhotoErrorBookActivity with that note.
 * Tapping the photo area picks a new timestamped photoPath and opens a PhotoDialog.
 * onActivityResult then puts the image at photoPath, and openUploadPage fixes its rotation and
 * opens ImageNoteUploadActivity.
 */
package com.iflytek.elpmobile.study.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PhotoDialog;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.ImageUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.UriUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.AppConstants;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.errorbook.SubjectListAdapter;
import com.iflytek.elpmobile.study.errorbook.utils.SpacingItemDecoration;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.ui.ImageNoteUploadActivity;
import com.iflytek.elpmobile.study.ui.PhotoErrorBookActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureErrorTopicFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PictureErrorTopicFragment";

    /**
     * Key under which the tapped ErrorBookNote is put as a Serializable extra.
     */
    public static final String SUBJECT_NUM_EXTRA = "subject_num";

    private RecyclerView subjectGrid;

    private LinearLayout takePhotoLayout;

    private PhotoDialog photoDialog;

    /**
     * Target file for the next picture. onClick sets it before the dialog opens, and
     * onActivityResult writes the image there.
     */
    private String photoPath = "";

    /**
     * The adapter holds this same list object, so parseSubjects must change it in place rather
     * than assign a new list.
     */
    private List<ErrorBookNote> noteList = new ArrayList();

    private SubjectListAdapter adapter;
    private ExceptionalSituationPromptView promptView;

    /**
     * Kept across view creations so the layout is inflated and wired only once.
     */
    private View rootView = null;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // On later calls the cached view is returned as it is, so initViews runs only for the
        // first inflation.
        if(rootView == null){
            rootView = inflater.inflate(AppResources.LayoutRes.fragment_error_topic_subject, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    public void initViews(View view) {
        subjectGrid = (RecyclerView) view.findViewById(AppResources.IdRes.subject_grid);
        subjectGrid.addItemDecoration(
                new SpacingItemDecoration(getResources().getDimensionPixelSize(AppResources.DimenRes.px8)));
        subjectGrid.setHasFixedSize(true);
        subjectGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        subjectGrid.setItemAnimator(new DefaultItemAnimator());
        adapter = new SubjectListAdapter(getActivity(), noteList);
        subjectGrid.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes noteList directly, which matches the adapter because both
                // use the same list.
                ErrorBookNote note = noteList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SUBJECT_NUM_EXTRA, note);
                intent.putExtras(bundle);
                // Passes on the host activity's INTENT_JUMP_FROM value unchanged. It is null if
                // the host intent has none.
                intent.putExtra("INTENT_JUMP_FROM", getActivity().getIntent().getStringExtra("INTENT_JUMP_FROM"));
                intent.setClass(getActivity(), PhotoErrorBookActivity.class);
                getActivity().startActivity(intent);
            }
        });
        takePhotoLayout = (LinearLayout) view.findViewById(AppResources.IdRes.take_photo);
        takePhotoLayout.setOnClickListener(this);
        // On tablets the photo entry is hidden, so onClick never gets the take_photo id there.
        if (OSUtils.isPad()) {
            takePhotoLayout.setVisibility(View.GONE);
        }
    }

    private void loadSubjects() {
        // Runs only while the list is empty, so once subjects are loaded, a resume does not reload
        // them.
        if(noteList.size() <= 0) {
            // The cache key is "subject" joined with the student id, so each student has a
            // separate entry.
            String subjectValue = CacheManager.getInstance(getContext()).get("subject"+UserManager.getInstance().getStudentUserId());
            if(!TextUtils.isEmpty(subjectValue)) {
                try{
                    parseSubjects(subjectValue);
                    adapter.notifyDataSetChanged();
                    promptView.hide();
                }catch (Exception e){
                    Logger.e(TAG, "getErrorNum error:"+e);
                    promptView.hide();
                }
            }else {
                ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).getErrorNum(UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
                    @Override
                    public void onSuccess(Object result) {
                        promptView.hide();
                        Logger.d(TAG, "getErrorNum onSuccess: " + result);
                        parseSubjects(result.toString());
                        // An empty result is neither shown nor cached, so the next call that runs
                        // with an empty list asks the network again.
                        if (noteList.size() != 0) {
                            adapter.notifyDataSetChanged();
                            // The cache lifetime is 1440 * 60 = 86400 in the unit CacheManager.put
                            // takes.
                            CacheManager.getInstance(getContext()).put("subject"+UserManager.getInstance().getStudentUserId(), result.toString(), 1440 * 60);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        promptView.hide();
                        Logger.e(TAG, "getErrorNum onFailed: " + i + " " + s);
                        CustomToast.show(getActivity(), i, s, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onTokenAccess(boolean b, String s) {
                        // When the token is confirmed, the whole load starts again from the cache
                        // check.
                        if( b) {
                            loadSubjects();
                        }
                    }
                });
            }
        }
    }

    /**
     * Expects a JSON object with a "subjects" array. Each item gives name, code and num, and a
     * missing field becomes "" or 0.
     */
    private void parseSubjects(String value){
        try {
            JSONArray subjects = null;
            JSONObject jsonObject = new JSONObject(value);
            subjects = jsonObject.optJSONArray("subjects");
            // The list is cleared before the loop. If "subjects" is missing, length() then throws,
            // the error is caught and logged, and the list is left empty.
            noteList.clear();
            for (int i = 0; i < subjects.length(); i++) {
                JSONObject subject1 = (JSONObject) subjects.get(i);
                String name = subject1.optString("name");
                String code = subject1.optString("code");
                int num = subject1.optInt("num");
                ErrorBookNote note = new ErrorBookNote();
                note.code = code;
                note.name = name;
                note.num = num;
                noteList.add(note);

            }
        }catch(Exception e){
            Logger.e(TAG, "getErrorNum error:"+e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes.take_photo) {
            System.out.println("设置了时间");
            // A new name from the current time in milliseconds, for example photoDir +
            // "/1700000000000.png". Because of this, each tap writes to its own file.
            photoPath = AppConstants.photoDir + "/" + System.currentTimeMillis() + ".png";
            showPhotoDialog();
        }
    }

    private final String photoDialogLock = "photo_dialog_locker";

    /**
     * Any dialog that is open is dismissed before a new one is built with the current photoPath.
     */
    private void showPhotoDialog() {
        synchronized (photoDialogLock) {
            if (photoDialog != null) {
                photoDialog.dismiss();
                photoDialog = null;
            }
            photoDialog = new PhotoDialog(mContext, photoPath);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // Clears the field so the next showPhotoDialog does not dismiss a dialog that
                    // is already gone.
                    PictureErrorTopicFragment.this.photoDialog = null;
                }
            });
            photoDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches end with the image at photoPath and open the upload page. Any exception is
        // logged and a message is shown, so nothing opens on failure.
        switch (requestCode) {
            case 2000:
                // This branch does not look at resultCode. It goes on whenever the returned intent
                // carries a URI.
                if (data != null) {
                    Uri imgUri = data.getData();
                    if (imgUri != null) {
                        String realPath = "";
                        try {
                            realPath = UriUtils.getRealPath(getActivity(), imgUri);
                            // The picked file is copied to photoPath, so later steps only ever
                            // work on that path.
                            ImageUtils.copyFile(realPath, photoPath);
                            openUploadPage(photoPath);
                        } catch (Exception e) {
                            Logger.e(TAG, "pick image error:" + e);
                            Toast.makeText(getActivity(), "图片处理失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 2001:
                // Only a successful result is handled here. The image is read through a URI made
                // from photoPath and copied back to that same path.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri uri = UriUtils.getUri((Context) getActivity(), photoPath);

                        ImageUtils.copyFile(uri, photoPath);
                        openUploadPage(photoPath);
                    } catch (Exception e) {
                        Logger.e(TAG, "take photo error:" + e);
                        Toast.makeText(getActivity(), "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    /**
     * Decodes at inSampleSize 4, a quarter of the width and height and one sixteenth of the
     * pixels, only to check that the file is a readable image. If that decode returns null, no
     * page opens.
     */
    public void openUploadPage(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inSampleSize = 4;
        // The rotation is read before any rewrite, because saving the rotated bitmap replaces the
        // original file.
        int degree = ImageUtils.getRotateDegree(new File(path).getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        if(bitmap != null){
            // With a non-zero rotation, the full-size image is rotated and saved over path, so the
            // upload page gets an upright image.
            if(degree != 0){
                Bitmap full = BitmapFactory.decodeFile(path);
                if (full != null) {
                    ImageUtils.saveBitmap(
                            ImageUtils.rotateBitmap(degree, full),
                            path);
                }
            }

            Intent intent = new Intent(getActivity(),
                    ImageNoteUploadActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }
    @Override
    public void onFragmentCreate(Bundle bundle) {
    }

    @Override
    public void onFragmentResume() {
        // promptView is looked up only here, and the loading view is shown only while no subjects
        // are loaded.
        if(noteList.size() == 0){
            promptView = (ExceptionalSituationPromptView) rootView.findViewById(AppResources.IdRes.prompt_view);
            promptView.setVisible(true);
            promptView.show(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在加载");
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
}
