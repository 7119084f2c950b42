/*
 * Static helpers that persist smart-marking results through the greenDAO session from DBUtil,
 * matched by the student homework id (shwId). Save turns the result model into JSON and stores it
 * along with the class id, image URL and homework id. Lookup returns the single row for a shwId,
 * and delete removes its rows.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.db;

import com.google.gson.Gson;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartResultModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntityDao;

public class SmartMarkHelper {

    /**
     * The row's shwId comes from resultModel.getShwId(), so a null resultModel fails here before
     * anything is written.
     */
    public static void saveSmartResult(SmartResultModel resultModel, String classId, String imgUrl, String hwId){
        Gson gson = new Gson();
        String content = gson.toJson(resultModel);

        SmartMarkEntity smartMarkEntity = new SmartMarkEntity(resultModel.getShwId(),
                content,
                classId,
                imgUrl,
                hwId);
        // insertOrReplace overwrites any existing row with the same key instead of failing, so
        // saving twice keeps only the newest result.
        DBUtil.getDaoSession().getSmartMarkEntityDao().insertOrReplace(smartMarkEntity);
    }

    public static SmartMarkEntity getSmartResult(String shwId){
        // greenDAO's unique() returns null when no row matches and throws if more than one
        // matches.
        SmartMarkEntity smartMarkEntity = DBUtil.getDaoSession().getSmartMarkEntityDao().queryBuilder().where(SmartMarkEntityDao.Properties.ShwId.eq(shwId)).unique();
        return smartMarkEntity;
    }

    public static void delSmartResult(String shwId){
        // The delete runs straight in SQL without detaching cached entities, so entity objects
        // already loaded in the session can outlive the deleted rows.
        DBUtil.getDaoSession().getSmartMarkEntityDao().queryBuilder().where(SmartMarkEntityDao.Properties.ShwId.eq(shwId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
