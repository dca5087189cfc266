/*
 * Builds the XML request envelope for this bank and serializes it to a string whose declaration
 * names GBK.
 */
package kd.ebg.aqap.banks.abc.dc.service;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class ABC_DC_Packer {

    /**
     * The request root "ap" of a new document with the common header. Callers add Cmp and Corp.
     */
    public static Element createABCRoot4New(String transCode, String seqNo) {
        Element root = new Element("ap");
        // Root must be attached to a Document because convert2ABCMessage serializes
        // root.getDocument(), which is null for a detached element.
        new Document(root);
        // One clock reading feeds both ReqDate and ReqTime, so a call near midnight cannot pair
        // one day's date with the next day's time.
        LocalDateTime now = LocalDateTime.now();
        JDomUtils.addChild(root, "CCTransCode", transCode);
        JDomUtils.addChild(root, "ProductID", "ICC");
        JDomUtils.addChild(root, "ChannelType", "ERP");
        JDomUtils.addChild(root, "ReqSeqNo", seqNo);
        JDomUtils.addChild(root, "ReqDate", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "ReqTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        return root;
    }

    public static String convert2ABCMessage(Element root) {
        XMLOutputter outputter = new XMLOutputter(Format.getCompactFormat().setEncoding("GBK"));
        return outputter.outputString(root.getDocument());
    }
}
