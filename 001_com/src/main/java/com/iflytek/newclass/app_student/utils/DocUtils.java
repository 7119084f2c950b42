package com.iflytek.newclass.app_student.utils;

import android.content.Context;

import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;

import java.io.File;

/**
 * Documents (word, pdf, ppt ...) attached to homework: their models, names, icons, sizes, download addresses
 * and local files. The work is done by the student app's DocUtils; the screens reach it under several names.
 */
public class DocUtils {

    /** A document model for a punch-in homework resource; status 3 when the file is already downloaded. */
    public static DocModel toDocModel(Context context, HomeworkDetailResponse.Result.QuesResList resource) {
        DocModel doc = new DocModel();
        doc.resourceId = resource.resourceId;
        doc.url = resource.resourcePath;
        doc.name = resource.resourceName;
        doc.type = resource.resType;
        doc.size = resource.resSize;
        doc.suffix = resource.fileType;
        File cacheDir = FileUtil.getExternalFilesDir(context.getApplicationContext(), "documents");
        String cachedFilePath = cacheDir.getAbsolutePath() + File.separator + MD5.getMD5Code(doc.url) + "." + doc.suffix;
        if (FileUtil.isFileExist(cachedFilePath)) {
            doc.size = FileUtil.getFileSize(cachedFilePath);
            doc.status = DocModel.STATUS_DOWNLOADED;
        } else {
            doc.status = 0;
        }
        return doc;
    }

    public static DocModel createDocModel(Context context, HomeworkDetailResponse.Result.QuesResList resource) {
        return toDocModel(context, resource);
    }

    /** The file name, or the last part of the url when the name is empty. */
    public static String getDocName(String fileName, String url) {
        return com.iflytek.app_student.util.DocUtils.pickFileName(fileName, url);
    }

    public static String resolveDocName(String fileName, String url) {
        return getDocName(fileName, url);
    }

    public static String resolveName(String fileName, String url) {
        return getDocName(fileName, url);
    }

    /** Sets the local file of the document (under documents/childPath/resourceId) and its download state. */
    public static String initDocModel(Context context, DocModel doc, String childPath) {
        return com.iflytek.app_student.util.DocUtils.getLocalFilePath(context, doc, childPath);
    }

    public static String prepareDoc(Context context, DocModel doc, String childPath) {
        return initDocModel(context, doc, childPath);
    }

    public static String attach(Context context, DocModel doc, String childPath) {
        return initDocModel(context, doc, childPath);
    }

    public static int getDocIcon(DocModel docModel) {
        return com.iflytek.app_student.util.DocUtils.getDocIcon(docModel);
    }

    /** e.g. 1536 -> "1.5K". */
    public static String formatFileSize(long size) {
        return com.iflytek.app_student.util.DocUtils.formatFileSize(size);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /** The url with its non-ASCII characters UTF-8 percent-encoded, ready to download. */
    public static String getDownloadUrl(String url) {
        return com.iflytek.app_student.util.DocUtils.encodeUrl(url);
    }

    public static String toDownloadUrl(String url) {
        return getDownloadUrl(url);
    }

    /** Tells the student that the document could not be downloaded. */
    public static void showDownloadError(Context context, DownloadInfo info, DocModel docModel) {
        com.iflytek.app_student.util.DocUtils.showDownloadError(context, info, docModel);
    }

    public static void handleDownloadFail(Context context, DownloadInfo info, DocModel docModel) {
        showDownloadError(context, info, docModel);
    }

    public static void handleDownloadFailure(Context context, DownloadInfo info, DocModel docModel) {
        showDownloadError(context, info, docModel);
    }
}
