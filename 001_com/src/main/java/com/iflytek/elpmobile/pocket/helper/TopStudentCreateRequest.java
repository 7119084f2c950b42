/*
 * Uploads a top-student note as one request in upload mode. The note carries the topic, the
 * writer's own notes, a teacher list, an optional picture and the course and lesson ids. The
 * loading message stays showing and failure toasts are on. Callers construct it with an activity,
 * which is attached as context, then call uploadTopStudent, then call release.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 类描述：学霸笔记上传请求.
 *
 */
public class TopStudentCreateRequest extends BaseRequest {
  public static final int UPLOAD_REQUEST_CODE = 100;

  public TopStudentCreateRequest(Activity activity) {
    super(activity);
    setShowFailureToast(true);
    setShowLoading(false);
    setKeepLoading(true);
    setLoadingMessage(activity.getString(R.string.str_p_upload_data));
    setRequestMode(UPLOAD_REQUEST_CODE);
    attachContext(true, activity);
  }

  /**
   * topicName is sent as vType and lessonId as lessionId. The teacher list goes out as one JSON
   * string only when it is non-empty. The picture is attached as pic1 only when FileUtils finds it
   * valid, so the text fields are still sent without it.
   */
  public void uploadTopStudent(
      String topicName,
      String myGnosis,
      List<BaseRoleInfo> roleInfos,
      File uploadFile,
      String courseId,
      String lessonId)
  {
    RequestParams params = new RequestParams();
    params.put("vType", topicName);
    params.put("myGnosis", myGnosis);
    params.put("courseId", courseId);
    params.put("lessionId", lessonId);
    if (!ListUtils.isEmpty(roleInfos)) {
      try {
        params.put("teachers", new Gson().toJson(roleInfos));
      } catch (Exception e) {
      }
    }
    if (FileUtils.isFileValid(uploadFile)) {
      try {
        params.put("pic1", uploadFile);
      } catch (FileNotFoundException e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
    execute(params);
  }

  /**
   * Drops the listener and the activity once the upload is over, so a finished request keeps
   * neither alive.
   */
  public void release() {
    setListener(null);
    attachContext(false, null);
  }

  @Override
  protected String getApiPath() {
    return "https://www.pocket.example/apppocket/topStudent/create";
  }
}
