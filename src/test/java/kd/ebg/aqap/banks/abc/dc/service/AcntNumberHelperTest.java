/*
 * Checks how account numbers are reshaped and how an area code is chosen for an account or a
 * payment, using the keywords and constants that TestHost registers.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.banks.abc.dc.TestHost;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AcntNumberHelperTest {

    @BeforeAll
    static void host() {
        // This call also runs TestHost's static setup, which registers the keywords these cases
        // rely on.
        TestHost.setBankParameters();
    }

    private static BankAcnt acnt(String areaCode, String city, String province) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("12345678901234567");
        acnt.setAreaCode(areaCode);
        acnt.setCity(city);
        acnt.setProvince(province);
        return acnt;
    }

    @Test
    void accountNumberForms() {
        assertEquals(" 1234567890123456789", AcntNumberHelper.fixAccNoTo15Or19(" 1234567890123456789"));
        // A 21-character number loses its first two characters to reach 19, and the 17-digit one
        // loses two to reach 15.
        assertEquals("1234567890123456789", AcntNumberHelper.fixAccNoTo15Or19("121234567890123456789"));
        assertEquals("345678901234567", AcntNumberHelper.fixAccNoTo15Or19("12345678901234567"));
        // Other lengths come back trimmed, while the 19-digit value with a leading space above is
        // returned untouched.
        assertEquals("12345", AcntNumberHelper.fixAccNoTo15Or19(" 12345 "));
        assertNull(AcntNumberHelper.fixAccNoTo15Or19(null));
        assertEquals("12", AcntNumberHelper.getPrefix2AsAreaCode("12345"));
        assertEquals("1", AcntNumberHelper.getPrefix2AsAreaCode("1"));
        BankAcnt acnt = acnt("12", null, null);
        acnt.setAccNo("1234567890123456789");
        // The full number is the area code followed by the account number: "12" plus 19 digits
        // gives 21 characters.
        assertEquals("121234567890123456789", AcntNumberHelper.getFullAccNo(acnt));
    }

    @Test
    void areaCodeByAccount() {
        // A non-blank area code on the account wins over city and province, and it is trimmed.
        assertEquals("05", AcntNumberHelper.getAreaCodeByAcnt(acnt(" 05 ", "Foo Northshire", null)));
        // Without an area code the city is searched. "Foo" is registered for area "33" and decides
        // here, although "Northshire" appears in the same city.
        assertEquals("33", AcntNumberHelper.getAreaCodeByAcnt(acnt(null, "Foo Northshire", null)));
        assertEquals("28", AcntNumberHelper.getAreaCodeByAcnt(acnt(null, "Isle County East", "Foo")));
        // A blank area code counts as missing. When the city matches nothing, the province
        // decides.
        assertEquals("12", AcntNumberHelper.getAreaCodeByAcnt(acnt(" ", "Nowhere", "Northshire")));
        EBServiceException e = assertThrows(EBServiceException.class,
                () -> AcntNumberHelper.getAreaCodeByAcnt(acnt(null, "Nowhere", "Elsewhere")));
        assertTrue(e.getMessage().contains("[12345678901234567]"));
    }

    @Test
    void areaCodeOfPayerOrPayee() {
        PaymentInfo payment = new PaymentInfo();
        payment.setAccNo("payer");
        payment.setAccCity("Bar Town");
        payment.setIncomeAccNo("payee");
        payment.setIncomeProvince("Northshire");
        // false reads the payer side (city "Bar Town", keyword Bar, area 33). true reads the payee
        // side (province Northshire, area 12).
        assertEquals("33", AcntNumberHelper.getAreaCodeByPaymentInfo(payment, false));
        assertEquals("12", AcntNumberHelper.getAreaCodeByPaymentInfo(payment, true));
    }
}
