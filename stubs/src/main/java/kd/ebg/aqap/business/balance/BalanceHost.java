// Stands in for the bank-gateway host: sets the host's side from a setup file and runs one balance job.
package kd.ebg.aqap.business.balance;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import kd.ebg.aqap.banks.abc.dc.service.balance.AggregateHisBalanceImpl;
import kd.ebg.aqap.banks.abc.dc.service.balance.AggregateTodayBalanceImpl;
import kd.ebg.aqap.banks.abc.dc.service.balance.CQRA07;
import kd.ebg.aqap.banks.abc.dc.service.balance.DepositBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.aqap.common.framework.services.BankAreaCodeService;
import kd.ebg.aqap.common.model.BankAreaInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BalanceHost {

    /** Usage: BalanceHost today|his|deposit|cqra07 setup.properties reply-file */
    public static void main(String[] args) throws IOException {
        Properties setup = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            setup.load(reader);
        }
        String accNo = setup.getProperty("accNo");
        String bankVersionID = setup.getProperty("bankVersionID");
        EBContext.getContext().setBankVersionID(bankVersionID);
        RequestContextUtils.setParameter(key -> setup.getProperty("bank." + key));
        BankAreaCodeService areas = SpringContextUtil.getBean(BankAreaCodeService.class);
        for (String key : setup.stringPropertyNames()) {
            String value = setup.getProperty(key);
            if (key.startsWith("acnt.")) {
                BankAcntPropertyConfig.setProperty(accNo, key.substring(5), value);
            } else if (key.startsWith("area.")) {
                areas.addBankAreaInfo(bankVersionID, new BankAreaInfo(key.substring(5), Arrays.asList(value.split(","))));
            } else if (key.startsWith("const.")) {
                PropertiesConstants.setValue(key.substring(6), value);
            }
        }

        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        acnt.setAccName(setup.getProperty("accName"));
        acnt.setAreaCode(setup.getProperty("areaCode"));
        acnt.setCity(setup.getProperty("city"));
        acnt.setProvince(setup.getProperty("province"));
        BankBalanceRequest request = new BankBalanceRequest();
        request.setAcnt(acnt);
        request.setBankAcntList(Collections.singletonList(acnt));
        request.setBankCurrency(setup.getProperty("currency"));
        request.setStartDate(LocalDate.parse(setup.getProperty("startDate", LocalDate.now().toString())));
        request.setEndDate(LocalDate.parse(setup.getProperty("endDate", LocalDate.now().toString())));

        AbstractBalanceImpl impl = null;
        if ("today".equals(args[0])) {
            impl = new AggregateTodayBalanceImpl();
        } else if ("his".equals(args[0])) {
            impl = new AggregateHisBalanceImpl();
        } else if ("deposit".equals(args[0])) {
            impl = new DepositBalanceImpl();
        } else if (!"cqra07".equals(args[0])) {
            System.out.println("Usage: BalanceHost today|his|deposit|cqra07 setup.properties reply-file");
            System.exit(1);
        }
        try {
            if (impl != null && !impl.match(request)) {
                System.out.println("The query does not apply to account " + accNo);
                System.exit(1);
            }
            System.out.println(impl == null ? CQRA07.pack(request) : impl.pack(request));
            String reply = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8);
            EBBankBalanceResponse response = impl == null ? CQRA07.parse(request, reply) : impl.parse(request, reply);
            for (BalanceInfo info : response.getBankBalances()) {
                System.out.println("account=" + (info.getBankAcnt() == null ? null : info.getBankAcnt().getAccNo())
                        + " currency=" + info.getBankCurrency() + " current=" + info.getCurrentBalance()
                        + " available=" + info.getAvailableBalance() + " deposit=" + info.getDepositBalance()
                        + " time=" + info.getBalanceDateTime() + " error=" + info.getError());
            }
        } catch (EBServiceException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }
    }
}
