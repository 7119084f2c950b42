package com.iflytek.elpmobile.pocket.ui.widget.textspan;

public class Truss {
}
