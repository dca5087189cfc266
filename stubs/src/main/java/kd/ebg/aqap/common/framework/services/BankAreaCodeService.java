// Stand-in for the host's BankAreaCodeService: area rows a bank version, kept in memory.
package kd.ebg.aqap.common.framework.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.common.model.BankAreaInfo;

public class BankAreaCodeService {

    private final Map<String, List<BankAreaInfo>> areas = new HashMap<>();

    public void addBankAreaInfo(String bankVersionId, BankAreaInfo info) {
        areas.computeIfAbsent(bankVersionId, key -> new ArrayList<>()).add(info);
    }

    public List<BankAreaInfo> getBankAreaInfoByBankVersionId(String bankVersionId) {
        return areas.get(bankVersionId);
    }
}
