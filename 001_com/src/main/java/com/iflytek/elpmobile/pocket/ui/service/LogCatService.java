package com.iflytek.elpmobile.pocket.ui.service;

public class LogCatService extends android.app.Service {
}
