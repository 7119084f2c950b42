/*
 * Builds and holds one DAO for each of eleven entity tables over a single database handle, and
 * hands them out through getters. For each table, the constructor copies the shared configuration
 * from the supplied map and attaches an identity scope of the requested type to the copy. It then
 * creates the table's DAO from that copy, with this session as owner. Each DAO is registered under
 * its entity class so the base session's class-keyed methods can find it. The configuration fields
 * stay reachable after construction so that clear() can empty every table's identity scope at
 * once.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.iflytek.icola.lib_base.db.entity.LocalMaterialEntity;
import com.iflytek.icola.lib_base.db.entity.LoginEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of each table's configuration, and each one carries the
     * identity scope that the matching DAO below uses, so the two field lists must stay paired one
     * to one.
     */
    private final DaoConfig homeworkEntityDaoConfig;
    private final DaoConfig uploadEntityDaoConfig;
    private final DaoConfig correctStudentEntityDaoConfig;
    private final DaoConfig loginEntityDaoConfig;
    private final DaoConfig correctEntityDaoConfig;
    private final DaoConfig englishQuestionEntityDaoConfig;
    private final DaoConfig localMaterialEntityDaoConfig;
    private final DaoConfig correctQuestionEntityDaoConfig;
    private final DaoConfig correctAnswerResDaoConfig;
    private final DaoConfig smartMarkEntityDaoConfig;
    private final DaoConfig messageStudentEntityDaoConfig;

    /**
     * Each DAO is created once in the constructor and returned unchanged by its getter for the
     * whole life of the session.
     */
    private final HomeworkEntityDao homeworkEntityDao;
    private final UploadEntityDao uploadEntityDao;
    private final CorrectStudentEntityDao correctStudentEntityDao;
    private final LoginEntityDao loginEntityDao;
    private final CorrectEntityDao correctEntityDao;
    private final EnglishQuestionEntityDao englishQuestionEntityDao;
    private final LocalMaterialEntityDao localMaterialEntityDao;
    private final CorrectQuestionEntityDao correctQuestionEntityDao;
    private final CorrectAnswerResDao correctAnswerResDao;
    private final SmartMarkEntityDao smartMarkEntityDao;
    private final MessageStudentEntityDao messageStudentEntityDao;

    /**
     * The map must hold an entry for each of the eleven DAO classes used below. A missing entry
     * makes get return null, and the following clone call then throws a NullPointerException.
     * Adding a table therefore means adding its config, DAO and registration here and supplying
     * its entry in the map passed in.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config from the map is cloned rather than used directly, so initIdentityScope
        // changes only this session's copy, and other sessions built from the same map keep
        // separate caches.
        homeworkEntityDaoConfig = daoConfigMap.get(HomeworkEntityDao.class).clone();
        homeworkEntityDaoConfig.initIdentityScope(type);

        uploadEntityDaoConfig = daoConfigMap.get(UploadEntityDao.class).clone();
        uploadEntityDaoConfig.initIdentityScope(type);

        correctStudentEntityDaoConfig = daoConfigMap.get(CorrectStudentEntityDao.class).clone();
        correctStudentEntityDaoConfig.initIdentityScope(type);

        loginEntityDaoConfig = daoConfigMap.get(LoginEntityDao.class).clone();
        loginEntityDaoConfig.initIdentityScope(type);

        correctEntityDaoConfig = daoConfigMap.get(CorrectEntityDao.class).clone();
        correctEntityDaoConfig.initIdentityScope(type);

        englishQuestionEntityDaoConfig = daoConfigMap.get(EnglishQuestionEntityDao.class).clone();
        englishQuestionEntityDaoConfig.initIdentityScope(type);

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

        // Each DAO is built only after its config has its identity scope set, because the DAO is
        // constructed from that config; passing this session lets the DAO reach its owning
        // session.
        homeworkEntityDao = new HomeworkEntityDao(homeworkEntityDaoConfig, this);
        uploadEntityDao = new UploadEntityDao(uploadEntityDaoConfig, this);
        correctStudentEntityDao = new CorrectStudentEntityDao(correctStudentEntityDaoConfig, this);
        loginEntityDao = new LoginEntityDao(loginEntityDaoConfig, this);
        correctEntityDao = new CorrectEntityDao(correctEntityDaoConfig, this);
        englishQuestionEntityDao = new EnglishQuestionEntityDao(englishQuestionEntityDaoConfig, this);
        localMaterialEntityDao = new LocalMaterialEntityDao(localMaterialEntityDaoConfig, this);
        correctQuestionEntityDao = new CorrectQuestionEntityDao(correctQuestionEntityDaoConfig, this);
        correctAnswerResDao = new CorrectAnswerResDao(correctAnswerResDaoConfig, this);
        smartMarkEntityDao = new SmartMarkEntityDao(smartMarkEntityDaoConfig, this);
        messageStudentEntityDao = new MessageStudentEntityDao(messageStudentEntityDaoConfig, this);

        // Registration maps each entity class to its DAO inside the base session, which is how
        // session calls that receive only an entity object are routed to the right table.
        registerDao(HomeworkEntity.class, homeworkEntityDao);
        registerDao(UploadEntity.class, uploadEntityDao);
        registerDao(CorrectStudentEntity.class, correctStudentEntityDao);
        registerDao(LoginEntity.class, loginEntityDao);
        registerDao(CorrectEntity.class, correctEntityDao);
        registerDao(EnglishQuestionEntity.class, englishQuestionEntityDao);
        registerDao(LocalMaterialEntity.class, localMaterialEntityDao);
        registerDao(CorrectQuestionEntity.class, correctQuestionEntityDao);
        registerDao(CorrectAnswerRes.class, correctAnswerResDao);
        registerDao(SmartMarkEntity.class, smartMarkEntityDao);
        registerDao(MessageStudentEntity.class, messageStudentEntityDao);
    }
    
    /**
     * Empties the identity scope of every table in this session, so later loads read rows from the
     * database instead of returning entity objects cached earlier; the DAOs themselves are kept.
     */
    public void clear() {
        homeworkEntityDaoConfig.clearIdentityScope();
        uploadEntityDaoConfig.clearIdentityScope();
        correctStudentEntityDaoConfig.clearIdentityScope();
        loginEntityDaoConfig.clearIdentityScope();
        correctEntityDaoConfig.clearIdentityScope();
        englishQuestionEntityDaoConfig.clearIdentityScope();
        localMaterialEntityDaoConfig.clearIdentityScope();
        correctQuestionEntityDaoConfig.clearIdentityScope();
        correctAnswerResDaoConfig.clearIdentityScope();
        smartMarkEntityDaoConfig.clearIdentityScope();
        messageStudentEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter returns the same instance on each call, so all code using one session shares
     * each DAO and its identity scope.
     */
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

    public CorrectEntityDao getCorrectEntityDao() {
        return correctEntityDao;
    }

    public EnglishQuestionEntityDao getEnglishQuestionEntityDao() {
        return englishQuestionEntityDao;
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
