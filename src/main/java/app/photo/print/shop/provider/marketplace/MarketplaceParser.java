/*
 * Reads a services XML document from a URL and turns each service element into a
 * MarketplaceService. Fields come from getElementsByTagName, which matches descendants at any
 * depth, and the first match is used. Missing page links become empty strings, and a missing or
 * empty language falls back to the Messages locale. Category types are folded into a bit mask.
 */
package app.photo.print.shop.provider.marketplace;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import app.service.provider.Provider;
import app.util.UrlXmlLoader;
import suite.desktop.util.i18n.Messages;

public class MarketplaceParser {
  /**
   * A load error gives null, and a service entry that fails to parse is skipped without affecting
   * the others.
   */
  public static Vector parseServices(String strUrl) {
    Vector out = new Vector();
    try {
      Document doc =  UrlXmlLoader.loadXml(strUrl);
      // A null document becomes an exception, so the outer catch returns null.
      if(doc==null)throw new Exception("Unable to read URL");
      Element root = doc.getDocumentElement();
      NodeList nlist = root.getElementsByTagName("service");
      for(int i=0;i<nlist.getLength();i++) {
        try {
          Element node = (Element)nlist.item(i);
          String id = findText(node, "id");
          String name = findText(node, "name");
          String desc = findText(node, "description");
          String language = findText(node, "language");
          if(language==null || language.length()==0) {
            language = Messages.getInstance().getLocale().getLanguage();
          }
          String logo = findText(node, "logo");
          String homePage = findText(node, "home_page");
          String conditionsPage = findText(node, "conditions_page");
          String pricelistPage = findText(node, "pricelist_page");

          if(homePage==null) homePage = "";
          if(conditionsPage == null) conditionsPage = "";
          if(pricelistPage == null) pricelistPage = "";

          // postorder and category must be present: a missing one throws, and the catch below
          // skips only this service.
          Element postNode = findElement(node, "postorder");
          String postOrder = getText(postNode);
          String serverType = postNode.getAttribute("type");
          // Type 1 only when the type attribute is exactly post; otherwise 2, including when the
          // attribute is absent.
          int postOrderType = 2;
          if("post".equals(serverType))postOrderType=1;

          int flags = 0;
          Element category = findElement(node, "category");
          NodeList ctypes = category.getElementsByTagName("type");

          // Each known name whose text isn't 0 sets a bit: tiragephoto 1, livrephoto 2, posters 4,
          // objetphoto 8. For example, tiragephoto 1, posters 0 and objetphoto 3 give 1 | 8 = 9.
          // Unknown names are ignored.
          for(int j=0;j<ctypes.getLength();j++) {
            Element item = (Element) ctypes.item(j);
            String typeName = item.getAttribute("name");
            String type = getText(item);

            if("tiragephoto".equals(typeName)) {
              if(!"0".equals(type))flags|=1;
            } else if("posters".equals(typeName)) {
              if(!"0".equals(type))flags|=4;
            } else if("livrephoto".equals(typeName)) {
              if(!"0".equals(type))flags|=2;
            } else if("objetphoto".equals(typeName)) {
              if(!"0".equals(type))flags|=8;
            }
          }
          Provider service = new MarketplaceService(id,
                  name,
                  desc,
                  language,
                  logo,
                  homePage,
                  conditionsPage,
                  pricelistPage,
                  flags,
                  postOrder,
                  postOrderType);
          out.addElement(service);
        } catch(Throwable ex) {
        }
      }
      return out;
    } catch(Exception ex) {
      return null;
    }
  }
  
  private static Element findElement(Element node, String name) {
    NodeList list = node.getElementsByTagName(name);
    if(list == null || list.getLength() == 0)return null;
    return (Element)list.item(0);
  }
  
  /**
   * Returns the data of only the first child of the first match, or null when there is no match or
   * no child. A non-text first child fails the cast.
   */
  private static String findText(Element node, String name) {
    NodeList list = node.getElementsByTagName(name);
    if(list == null || list.getLength() == 0)return null;
    Element element = (Element) list.item(0);
    Text text = (Text) element.getFirstChild();
    if(text==null)return null;
    return text.getData();
  }
  
  private static String getText(Element element) {
    Text text = (Text)element.getFirstChild();
    if(text==null)return null;
    return text.getData();
  }
}
