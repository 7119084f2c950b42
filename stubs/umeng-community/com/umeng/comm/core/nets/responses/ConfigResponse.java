// Stand-in for the Umeng community SDK (not served by any registry): the community configuration result (errCode 0 = ok).
package com.umeng.comm.core.nets.responses;

public class ConfigResponse {

    public int errCode;
}
