package com.iflytek.elpmobile.utils.network.model;

public class Downloader {
}
