package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * An insurance company of api/subsidy/getCompanyMsg: its name and claims phone number.
 */
public class InsuranceComEntity {

    private String company;
    /**
     * Kept as text, so leading zeros and separators of the number survive.
     */
    private String phone;

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }
}
