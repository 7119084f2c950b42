package com.iflytek.icola.lib_router.router.ui;

public class UIRouterManager {
}
