// Stand-in for the Tencent interactive classroom SDK (TIC / TEduBoard / BoardSDK, not served by any
// registry): a plain replacement; no classroom, whiteboard or IM service is reached.
package com.tencent.ticsdk.core;

/** Which class to join, and in which role. */
public class TICClassroomOption {
    private int classId;
    private int role;

    public TICClassroomOption setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public TICClassroomOption setRole(int role) {
        this.role = role;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public int getRole() {
        return role;
    }
}
