/*
 * Queries today's current and available balance of an aggregator account with CQRA04. pack sends
 * the normalized account, area code and currency. parse checks the header code and reads AvailBal
 * and Bal from the Acc element. It then compares the account in RespPrvData1 with the request, and
 * returns exactly one BalanceInfo.
 */
package kd.ebg.aqap.banks.abc.dc.service.balance;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtils;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class AggregateTodayBalanceImpl extends AbstractBalanceImpl implements IBalance {

    @Override
    public String pack(BankBalanceRequest rqst) {
        BankAcnt acnt = rqst.getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New("CQRA04", Sequence.genSequence());

        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", rqst.getBankCurrency());

        return ABC_DC_Packer.convert2ABCMessage(root);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        BankAcnt acnt = request.getAcnt();
        Element root = ABC_DC_Parser.parseString2Root(responseStr);

        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        // A non-0000 code throws, so balances are read only from successful responses.
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }

        Element acc = root.getChild("Acc");
        // Both amounts are passed as text to the base-class setters, which convert and store them.
        String availBal = acc.getChildTextTrim("AvailBal");
        String bal = acc.getChildTextTrim("Bal");
        List<BalanceInfo> resultList = new ArrayList<>(1);
        BalanceInfo info = new BalanceInfo();
        setAvailableBalance(info, availBal);
        setCurrentBalance(info, bal);
        // The currency is taken from the request; no currency is read from this response.
        info.setBankCurrency(request.getBankCurrency());
        Element cmp = root.getChild("Cmp");
        String respPrvData1 = cmp.getChildTextTrim("RespPrvData1");
        // RespPrvData1 is pipe-delimited, and index 1 holds the account number. It is compared
        // against the request account after the same fixAccNoTo15Or19 normalization used in pack.
        String[] fields = StringUtils.split(respPrvData1, "|");
        String accNo = fields[1];
        // A mismatch sets an error on the BalanceInfo, but it is still returned in the list.
        if (accNo.equals(AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()))) {
            info.setBankAcnt(request.getAcnt());
        } else {
            info.setError(BalanceUtils.inconsistentAcc());
        }
        resultList.add(info);
        return new EBBankBalanceResponse(resultList);
    }

    @Override
    public String getDeveloper() {
        return "devA";
    }

    @Override
    public String getBizCode() {

        // DepositBalanceImpl sends the same transaction code with the same Cmp fields. The two
        // differ in how the response is mapped and in their match rules.
        return "CQRA04";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("归集户当日可用余额查询。",
                "AggregateTodayBalanceImpl_1", "ebg-aqap-banks-abc-dc");
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        // Selection depends only on whether the request account is configured as an aggregator
        // account.
        return BankBusinessConfig.isAggregatorsAcnt(request.getAcnt().getAccNo());
    }

}
