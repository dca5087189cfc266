/*
 * Holds one process-wide map from area code to keyword lists, loaded through BankAreaCodeService
 * for the bank version of the current context. It resolves a place name to an area code by keyword
 * substring match. getInstance builds the map on its first call and hands out the same instance
 * afterwards.
 */
package kd.ebg.aqap.banks.abc.dc.ext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.common.framework.services.BankAreaCodeService;
import kd.ebg.aqap.common.model.BankAreaInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StrUtil;

public class AreaStore {
    /**
     * Stays null when the service returns no rows; a later row with the same area code replaces
     * the keywords of an earlier one.
     */
    private Map<String, List<String>> provinceCodes;

    public static AreaStore instance;

    /**
     * Synchronized so that concurrent first calls build a single instance; the bank version read
     * during that first call decides the contents for every later caller.
     */
    public static synchronized AreaStore getInstance() {

        if (null == instance)
            instance = new AreaStore();

        return instance;
    }

    public AreaStore() {
        BankAreaCodeService bankAreaCodeService = SpringContextUtil.getBean(BankAreaCodeService.class);
        List<BankAreaInfo> lists = bankAreaCodeService.getBankAreaInfoByBankVersionId(EBContext.getContext().getBankVersionID());
        if (CollectionUtil.isNotEmpty(lists)) {
            provinceCodes = new HashMap<>(lists.size());
            lists.forEach(bankAreaInfo -> provinceCodes.put(bankAreaInfo.getCountryAreaCode(), bankAreaInfo.getKeywords()));
        }
    }

    /**
     * 在数据库保存的地区关键字数据里做匹配
     * 将返回此地名对应的areaCode,而不是返回地名
     *
     * @param provinceOrCity
     * @return
     */
    public String getAreaCodeExt(String provinceOrCity) {
        // 如果为空直接返回空
        if (StrUtil.isEmpty(provinceOrCity)) {
            return "";
        } else if (provinceCodes == null || provinceCodes.isEmpty()) {
            return "";
        }
        for (Map.Entry<String, List<String>> entry : provinceCodes.entrySet()) {
            String areaCode = entry.getKey();
            List<String> keywords = entry.getValue();
            if (CollectionUtil.isNotEmpty(keywords)) {
                for (String keyword : keywords) {
                    // A match means the input contains the keyword, so "X city" matches keyword
                    // "X"; the first hit in HashMap iteration order wins.
                    if (provinceOrCity.contains(keyword)) {
                        return areaCode;
                    }
                }
            }

        }

        return "";
    }
}
