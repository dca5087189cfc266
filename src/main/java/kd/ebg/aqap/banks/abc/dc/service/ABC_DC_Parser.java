/*
 * Turns the bank's reply string into its XML root element and reads the common response code and
 * message from it.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import java.io.IOException;
import java.io.StringReader;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class ABC_DC_Parser {

    public static Element parseString2Root(String responseStr) {
        try {
            // Malformed text, such as "not xml", surfaces as a service exception carrying the
            // parser's message.
            return new SAXBuilder().build(new StringReader(responseStr)).getRootElement();
        } catch (JDOMException | IOException e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("解析银行响应报文异常:%s", "ABC_DC_Parser_0", "ebg-aqap-banks-abc-dc"), e.getMessage()), e);
        }
    }

    public static BankResponse parseHeader(Element root) {
        BankResponse rsp = new BankResponse();
        // getChildTextTrim gives null when the element is absent, so a reply without RespCode
        // leaves the code null.
        rsp.setResponseCode(root.getChildTextTrim("RespCode"));
        rsp.setResponseMessage(root.getChildTextTrim("RespInfo"));
        return rsp;
    }
}
