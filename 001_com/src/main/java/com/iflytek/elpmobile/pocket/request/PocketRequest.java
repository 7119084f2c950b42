package com.iflytek.elpmobile.pocket.request;

public class PocketRequest {
}
