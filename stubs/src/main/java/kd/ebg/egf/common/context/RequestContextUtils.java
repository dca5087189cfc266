// Stand-in for the host's RequestContextUtils: the current request's parameters, set by the host's side.
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.framework.conf.IParameter;

public class RequestContextUtils {

    private static IParameter parameter;

    public static IParameter getParameter() {
        return parameter;
    }

    public static void setParameter(IParameter parameter) {
        RequestContextUtils.parameter = parameter;
    }
}
