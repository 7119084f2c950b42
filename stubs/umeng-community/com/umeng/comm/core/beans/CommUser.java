// Stand-in for the Umeng community SDK (not served by any registry): its data beans, as plain holders.
package com.umeng.comm.core.beans;

public class CommUser implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public enum Gender {
        MALE, FEMALE
    }

    public enum Permisson {
        NORMAL, ADMIN
    }

    public String id;
    public String name;
    public String iconUrl;
    public Gender gender = Gender.MALE;
    public Permisson permisson = Permisson.NORMAL;
}
