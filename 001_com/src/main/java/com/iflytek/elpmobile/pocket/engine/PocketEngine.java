package com.iflytek.elpmobile.pocket.engine;

public class PocketEngine {
}
