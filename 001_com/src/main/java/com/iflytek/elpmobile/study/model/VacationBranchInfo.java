/*
 * Serializable holder of a vacation branch's type code, display name, task id and school name. The
 * name is derived from the type when the type is set.
 */
package com.iflytek.elpmobile.study.model;

import java.io.Serializable;

public class VacationBranchInfo implements Serializable
{

    private String            type;
    private String name;
    private String            taskId;
    private String            schoolname;

    public void setBranchType(String type)
    {
        this.type = type;
        // Only WENKE, LIKE and NORMAL set a name. Any other code keeps the previous name, and a
        // null type throws.
        if (type.equals("WENKE"))
            this.name = "文科";
        if (type.equals("LIKE"))
            this.name = "理科";
        if (type.equals("NORMAL"))
            this.name = "全学科";
    }

    public void setSchoolName(String schoolname)
    {
        this.schoolname = schoolname;
    }

    public String getSchoolName()
    {
        return this.schoolname;
    }

    public String getBranchType()
    {
        return this.type;
    }

    public String getBranchName()
    {
        return this.name;
    }

    public void setBranchTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    public String getBranchTaskId()
    {
        return this.taskId;
    }
}
