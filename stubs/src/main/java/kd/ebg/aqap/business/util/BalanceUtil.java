// Stand-in for the host's BalanceUtil: sets a balance record's fields from the bank's text.
package kd.ebg.aqap.business.util;

import java.math.BigDecimal;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BalanceUtil {

    public static void setCurrentBalance(BalanceInfo info, String text) {
        if (StringUtils.isNotEmpty(text)) {
            info.setCurrentBalance(toAmount(text));
        }
    }

    public static void setAvailableBalance(BalanceInfo info, String text) {
        if (StringUtils.isNotEmpty(text)) {
            info.setAvailableBalance(toAmount(text));
        }
    }

    /** The bank's currency where it gives one, else the request's. */
    public static void setBankCurrency(BalanceInfo info, String requestCurrency, String bankCurrency) {
        info.setBankCurrency(StringUtils.isNotEmpty(bankCurrency) ? bankCurrency : requestCurrency);
    }

    public static BigDecimal toAmount(String text) {
        return new BigDecimal(text.trim());
    }
}
