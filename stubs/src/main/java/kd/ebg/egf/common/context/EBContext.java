// Stand-in for the host's EBContext: the bank version, set by the host's side.
package kd.ebg.egf.common.context;

public class EBContext {

    private static final EBContext context = new EBContext();

    private String bankVersionID;

    public static EBContext getContext() {
        return context;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }
}
