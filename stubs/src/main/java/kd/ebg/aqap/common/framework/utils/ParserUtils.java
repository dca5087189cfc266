// Stand-in for the host's ParserUtils.
package kd.ebg.aqap.common.framework.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public class ParserUtils {

    /** The child's trimmed text; a missing or empty child is an error naming it. */
    public static String checkUnNullableElement(Element parent, String name) {
        String text = parent.getChildTextTrim(name);
        if (StringUtils.isEmpty(text)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行响应报文缺少节点%s", "ParserUtils_0", "ebg-aqap-common"), name));
        }
        return text;
    }
}
