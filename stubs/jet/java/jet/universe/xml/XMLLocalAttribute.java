// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.xml;
public class XMLLocalAttribute extends jet.universe.xml.XMLAttribute {
    public XMLLocalAttribute(javax.xml.namespace.QName a0) {
    }
}
