// Stand-in for the host's IParameter: the bank parameters of a request.
package kd.ebg.egf.common.framework.conf;

public interface IParameter {

    String getBankParameter(String key);
}
