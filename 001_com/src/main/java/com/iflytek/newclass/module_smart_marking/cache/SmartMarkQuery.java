package com.iflytek.newclass.module_smart_marking.cache;

import com.google.gson.Gson;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntityDao;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartResultModel;

/**
 * Local copy of a smart-marking result, kept (per student homework) until the report is submitted.
 */
public class SmartMarkQuery {

    /** Stores the result as JSON with its homework, class and picture; replaces an earlier copy. */
    public static void saveResult(SmartResultModel resultModel, String hwId, String classId, String imgUrl) {
        SmartMarkEntity entity = new SmartMarkEntity(resultModel.getShwId(), new Gson().toJson(resultModel),
                classId, imgUrl, hwId);
        DBUtil.getDaoSession().getSmartMarkEntityDao().insertOrReplace(entity);
    }

    public static void clearResult(String shwId) {
        DBUtil.getDaoSession().getSmartMarkEntityDao().queryBuilder()
                .where(SmartMarkEntityDao.Properties.ShwId.eq(shwId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
