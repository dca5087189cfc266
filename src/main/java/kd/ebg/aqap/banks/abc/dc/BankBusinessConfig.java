/*
 * Answers per-account questions from the account property store, keyed by account number: two
 * yes/no flags and an inner sequence number.
 */
package kd.ebg.aqap.banks.abc.dc;

import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;

/**
 * The account properties that this bank's business reads.
 */
public class BankBusinessConfig {

    /**
     * 是否归集账户
     */
    public static boolean isAggregatorsAcnt(String accNo) {
        // parseBoolean ignores case, so "True" counts. An unset value, or any value other than
        // true, gives false.
        return Boolean.parseBoolean(BankAcntPropertyConfig.getProperty(accNo, "aggregatorsAcnt"));
    }

    /**
     * 是否查询上存余额
     */
    public static boolean isQueryDepositBal(String accNo) {
        return Boolean.parseBoolean(BankAcntPropertyConfig.getProperty(accNo, "queryDepositBal"));
    }

    /**
     * 账号内部序号, "" when unset
     */
    public static String getZZHXH(String accNo) {
        return BankAcntPropertyConfig.getProperty(accNo, "zzhxh").trim();
    }
}
