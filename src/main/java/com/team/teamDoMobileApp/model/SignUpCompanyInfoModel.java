/*
 * Immutable pair of a phone string and an int size, both fixed at construction.
 */
package com.team.teamDoMobileApp.model;

public class SignUpCompanyInfoModel {

    private String phone;
    private int size;

    public SignUpCompanyInfoModel(String phone, int size) {
        this.phone = phone;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public String getPhone() {
        return phone;
    }
}
