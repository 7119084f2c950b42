package com.iflytek.elpmobile.assignment.model;

/**
 * A menu entry of the homework product as the menu request returns it (parsed by Gson): its name
 * and its extra settings as a JSON text (otherInfo, e.g. {"productParams": {...}}).
 */
public class Menu {

    public String name;
    public String otherInfo;
}
