package com.iflytek.statssdk.upload;

import java.util.Comparator;

/**
 * 上传参数按参数名的字典序排列（签名时按此顺序拼接）
 */
public class ParamKeyComparator implements Comparator<String> {

    final FileUploadRequest request;

    public ParamKeyComparator(FileUploadRequest request) {
        this.request = request;
    }

    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
