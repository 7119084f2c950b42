/*
 * Holds a token and three ids as a BaseRequest subclass; all four are set only by the constructor,
 * and no getters are shown.
 */
package com.iflytek.newclass.app_student.modules.free_problem.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class FreeReportRequest extends BaseRequest {
   private String stuHwId;
   private String hwId;
   private String classId;
   private String token;

   /**
    * The argument order is token, stuHwId, hwId, classId, which differs from the field order, so
    * callers must follow this signature.
    */
   public FreeReportRequest(String token, String stuHwId, String hwId, String classId) {
      this.token = token;
      this.classId = classId;
      this.hwId = hwId;
      this.stuHwId = stuHwId;
   }
}
