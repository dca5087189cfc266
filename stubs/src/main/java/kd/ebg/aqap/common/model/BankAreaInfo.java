// Stand-in for the host's BankAreaInfo: an area code with its keywords.
package kd.ebg.aqap.common.model;

import java.util.List;

public class BankAreaInfo {

    private final String countryAreaCode;
    private final List<String> keywords;

    public BankAreaInfo(String countryAreaCode, List<String> keywords) {
        this.countryAreaCode = countryAreaCode;
        this.keywords = keywords;
    }

    public String getCountryAreaCode() {
        return countryAreaCode;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
