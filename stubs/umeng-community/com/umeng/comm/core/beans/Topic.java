// Stand-in for the Umeng community SDK (not served by any registry): its data beans, as plain holders.
package com.umeng.comm.core.beans;

public class Topic {

    public String id;
    public String name;
}
