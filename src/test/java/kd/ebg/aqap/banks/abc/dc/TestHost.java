package kd.ebg.aqap.banks.abc.dc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.common.framework.services.BankAreaCodeService;
import kd.ebg.aqap.common.model.BankAreaInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;

/**
 * Sets the host's side, as BalanceHost does, before any plug-in class reads it: made-up constants
 * and area keywords once, the bank parameters for each test.
 */
public class TestHost {

    static {
        PropertiesConstants.setValue("AcntNumberHelper_11", "Northshire");
        PropertiesConstants.setValue("HAINAN_ZANGZU_ZIZHIZHOU", "Isle County");
        EBContext.getContext().setBankVersionID("ABC_DC");
        SpringContextUtil.getBean(BankAreaCodeService.class)
                .addBankAreaInfo("ABC_DC", new BankAreaInfo("33", Arrays.asList("Foo", "Bar")));
    }

    /** Bank parameters as name, value pairs. */
    public static void setBankParameters(String... nameValues) {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            parameters.put(nameValues[i], nameValues[i + 1]);
        }
        RequestContextUtils.setParameter(parameters::get);
    }
}
