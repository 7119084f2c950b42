package com.iflytek.elpmobile.pocket.api;

public class ApiRequestHelper {
}
