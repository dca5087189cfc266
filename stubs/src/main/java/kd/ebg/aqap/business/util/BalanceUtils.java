// Stand-in for the host's BalanceUtils.
package kd.ebg.aqap.business.util;

import kd.bos.dataentity.resource.ResManager;

public class BalanceUtils {

    public static String inconsistentAcc() {
        return ResManager.loadKDString("银行返回的账号与请求账号不一致。", "BalanceUtils_0", "ebg-aqap-business");
    }
}
