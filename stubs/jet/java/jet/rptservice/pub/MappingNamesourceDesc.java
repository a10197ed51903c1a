// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class MappingNamesourceDesc {
    public boolean canIgnoreValid() {
        return false;
    }
    public String getObjInstName() {
        return null;
    }
    public Object getPropName() {
        return null;
    }
    public boolean isBl() {
        return false;
    }
    public boolean needCheckGroupParam() {
        return false;
    }
    public boolean needCheckRuntimeColumnProp() {
        return false;
    }
    public void setBCheckGroupParam(boolean a0) {
    }
    public void setCanIgnoreValid(boolean a0) {
    }
    public void setCheckRuntimeColumnProp(boolean a0) {
    }
    public void setObjInstName(String a0) {
    }
    public void setPropId(int a0) {
    }
    public void setPropName(String a0) {
    }
    public void setbBL(boolean a0) {
    }
}
