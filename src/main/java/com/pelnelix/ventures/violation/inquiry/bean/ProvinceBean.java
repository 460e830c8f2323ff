/*
 * A province's code and name held as two plain text properties next to whatever BasePCBean
 * carries; the setters and getters store and return them unchanged.
 */
package com.pelnelix.ventures.violation.inquiry.bean;

public class ProvinceBean extends BasePCBean {
    private String provinceCode;
    private String provinceName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
