// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public interface ElementNode {
    jet.dataengine.api.datasource.xml.AttributeNode[] getAttributes();
    Object getName();
    Object getQName();
    jet.dataengine.api.datasource.xml.ElementNode[] getSubElements();
    void setPropEditFlag(String a0, int a1) throws jet.dataengine.api.DSException;
}
