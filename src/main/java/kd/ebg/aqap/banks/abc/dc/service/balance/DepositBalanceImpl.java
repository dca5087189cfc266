/*
 * Queries the deposit balance with the CQRA04 transaction, using the first account of the
 * request's account list. pack sends that account's normalized number, area code and currency.
 * parse checks the header code and stores Acc/AvailBal as the deposit balance. match accepts a
 * request only when it covers today alone, the first list account is configured for deposit
 * queries, and the request account type is not tzck.
 */
package kd.ebg.aqap.banks.abc.dc.service.balance;

import com.google.common.collect.Lists;

import java.time.LocalDate;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.ITodayDepositBalBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 农行的上存余额查询(账号集合)
 */
public class DepositBalanceImpl extends AbstractBalanceImpl implements ITodayDepositBalBalance {

    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        // Only the first list element is used. An empty list throws IndexOutOfBoundsException
        // here.
        BankAcnt acnt = bankBalanceRequest.getBankAcntList().get(0);
        Element root = ABC_DC_Packer.createABCRoot4New("CQRA04", Sequence.genSequence());

        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", bankBalanceRequest.getBankCurrency());

        return ABC_DC_Packer.convert2ABCMessage(root);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        if (!"0000".equals(rsp.getResponseCode())) {
            // Any code other than 0000 throws, so no deposit balance is built from a failed reply.
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        Element acc = root.getChild("Acc");

        // AvailBal is required, and it is stored as the deposit balance rather than as the
        // available balance.
        String depositBal = ParserUtils.checkUnNullableElement(acc, "AvailBal");

        BalanceInfo balance = new BalanceInfo();
        setDepositBalance(balance, depositBal);

        // The result is tied to getAcnt, not to the list element that was queried, and no account
        // number is compared against the response.
        balance.setBankAcnt(bankBalanceRequest.getAcnt());
        balance.setBankCurrency(bankBalanceRequest.getBankCurrency());

        return new EBBankBalanceResponse(Lists.newArrayList(balance));
    }

    @Override
    public String getDeveloper() {
        return "devB";
    }

    @Override
    public String getBizCode() {
        // Same code as AggregateTodayBalanceImpl; match decides which of the two handles a
        // request.
        return "CQRA04";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("上存余额查询",
                "DepositBalanceImpl_1", "ebg-aqap-banks-abc-dc");
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        LocalDate today = LocalDate.now();
        // Both the start and end dates must equal the system's current date, so any range, or any
        // single past day, is rejected.
        boolean matchTime = today.equals(request.getStartDate()) && today.equals(request.getEndDate());
        // The config check uses the first list account, while the account-type lookup below uses
        // getAcnt.
        boolean matchConfig = BankBusinessConfig.isQueryDepositBal(request.getBankAcntList().get(0).getAccNo());
        String accType = BankAcntPropertyConfig.getAccType(request.getAcnt().getAccNo());
        // The type is trimmed and compared to tzck ignoring case. Accounts of that type are
        // excluded.
        boolean matchAccType = !("tzck".equalsIgnoreCase(accType.trim()));
        return matchTime && matchConfig && matchAccType;
    }
}
