package com.iflytek.icola.lib_router.iApplicationLike;

public interface IApplicationLike {
}
