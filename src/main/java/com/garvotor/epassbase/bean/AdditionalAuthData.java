/*
 * Bean holding a single epsessionid value, which is read and written through its getter and
 * setter.
 */
package com.garvotor.epassbase.bean;

public class AdditionalAuthData {

    private String epsessionid;

    public String getEpsessionid() {
        return epsessionid;
    }

    public void setEpsessionid(String epsessionid) {
        this.epsessionid = epsessionid;
    }
}
