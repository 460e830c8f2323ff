/* Stand-in for Cling's DIDL-Lite writer (not served): writes the containers and items as DIDL-Lite XML. */
package org.fourthline.cling.support.contentdirectory;

import android.text.TextUtils;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

/**
 * Writes only id, parentID, title, class and childCount, with restricted fixed at 1; Cling's
 * parser also writes resources and other properties.
 */
public class DIDLParser {
    public String generate(DIDLContent content) {
        StringBuilder xml = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (Container container : content.getContainers()) {
            xml.append("<container childCount=\"").append(container.getChildCount()).append('"');
            append(xml, container).append("</container>");
        }
        for (Item item : content.getItems()) {
            xml.append("<item");
            append(xml, item).append("</item>");
        }
        return xml.append("</DIDL-Lite>").toString();
    }

    private static StringBuilder append(StringBuilder xml, DIDLObject object) {
        xml.append(" id=\"").append(escape(object.getId()))
                .append("\" parentID=\"").append(escape(object.getParentID())).append("\" restricted=\"1\">")
                .append("<dc:title>").append(escape(object.getTitle())).append("</dc:title>");
        if (object.getClazz() != null) {
            xml.append("<upnp:class>").append(escape(object.getClazz().getValue())).append("</upnp:class>");
        }
        return xml;
    }

    private static String escape(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
