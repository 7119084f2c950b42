/*
 * Holds the profile page data for one user, decoded by Gson from server JSON: honor score, flower
 * and rocket counts, and a big-V flag.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;

public class PersonalHomePageInfo implements Serializable {

    public String userId;
    public String userName;
    public String headImgUrl;
    public String desc;

    /**
     * 荣誉值
     */
    public int scoreLevel;

    /**
     * 鲜花
     */
    public int flowers;

    /**
     * 是否是大V
     */
    public boolean bigV;

    /**
     * 火箭数
     */
    public int rockets;

    /**
     * 是否可以发送鲜花
     */
    public int sendFlower;

    /**
     * Null input or any Gson error, such as a type mismatch in a single field, gives null rather
     * than a partly filled object.
     */
    public static PersonalHomePageInfo getInfoFormJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        PersonalHomePageInfo tmpObject = null;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            tmpObject = gson.fromJson(jsonString, PersonalHomePageInfo.class);
        } catch (Exception e) {

        }

        return tmpObject;
    }

}
