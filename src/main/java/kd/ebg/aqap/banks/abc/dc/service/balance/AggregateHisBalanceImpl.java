/*
 * Builds and reads the CQRB13 history balance query for accounts that BankBusinessConfig flags as
 * aggregator accounts. pack puts the account, area code and currency in Cmp, and the query flag
 * and date range in Corp. parse checks the header code, then reads the per-day records. Records
 * come from a response file when FileFlag is 1, and from the pipe-delimited RespPrvData text
 * otherwise. Each record becomes one BalanceInfo. match selects this implementation, and the
 * remaining methods return fixed descriptors.
 */
package kd.ebg.aqap.banks.abc.dc.service.balance;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.abc.dc.ext.ResponseFileUtils;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.aqap.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.aqap.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtils;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class AggregateHisBalanceImpl extends AbstractBalanceImpl implements IHisBalance {

    @Override
    public String pack(BankBalanceRequest rqst) {
        BankAcnt acnt = rqst.getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New("CQRB13", Sequence.genSequence());

        Element cmp = JDomUtils.addChild(root, "Cmp");
        // The account is normalized with fixAccNoTo15Or19. parse compares each returned account
        // against the same normalized form, so both places must use this helper.
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", rqst.getBankCurrency());

        Element corp = JDomUtils.addChild(root, "Corp");
        // The query flag is a fixed literal, sent unchanged with every request.
        JDomUtils.addChild(corp, "QryFlag", "10765");
        // Both ends of the range are sent as eight-digit year-month-day strings with no
        // separators, matching the day part that parse reads back.
        JDomUtils.addChild(corp, "StartDate", rqst.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(corp, "EndDate", rqst.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));

        return ABC_DC_Packer.convert2ABCMessage(root);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        Element root = ABC_DC_Parser.parseString2Root(responseStr);

        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        // Any code other than 0000 throws a service exception that carries the bank's code and
        // message, so no partial result is returned.
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(rsp.getResponseCode(), rsp.getResponseMessage()));
        }

        Element cmp = root.getChild("Cmp");

        Element cme = root.getChild("Cme");

        String recordNumStr = ParserUtils.checkUnNullableElement(cme, "RecordNum");
        // parseInt throws NumberFormatException if RecordNum is not a plain integer.
        int recordNum = Integer.parseInt(recordNumStr);

        // With zero records, an empty list is returned before FileFlag, FieldNum or the record
        // data are read.
        if (0 == recordNum) {
            return new EBBankBalanceResponse(Lists.newArrayListWithCapacity(1));
        }

        String fileFlag = ParserUtils.checkUnNullableElement(root, "FileFlag");

        String fieldNumStr = ParserUtils.checkUnNullableElement(cme, "FieldNum");
        int fieldNum = Integer.parseInt(fieldNumStr);
        String[] splits;
        // When FileFlag is 1, the records are read from the file named in BatchFileName. Otherwise
        // they come inline in RespPrvData.
        if ("1".equalsIgnoreCase(fileFlag)) {
            String fileName = ParserUtils.checkUnNullableElement(cmp, "BatchFileName");
            splits = ResponseFileUtils.getBalanceRspRecords(fileName, "");
        } else {
            String data = cmp.getChildTextTrim("RespPrvData");
            // A trailing pipe is removed before splitting, so the inline text is split only on the
            // separators between fields.
            if (data.endsWith("|")) {
                data = data.substring(0, data.length() - 1);
            }
            splits = StringUtils.split(data, "|");
        }

        // splits holds flat fields, not records, so the record count is recomputed from it. For
        // example, RecordNum 2 with FieldNum 5 gives 10 entries, and 10 > 2 yields 10 / 5 = 2.
        // Integer division drops any incomplete trailing record.
        if (splits.length > recordNum) {
            recordNum = splits.length / fieldNum;
        }
        List<BalanceInfo> resultList = new ArrayList<>(recordNum);
        // Record i occupies fieldNum consecutive entries starting at fieldNum * i. Offset 1 is the
        // account, 2 the currency, 3 the balance and 4 the date; offset 0 is not read. With
        // fieldNum 5, record 2 has its balance at 13 and its date at 14.
        for (int i = 0; i < recordNum; i++) {

            BalanceInfo balance = new BalanceInfo();
            String bal = splits[fieldNum * i + 3];
            String date = splits[fieldNum * i + 4];
            String currency = splits[fieldNum * i + 2];
            String accNo = splits[fieldNum * i + 1];

            setCurrentBalance(balance, bal);
            // The record carries only a day, so six zeros are appended to make a midnight
            // timestamp for the yyyyMMddHHmmss pattern.
            setBalanceDateTime(balance, date + "000000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            setBankCurrency(balance, request.getBankCurrency(), currency);
            // On an account mismatch the record is still added, with an error set instead of the
            // account.
            if (accNo.equals(AcntNumberHelper.fixAccNoTo15Or19(request.getAcnt().getAccNo()))) {
                balance.setBankAcnt(request.getAcnt());
            } else {
                balance.setError(BalanceUtils.inconsistentAcc());
            }
            resultList.add(balance);
        }
        return new EBBankBalanceResponse(resultList);
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        // Only aggregator accounts, as configured by account number, are handled here.
        return BankBusinessConfig.isAggregatorsAcnt(request.getAcnt().getAccNo());
    }

    @Override
    public LocalDate limitDate() {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "devA";
    }

    @Override
    public String getBizCode() {
        // Returns the same transaction code that pack writes into the message root.
        return "CQRB13";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("归集账户历史可用余额查询。",
                "AggregateHisBalanceImpl_1", "ebg-aqap-banks-abc-dc");
    }
}
