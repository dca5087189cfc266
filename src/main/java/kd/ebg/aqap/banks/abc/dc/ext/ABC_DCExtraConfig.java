/*
 * Reads bank-specific settings for this channel from the parameters of the current request
 * context, and turns them into long, int, boolean or string values. Every getter goes through
 * getConfigValue, which throws a service exception when the key is unset or empty and otherwise
 * returns the trimmed text. Integer settings that fail to parse also throw, while the waiting time
 * falls back to a default instead.
 */
package kd.ebg.aqap.banks.abc.dc.ext;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.egf.common.utils.string.StrUtil;

/**
 * 获取不到配置的异常文本为:未配置%s<br>
 * 解析失败的异常文本为:解析异常:%1$s，请检查%2$s的配置。<br>
 * %1$s: Exception e的 e.getMessage();<br>
 * %2$s: PropertyName<br>
 */

public class ABC_DCExtraConfig {

    public static long getWaiting4DataTime() {
        // The lookup sits outside the try, so an unset key still throws; only a set but
        // unparseable value such as "abc" yields 500.
        String value = getConfigValue("waiting4Data");
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 500L;
        }
    }

    /**
     * 是否使用SFTP
     *
     * @return
     */
    public static boolean isUseSftp() {
        String ftpUsed = getConfigValue("ftpUsed");
        // Only "true" in any letter case gives true; a value such as "yes" or "1" gives false,
        // while an unset key throws from getConfigValue.
        return Boolean.parseBoolean(ftpUsed);
    }

    /**
     * 返回ip 必定有值
     * @return
     */
    public static String getHost(){
        return getConfigValue("ip");
    }

    /**
     * 返回ftp port 必定有值
     * @return
     */
    public static int getPort(){
        return getValueAsInt("ftpPort");
    }

    /**
     * 获取用户名 必定有值
     * @return
     */
    public static String getUserName(){
        return getConfigValue("ftpUserName");
    }

    /**
     * 获取密码 必定有值
     * @return
     */
    public static String getPassword(){
        return getConfigValue("ftpPassword");
    }

    /**
     * 获取超时时间 必定有值
     * @return
     */
    public static int getTimeout(){
        return getValueAsInt("timeout");
    }

    /**
     * ftp的默认路径
     * @return
     */
    public static String getPath() {
        return getConfigValue("dataDir");
    }

    /**
     * 解析出问题会抛出异常
     * @param key
     * @return
     */
    private static int getValueAsInt(String key) {

        String value = getConfigValue(key);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // The message carries the parser's own text and the key, so a timeout set to "3s"
            // names both the bad input and "timeout".
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("解析异常:%1$s，请检查%2$s的配置。","ABC_DCExtraConfig_4","ebg-aqap-banks-abc-dc"),e.getMessage(), key), e );
        }

    }

    private static String getConfigValue(String key) {
        IParameter parameter = RequestContextUtils.getParameter();
        String value = parameter.getBankParameter(key);
        if (StrUtil.isEmpty(value)){
            throw EBExceiptionUtil.serviceException( String.format(ResManager.loadKDString("未配置%s","ABC_DCExtraConfig_5","ebg-aqap-banks-abc-dc"),key));
        }
        // Trimming means " 21 " comes back as "21", so numeric parsing in the callers is not
        // broken by surrounding spaces.
        return value.trim();
    }
}
