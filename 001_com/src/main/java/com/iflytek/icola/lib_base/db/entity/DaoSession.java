package com.iflytek.icola.lib_base.db.entity;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig homeworkEntityDaoConfig;
    private final DaoConfig uploadEntityDaoConfig;
    private final DaoConfig correctStudentEntityDaoConfig;
    private final DaoConfig loginEntityDaoConfig;
    private final DaoConfig localH5EntityDaoConfig;
    private final DaoConfig correctEntityDaoConfig;
    private final DaoConfig localMaterialEntityDaoConfig;
    private final DaoConfig correctQuestionEntityDaoConfig;
    private final DaoConfig correctAnswerResDaoConfig;
    private final DaoConfig smartMarkEntityDaoConfig;
    private final DaoConfig messageStudentEntityDaoConfig;

    private final HomeworkEntityDao homeworkEntityDao;
    private final UploadEntityDao uploadEntityDao;
    private final CorrectStudentEntityDao correctStudentEntityDao;
    private final LoginEntityDao loginEntityDao;
    private final LocalH5EntityDao localH5EntityDao;
    private final CorrectEntityDao correctEntityDao;
    private final LocalMaterialEntityDao localMaterialEntityDao;
    private final CorrectQuestionEntityDao correctQuestionEntityDao;
    private final CorrectAnswerResDao correctAnswerResDao;
    private final SmartMarkEntityDao smartMarkEntityDao;
    private final MessageStudentEntityDao messageStudentEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        homeworkEntityDaoConfig = daoConfigMap.get(HomeworkEntityDao.class).clone();
        homeworkEntityDaoConfig.initIdentityScope(type);

        uploadEntityDaoConfig = daoConfigMap.get(UploadEntityDao.class).clone();
        uploadEntityDaoConfig.initIdentityScope(type);

        correctStudentEntityDaoConfig = daoConfigMap.get(CorrectStudentEntityDao.class).clone();
        correctStudentEntityDaoConfig.initIdentityScope(type);

        loginEntityDaoConfig = daoConfigMap.get(LoginEntityDao.class).clone();
        loginEntityDaoConfig.initIdentityScope(type);

        localH5EntityDaoConfig = daoConfigMap.get(LocalH5EntityDao.class).clone();
        localH5EntityDaoConfig.initIdentityScope(type);

        correctEntityDaoConfig = daoConfigMap.get(CorrectEntityDao.class).clone();
        correctEntityDaoConfig.initIdentityScope(type);

        localMaterialEntityDaoConfig = daoConfigMap.get(LocalMaterialEntityDao.class).clone();
        localMaterialEntityDaoConfig.initIdentityScope(type);

        correctQuestionEntityDaoConfig = daoConfigMap.get(CorrectQuestionEntityDao.class).clone();
        correctQuestionEntityDaoConfig.initIdentityScope(type);

        correctAnswerResDaoConfig = daoConfigMap.get(CorrectAnswerResDao.class).clone();
        correctAnswerResDaoConfig.initIdentityScope(type);

        smartMarkEntityDaoConfig = daoConfigMap.get(SmartMarkEntityDao.class).clone();
        smartMarkEntityDaoConfig.initIdentityScope(type);

        messageStudentEntityDaoConfig = daoConfigMap.get(MessageStudentEntityDao.class).clone();
        messageStudentEntityDaoConfig.initIdentityScope(type);

        homeworkEntityDao = new HomeworkEntityDao(homeworkEntityDaoConfig, this);
        // The DAO of this entity is the one of the other copy of this library, whose session type differs; it
        // needs no session, so it is made from its config alone.
        uploadEntityDao = new UploadEntityDao(uploadEntityDaoConfig);
        correctStudentEntityDao = new CorrectStudentEntityDao(correctStudentEntityDaoConfig, this);
        loginEntityDao = new LoginEntityDao(loginEntityDaoConfig, this);
        localH5EntityDao = new LocalH5EntityDao(localH5EntityDaoConfig, this);
        correctEntityDao = new CorrectEntityDao(correctEntityDaoConfig, this);
        localMaterialEntityDao = new LocalMaterialEntityDao(localMaterialEntityDaoConfig, this);
        correctQuestionEntityDao = new CorrectQuestionEntityDao(correctQuestionEntityDaoConfig, this);
        correctAnswerResDao = new CorrectAnswerResDao(correctAnswerResDaoConfig, this);
        // The DAO of this entity is the one of the other copy of this library, whose session type differs; it
        // needs no session, so it is made from its config alone.
        smartMarkEntityDao = new SmartMarkEntityDao(smartMarkEntityDaoConfig);
        messageStudentEntityDao = new MessageStudentEntityDao(messageStudentEntityDaoConfig, this);

        registerDao(HomeworkEntity.class, homeworkEntityDao);
        registerDao(UploadEntity.class, uploadEntityDao);
        registerDao(CorrectStudentEntity.class, correctStudentEntityDao);
        registerDao(LoginEntity.class, loginEntityDao);
        registerDao(LocalH5Entity.class, localH5EntityDao);
        registerDao(CorrectEntity.class, correctEntityDao);
        registerDao(LocalMaterialEntity.class, localMaterialEntityDao);
        registerDao(CorrectQuestionEntity.class, correctQuestionEntityDao);
        registerDao(CorrectAnswerRes.class, correctAnswerResDao);
        registerDao(SmartMarkEntity.class, smartMarkEntityDao);
        registerDao(MessageStudentEntity.class, messageStudentEntityDao);
    }
    
    public void clear() {
        homeworkEntityDaoConfig.clearIdentityScope();
        uploadEntityDaoConfig.clearIdentityScope();
        correctStudentEntityDaoConfig.clearIdentityScope();
        loginEntityDaoConfig.clearIdentityScope();
        localH5EntityDaoConfig.clearIdentityScope();
        correctEntityDaoConfig.clearIdentityScope();
        localMaterialEntityDaoConfig.clearIdentityScope();
        correctQuestionEntityDaoConfig.clearIdentityScope();
        correctAnswerResDaoConfig.clearIdentityScope();
        smartMarkEntityDaoConfig.clearIdentityScope();
        messageStudentEntityDaoConfig.clearIdentityScope();
    }

    public HomeworkEntityDao getHomeworkEntityDao() {
        return homeworkEntityDao;
    }

    public UploadEntityDao getUploadEntityDao() {
        return uploadEntityDao;
    }

    public CorrectStudentEntityDao getCorrectStudentEntityDao() {
        return correctStudentEntityDao;
    }

    public LoginEntityDao getLoginEntityDao() {
        return loginEntityDao;
    }

    public LocalH5EntityDao getLocalH5EntityDao() {
        return localH5EntityDao;
    }

    public CorrectEntityDao getCorrectEntityDao() {
        return correctEntityDao;
    }

    public LocalMaterialEntityDao getLocalMaterialEntityDao() {
        return localMaterialEntityDao;
    }

    public CorrectQuestionEntityDao getCorrectQuestionEntityDao() {
        return correctQuestionEntityDao;
    }

    public CorrectAnswerResDao getCorrectAnswerResDao() {
        return correctAnswerResDao;
    }

    public SmartMarkEntityDao getSmartMarkEntityDao() {
        return smartMarkEntityDao;
    }

    public MessageStudentEntityDao getMessageStudentEntityDao() {
        return messageStudentEntityDao;
    }

}