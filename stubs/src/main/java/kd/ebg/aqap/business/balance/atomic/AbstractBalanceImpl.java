// Stand-in for the host's AbstractBalanceImpl: the balance implementations' base.
package kd.ebg.aqap.business.balance.atomic;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public abstract class AbstractBalanceImpl {

    public abstract String pack(BankBalanceRequest request);

    public abstract EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr);

    public abstract boolean match(BankBalanceRequest request);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    protected void setCurrentBalance(BalanceInfo info, String text) {
        BalanceUtil.setCurrentBalance(info, text);
    }

    protected void setAvailableBalance(BalanceInfo info, String text) {
        BalanceUtil.setAvailableBalance(info, text);
    }

    protected void setDepositBalance(BalanceInfo info, String text) {
        if (StringUtils.isNotEmpty(text)) {
            info.setDepositBalance(BalanceUtil.toAmount(text));
        }
    }

    protected void setBalanceDateTime(BalanceInfo info, String text, DateTimeFormatter formatter) {
        info.setBalanceDateTime(LocalDateTime.parse(text, formatter));
    }

    protected void setBankCurrency(BalanceInfo info, String requestCurrency, String bankCurrency) {
        BalanceUtil.setBankCurrency(info, requestCurrency, bankCurrency);
    }
}
