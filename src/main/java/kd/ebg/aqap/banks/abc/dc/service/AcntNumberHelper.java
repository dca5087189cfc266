/*
 * Normalises account numbers and works out two-character area codes for accounts and payment
 * parties. An explicit area code is used when present. Otherwise the city and then the province
 * are each matched, first against database keywords held by AreaStore and then against a static
 * code-to-name map read from PropertiesConstants. When nothing matches, a service exception stops
 * the business, and getFullAccNo joins an account's stored area code to its normalised number.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.abc.dc.ext.AreaStore;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class AcntNumberHelper {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AcntNumberHelper.class);

    /**
     * Trimmed length 19 keeps the value, and 21 drops the first two characters to leave 19. Any
     * other length keeps the last 15 characters, or all of them when shorter, so 20 characters
     * become the last 15; null input gives null.
     */
    public static String fixAccNoTo15Or19(String accNo) {
        String retAccNo = null;
        if (null != accNo) {
            String trimmed = accNo.trim();
            if (trimmed.length() == 19) {
                retAccNo = accNo;
            } else if (trimmed.length() == 21) {
                retAccNo = trimmed.substring(2);
            } else {
                retAccNo = getLastNString(trimmed, 15);
            }
        }
        logger.info("SrcAcnt:" + accNo + ", RetAcnt:" + retAccNo);
        return retAccNo;
    }

    /**
     * Returns the input unchanged when it has count characters or fewer, so a 12-character number
     * stays 12 long.
     */
    private static String getLastNString(String accNo, int count) {
        String result = accNo;
        if (accNo.length() > count) {
            int startIndex = accNo.length() - count;
            result = accNo.substring(startIndex);
        }
        return result;
    }

    /**
     * Null and strings shorter than two characters are returned as given rather than cut.
     */
    public static String getPrefix2AsAreaCode(String accNo) {
        String retP2 = accNo;
        if (null != accNo && accNo.length() >= 2) {
            retP2 = accNo.substring(0, 2);
        }
        logger.info("SrcAcnt:" + accNo + ", Prefix2AsAreaCode:" + retP2);
        return retP2;
    }

    public static String getAreaCodeByAcnt(BankAcnt acnt) {
        return getAreaCode(acnt.getAreaCode(), acnt.getCity(), acnt.getProvince(), acnt.getAccNo());
    }

    /**
     * isIncomeAccno selects the payee's area code, city, province and account number; otherwise
     * the payer's fields are used.
     */
    public static String getAreaCodeByPaymentInfo(PaymentInfo paymentInfo, boolean isIncomeAccno) {
        if (isIncomeAccno)
            return getAreaCode(paymentInfo.getIncomeAreaCode(), paymentInfo.getIncomeCity(), paymentInfo.getIncomeProvince(), paymentInfo.getIncomeAccNo());
        return getAreaCode(paymentInfo.getAreaCode(), paymentInfo.getAccCity(), paymentInfo.getAccProvince(), paymentInfo.getAccNo());
    }

    /**
     * Precedence runs from a non-empty areaCode, returned trimmed, to the city and then the
     * province; accNo is used only in the exception message.
     */
    private static String getAreaCode(String areaCode, String city, String province, String accNo) {
        if (!StrUtil.isEmpty(areaCode))
            return areaCode.trim();

        String resultAreaCode = null;
        if (!StrUtil.isEmpty(city)) {
            // A city containing the value configured under HAINAN_ZANGZU_ZIZHIZHOU returns "28" at
            // once, before any keyword lookup.
            if (city.contains(PropertiesConstants.getValue("HAINAN_ZANGZU_ZIZHIZHOU"))) {
                return "28";
            }
            resultAreaCode = getCode(city.trim());
        }

        if (!StrUtil.isEmpty(resultAreaCode))
            return resultAreaCode;

        // Reached only when the city is empty or matched nothing, since a city match has already
        // returned above.
        if (!StrUtil.isEmpty(province))
            resultAreaCode = getCode(province.trim());

        if (!StrUtil.isEmpty(resultAreaCode))
            return resultAreaCode;

        // Thrown when area code, city and province are all empty or unmatched.
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银企云校验不通过：账号[%s]的地区码为空，业务无法进行。请维护该账号的地区码。", "AcntNumberHelper_43", "ebg-aqap-banks-abc-dc"), accNo));
    }

    /**
     * <key=地区代码,value=地区名>
     */
    private static Map<String, String> provinceCodes = new HashMap<>(16);

    static {
        // Filled once when the class is initialised; getCode checks whether the city or province
        // text contains one of these values and returns its key.
        provinceCodes.put("02", PropertiesConstants.getValue("AcntNumberHelper_2"));
        provinceCodes.put("04", PropertiesConstants.getValue("AcntNumberHelper_3"));
        provinceCodes.put("05", PropertiesConstants.getValue("AcntNumberHelper_4"));
        provinceCodes.put("06", PropertiesConstants.getValue("AcntNumberHelper_5"));
        provinceCodes.put("07", PropertiesConstants.getValue("AcntNumberHelper_6"));
        provinceCodes.put("08", PropertiesConstants.getValue("AcntNumberHelper_7"));
        provinceCodes.put("03", PropertiesConstants.getValue("AcntNumberHelper_8"));
        provinceCodes.put("10", PropertiesConstants.getValue("AcntNumberHelper_9"));
        provinceCodes.put("11", PropertiesConstants.getValue("AcntNumberHelper_10"));
        provinceCodes.put("12", PropertiesConstants.getValue("AcntNumberHelper_11"));
        provinceCodes.put("13", PropertiesConstants.getValue("AcntNumberHelper_12"));
        provinceCodes.put("14", PropertiesConstants.getValue("AcntNumberHelper_13"));
        provinceCodes.put("15", PropertiesConstants.getValue("AcntNumberHelper_14"));
        provinceCodes.put("16", PropertiesConstants.getValue("AcntNumberHelper_15"));
        provinceCodes.put("17", PropertiesConstants.getValue("AcntNumberHelper_16"));
        provinceCodes.put("18", PropertiesConstants.getValue("AcntNumberHelper_17"));
        provinceCodes.put("19", PropertiesConstants.getValue("AcntNumberHelper_18"));
        provinceCodes.put("20", PropertiesConstants.getValue("AcntNumberHelper_19"));
        provinceCodes.put("21", PropertiesConstants.getValue("AcntNumberHelper_20"));
        provinceCodes.put("22", PropertiesConstants.getValue("AcntNumberHelper_21"));
        provinceCodes.put("23", PropertiesConstants.getValue("AcntNumberHelper_22"));
        provinceCodes.put("24", PropertiesConstants.getValue("AcntNumberHelper_23"));
        provinceCodes.put("25", PropertiesConstants.getValue("AcntNumberHelper_24"));
        provinceCodes.put("26", PropertiesConstants.getValue("AcntNumberHelper_25"));
        provinceCodes.put("27", PropertiesConstants.getValue("AcntNumberHelper_26"));
        provinceCodes.put("28", PropertiesConstants.getValue("AcntNumberHelper_27"));
        provinceCodes.put("29", PropertiesConstants.getValue("AcntNumberHelper_28"));
        provinceCodes.put("30", PropertiesConstants.getValue("AcntNumberHelper_29"));
        provinceCodes.put("31", PropertiesConstants.getValue("AcntNumberHelper_30"));
        provinceCodes.put("34", PropertiesConstants.getValue("AcntNumberHelper_31"));
        provinceCodes.put("38", PropertiesConstants.getValue("AcntNumberHelper_32"));
        provinceCodes.put("39", PropertiesConstants.getValue("AcntNumberHelper_33"));
        provinceCodes.put("40", PropertiesConstants.getValue("AcntNumberHelper_34"));
        provinceCodes.put("41", PropertiesConstants.getValue("AcntNumberHelper_35"));
        provinceCodes.put("44", PropertiesConstants.getValue("AcntNumberHelper_36"));
        provinceCodes.put("50", PropertiesConstants.getValue("AcntNumberHelper_37"));
        provinceCodes.put("71", PropertiesConstants.getValue("AcntNumberHelper_38"));
        provinceCodes.put("81", PropertiesConstants.getValue("AcntNumberHelper_39"));
        provinceCodes.put("97", PropertiesConstants.getValue("AcntNumberHelper_40"));
        provinceCodes.put("98", PropertiesConstants.getValue("AcntNumberHelper_41"));
        provinceCodes.put("99", PropertiesConstants.getValue("AcntNumberHelper_42"));
    }

    private static String getCode(String provinceOrCity) {
        // 如果为空直接返回空
        if (StrUtil.isEmpty(provinceOrCity))
            return "";

        // 先匹配数据库中预制的地区码
        String areaCode = AreaStore.getInstance().getAreaCodeExt(provinceOrCity);
        // Database keywords are tried before the static names, so a configured keyword decides the
        // code for text that both sources would match.
        if (StringUtils.isNotEmpty(areaCode)) {
            logger.info("匹配上数据库预制的地区码：" + areaCode);
            return areaCode;
        }

        // Matching is by containment, and when the text contains several names, which one wins
        // follows HashMap iteration order, not the order of the puts above.
        for (Map.Entry<String, String> entry : provinceCodes.entrySet()) {
            String pName = entry.getValue();
            String pCode = entry.getKey();
            // 包含在内
            if (-1 != provinceOrCity.indexOf(pName)) {
                return pCode;
            }
        }
        // An empty result lets getAreaCode fall through from city to province, and then to the
        // exception.
        return "";
    }

    /**
     * The stored area code is prepended as is, without trimming or lookup, so area "11" plus a
     * 15-digit number gives 17 characters. With no area code the result is just the normalised
     * number.
     */
    public static String getFullAccNo(BankAcnt acnt) {
        String fixedAccNo = fixAccNoTo15Or19(acnt.getAccNo());
        String areaCode = acnt.getAreaCode();
        StringBuilder sBuffer = new StringBuilder();
        if (!StrUtil.isEmpty(areaCode))
            sBuffer.append(areaCode);
        sBuffer.append(fixedAccNo);
        return sBuffer.toString();
    }
}
