package com.iflytek.icola.lib_base.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地素材记录（表 LOCAL_MATERIAL_ENTITY）
 */
@Entity
public class LocalMaterialEntity {

    @Id(autoincrement = true)
    public Long id;

    @Generated
    public LocalMaterialEntity(Long id) {
        this.id = id;
    }

    @Generated
    public LocalMaterialEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
