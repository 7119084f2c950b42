/*
 * Builds file paths for answer-sheet photos under the app's temp and answer-sheet directories, and
 * writes, copies and deletes those images. Saving raw and cropped shots only happens when
 * PocketConstants.NEED_SAVE_PHOTO is set. The corrected-image and per-topic paths create their
 * directory on demand. The delete methods remove either a user's folder or a
 * homework/practice/page folder. Several methods key the folder on the current user id and use
 * "test" when that id is empty.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.pocket.manager.WorkerThreadManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;

import java.io.File;
import java.util.List;

public class AnswerSheetImageFiles {

    /**
     * Returns at once. The write runs later on the WorkerThreadManager thread, so the file may not
     * exist yet when the caller continues. Null or zero-length data writes nothing.
     */
    public static void saveOriginPhoto(final byte[] data, final String subPath) {
        if (PocketConstants.NEED_SAVE_PHOTO && data != null && data.length != 0) {
            // The path is temp dir + subPath + "/origin.jpg". For example, subPath "a1" gives
            // <tempDir>a1/origin.jpg, so the temp dir string must already end in a separator.
            final String path = String.format("%s%s%s", AppEngine.getInstance().getTempDir(), subPath + "/", "origin.jpg");
            WorkerThreadManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    FileUtils.writeBytes(path, data);
                }

            });
        }
    }

    public static void saveOriginPhotoPlaceholder(final byte[] data, final String subPath) {

    }

    /**
     * The copy runs on the calling thread. A timestamp goes into the file name, so repeated crops
     * for the same subPath land in separate files instead of overwriting each other. A source that
     * does not exist is skipped.
     */
    public static void saveCropPhoto(String path, String subPath) {
        if (PocketConstants.NEED_SAVE_PHOTO && FileUtils.exists(path)) {
            FileUtils.copyFile(path, String.format("%s%s%s", AppEngine.getInstance().getTempDir(), subPath + "/", "crop_obj" + System.currentTimeMillis() + ".jpg"));
        }
    }

    /**
     * Returns the same fixed name on every call, so each new corrected image replaces the previous
     * one. The directory is created first if missing.
     */
    public static String getCorrectedImagePath() {
        String subPath = AppEngine.getAnswerSheetPhotoDir() + File.separator;
        File subDir = new File(subPath);
        if (!subDir.exists())
            subDir.mkdirs();
        return subDir + File.separator + "corrected.jpg";
    }

    /**
     * Only the first question id names the file, so qids [3, 4] map to 3.jpg. An empty list throws
     * IndexOutOfBoundsException. sheetNo does not affect the path.
     */
    public static String getTopicImagePath(String sheetNo, List<Integer> qids) {
        // An empty or null user id falls back to the folder name "test", so all such sessions
        // share one directory.
        String userId = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ? "test" :
                UserManager.getInstance().getUserId();
        String subPath = AppEngine.getAnswerSheetPhotoDir() + File.separator + userId;
        File subDir = new File(subPath);
        if (!subDir.exists())
            subDir.mkdirs();
        return subDir + File.separator + qids.get(0).toString() + ".jpg";
    }

    /**
     * 删除当前用户的图片目录
     */
    public static void clearUserPhotos() {
        String userId = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ? "test" :
                UserManager.getInstance().getUserId();
        final String path = AppEngine.getAnswerSheetPhotoDir() + File.separator + userId;

        // Any failure during deletion is caught and only logged, so callers never see it.
        try {
            FileUtils.delete(new File(path));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * 删除当前用户的图片目录
     */
    public static void clearUserPhotoDir(String path1, String path2) {
        String userId = TextUtils.isEmpty(UserManager.getInstance().getUserId()) ? "test" :
                UserManager.getInstance().getUserId();
        final String path = AppEngine.getAnswerSheetPhotoDir() + File.separator + userId;
        // Unlike clearUserPhotos, there is no try/catch here, so an exception from the delete
        // propagates to the caller.
        FileUtils.delete(new File(path));
    }

    /**
     * 异步删除指定页的图片目录。
     */
    public static void deleteTopicImagesAsync(final String homeworkId, final String practiceId, final int pageIndex) {
        // The folder is answerSheetPhotoDir/homeworkId/practiceId/pageIndex. For example, ("h1",
        // "p2", 0) removes .../h1/p2/0.
        final String path = AppEngine.getAnswerSheetPhotoDir() + File.separator + homeworkId +
                File.separator + practiceId + File.separator + pageIndex;
        // Each call starts a new thread and returns at once. Failures are only logged, and nothing
        // signals when the delete has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.delete(new File(path));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

}
