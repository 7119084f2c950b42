// Stand-in for the Umeng community SDK (not served by any registry): the login result (errCode 0 = signed in).
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

public class LoginResponse {

    public int errCode;
    public CommUser result;

    public LoginResponse(int errCode, CommUser result) {
        this.errCode = errCode;
        this.result = result;
    }
}
