// Stand-in for the Umeng community SDK (not served by any registry): the user API implementation (community requests are not available here).
package com.umeng.comm.core.impl;

public class UserAPIImpl {
}
