package com.iflytek.oauth.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 表中字段对象，注解在字段上
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DbColumn {


    /**
     * 是否为primarykey（区分大小写:true，false）
     */
    boolean primaryKey() default false;

    /**
     * 是否为自动增加（区分大小写：true，false）
     */
    boolean autoIncrement() default false;

    /**
     * 数据库列字段名称，如果空则为字段名称
     *
     */
    String name() default "";

    /**
     * 默认值
     *
     */
    String defaultValue() default "";

    /**
     * 长度,可以设置数字型和字符型长度,仅供参考
     *
     */
    int length() default 0;

    /**
     * 注释
     *
     */
    String comment() default "";

    /**
     * 是否不为空（区分大小写：true，false）
     */
    boolean notNull() default false;

    /**
     * 是否为空（默认可空，不能空需要手动显示设定）
     */
    boolean nullable() default true;

}
