package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地 H5 资源记录（表 LOCAL_H5_ENTITY）
 */
@Entity
public class LocalH5Entity {

    @Id(autoincrement = true)
    public Long id;

    @Generated
    public LocalH5Entity(Long id) {
        this.id = id;
    }

    @Generated
    public LocalH5Entity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
