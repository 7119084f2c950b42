/*
 * Holds a server result as a code string, an info string and an integer value, read and written
 * through plain getters and setters that neither check nor interpret them.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class AddCoinInfo {
    private  String res_code;
    private String res_info;
    private int res_value;


    public String getRes_code() {
        return res_code;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public String getRes_info() {
        return res_info;
    }

    public void setRes_info(String res_info) {
        this.res_info = res_info;
    }

    public int getRes_value() {
        return res_value;
    }

    public void setRes_value(int res_value) {
        this.res_value = res_value;
    }
}
