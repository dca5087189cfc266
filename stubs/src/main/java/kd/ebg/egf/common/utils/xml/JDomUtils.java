// Stand-in for the host's JDomUtils.
package kd.ebg.egf.common.utils.xml;

import org.jdom2.Element;

public class JDomUtils {

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }
}
