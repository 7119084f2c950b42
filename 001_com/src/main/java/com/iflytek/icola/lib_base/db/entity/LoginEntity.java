package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 登录记录（表 LOGIN_ENTITY）
 */
@Entity
public class LoginEntity {

    @Id(autoincrement = true)
    public Long id;

    @Generated
    public LoginEntity(Long id) {
        this.id = id;
    }

    @Generated
    public LoginEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
