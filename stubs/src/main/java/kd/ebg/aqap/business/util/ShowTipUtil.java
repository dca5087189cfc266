// Stand-in for the host's ShowTipUtil: error texts that carry their inputs.
package kd.ebg.aqap.business.util;

import kd.bos.dataentity.resource.ResManager;

public class ShowTipUtil {

    public static String getResponseErrorTips(String code, String message) {
        return String.format(ResManager.loadKDString("银行返回失败，响应码：%1$s，响应信息：%2$s", "ShowTipUtil_0", "ebg-aqap-business"), code, message);
    }

    public static String getBalanceEmptyThrowTips(String text) {
        return String.format(ResManager.loadKDString("银行返回的余额为空。%s", "ShowTipUtil_1", "ebg-aqap-business"), text);
    }
}
