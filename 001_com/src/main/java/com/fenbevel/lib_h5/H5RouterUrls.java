package com.fenbevel.lib_h5;

public class H5RouterUrls {
}
