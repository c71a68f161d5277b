/*
 * Exposes a balance string and a list of IncomeList entries through getters only; nothing here
 * sets either field.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.List;

public class IncomeEntity {

    private List<IncomeList> runoWalletLogs;
    private String balance;

    public String getBalance() {
        return balance;
    }

    public List<IncomeList> getRunoWalletLogs() {
        return runoWalletLogs;
    }


}
