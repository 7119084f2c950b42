// Stand-in for the Umeng community SDK (not served by any registry): its data beans, as plain holders.
package com.umeng.comm.core.beans;

public class Topic implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
}
