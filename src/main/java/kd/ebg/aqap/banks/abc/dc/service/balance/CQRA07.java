/*
 * Static helpers for the CQRA07 balance query on accounts whose stored number ends with an
 * internal sequence suffix returned by BankBusinessConfig.getZZHXH. pack strips the suffix, sends
 * the base account in Cmp, and sends the suffix separately as PrdSeq. parse reads pipe-delimited
 * fields from RespPrvData1, sets current and available balance, currency and the current time, and
 * checks the returned account against the stripped request account. The class holds no state, so
 * pack and parse must each be given the same request.
 */
package kd.ebg.aqap.banks.abc.dc.service.balance;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;

import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.business.util.BalanceUtils;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class CQRA07 {

    public static String pack(BankBalanceRequest request) {
        BankAcnt acnt = request.getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New("CQRA07", Sequence.genSequence());

        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        String accNo = acnt.getAccNo();
        String zzhxh = BankBusinessConfig.getZZHXH(accNo);
        // The suffix is cut off the end. For example, account 123456789001 with suffix 001 becomes
        // 123456789. The suffix must not be longer than the account number, or substring throws.
        accNo = accNo.substring(0, accNo.length() - zzhxh.length());
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(accNo));
        JDomUtils.addChild(cmp, "DbCur", request.getBankCurrency());

        Element corp = JDomUtils.addChild(root, "Corp");
        // 账号内部序号
        JDomUtils.addChild(corp, "PrdSeq", zzhxh);
        JDomUtils.addChild(corp, "DbAccName", acnt.getAccName());
        // 钞汇标志
        JDomUtils.addChild(corp, "CshDraFlag", "0");

        return ABC_DC_Packer.convert2ABCMessage(root);
    }

    public static EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        String requestAccNo = request.getAcnt().getAccNo();
        Element root = ABC_DC_Parser.parseString2Root(responseStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        Element cmp = root.getChild("Cmp");
        String respPrvData1 = cmp.getChildTextTrim("RespPrvData1");
        // Fields by index: 0 is the account, 2 the current balance, 3 the available balance and 6
        // the currency.
        String[] fields = StringUtils.split(respPrvData1, "|");
        String accNo = fields[0];
        String balanceStr = fields[2];
        String availBalanceStr = fields[3];
        String currency = fields[6];

        BalanceInfo balance = new BalanceInfo();

        // Only the current balance is required. An empty value aborts with a balance-empty tip,
        // while the available balance is not checked.
        if (StringUtils.isEmpty(balanceStr)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getBalanceEmptyThrowTips(""));
        }
        BalanceUtil.setCurrentBalance(balance, balanceStr);
        BalanceUtil.setAvailableBalance(balance, availBalanceStr);

        // A new BankAcnt is attached instead of the request's account. Its number is set only when
        // the returned account matches, so on a mismatch it stays unfilled.
        BankAcnt bankAcnt = new BankAcnt();
        balance.setBankAcnt(bankAcnt);

        BalanceUtil.setBankCurrency(balance, request.getBankCurrency(), currency);

        // 余额时间设置为当前系统日期时间
        balance.setBalanceDateTime(LocalDateTime.now());

        // 余额账号检查
        String zzhxh = BankBusinessConfig.getZZHXH(requestAccNo);
        // The suffix is stripped exactly as in pack, so the comparison is against the base
        // account.
        requestAccNo = requestAccNo.substring(0, requestAccNo.length() - zzhxh.length());
        // The returned account may match either the raw or the 15/19-normalized base number,
        // ignoring case. An empty returned account counts as a mismatch.
        if (!StrUtil.isEmpty(accNo) &&
                (accNo.equalsIgnoreCase(requestAccNo)
                        || accNo.equalsIgnoreCase(AcntNumberHelper.fixAccNoTo15Or19(requestAccNo)))) {
            // The full request number, suffix included, is stored, not the base number the bank
            // returned.
            bankAcnt.setAccNo(request.getAcnt().getAccNo());
        } else {
            balance.setError(BalanceUtils.inconsistentAcc());
        }
        return new EBBankBalanceResponse(Lists.newArrayList(balance));
    }
}
