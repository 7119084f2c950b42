package com.iflytek.elpmobile.community.activity;

public class DeleteClickListener {
}
