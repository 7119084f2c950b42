package com.fenbevel.camera;

public class SensorController {

    public static class CameraSensorListener {
    }
}
