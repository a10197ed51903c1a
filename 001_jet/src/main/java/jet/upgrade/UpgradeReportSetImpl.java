package jet.upgrade;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import jet.ReportEnv;
import jet.controls.JetContainable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptBnFilterCtrlContainer;
import jet.report.JetRptField;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSubLink;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.filter.tuple.JetLogicExpression;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.report.onTheFlyFormula.OnTheFlyFormulaCompilerContext;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

/**
 * This is the implementation class for the report set. It can compatible the report
 * object from the lower versions to the latest edition. The report objects in the report
 * set include some basic objects such as field, report, data set..., it also includes the
 * special ones such as display set.Most of functions of this class have been encapsulated 
 * into sub-upgrade classes.
 */
public class UpgradeReportSetImpl implements UpgradeRpt {

	private UpgradeRpt mapUpgrader = new UpgradeMapTo910Impl();

    private UpgradeRpt pictureUpgrader = new UpgradePicture8To910Impl();

    private UpgradeRpt fieldUpgrader = new UpgradeRptField8To910Impl();

    private UpgradeRpt tableUpgrader = new UpgradeTableTo10Impl();

    private BasicComponentLogic componentLogic = ObjectLogicFactory.getBasicComponentLogic();

    /**
     * Chosen on each upgrade call. recompileObject and linkToReportUpgrade read it, so they depend
     * on upgrade having set it first.
     */
    private JetUUniverse universe = null;

    /**
     * Upgrade the input JetRptReportSet object to the latest edition.
     * @param obj JetRptReportSet object to be upgraded.
     * @return the input object after upgrading.
     */
    public JetRptObject upgrade(JetRptObject obj) {
        JetRptReportSet reportSet;
        if (obj instanceof JetRptReportSet) {
            reportSet = (JetRptReportSet) obj;
        } else {
            // Any other object type yields null, not the input.
            return null;
        }
        // The report set's lock is held across the check, the upgrade and the stamp, so two
        // threads cannot upgrade the same set at once.
        synchronized (reportSet) {
            //if already at the current version, return directly
            if (getVersionInfo(reportSet) == SAME_VERSION) {
                return reportSet;
            }

            // The current universe takes precedence; the set's own universe is only the fallback.
            universe = JetUUniverse.GetCurrentUniverse();
            if (universe == null) {
                universe = reportSet.getUniverse();
            }

            // Major 10 and above skips the object walk but still gets the version stamp below, and
            // that includes HIGHER_VERSION sets. A set that passes isLowerThan910 never reaches
            // the 911 check.
            if (isLowerThan1000(reportSet)) {
                if (isLowerThan910(reportSet)) {
                    tryUpgradeObjectB910To(reportSet);
                } else if (isEquals911(reportSet)) {
                    tryUpgradeObject911To(reportSet);
                } else {
                    tryUpgradeObjectA910To(reportSet);
                }
            }
            // After this stamp getVersionInfo returns SAME_VERSION, so a repeated call returns
            // early.
            updateVersionInfo(reportSet);
        }
        return reportSet;
    }

    /**
     * This method is used to compatible a object from version before 910.
     * @param obj the object to be upgraded.
     * @return the object after upgraded.
     */
    protected JetObject tryUpgradeObjectB910To(JetObject obj) {
        // Maps, pictures and fields go to their own upgraders, and their children are not walked.
        if (obj instanceof JetRptMap) {
            return (JetObject) this.mapUpgrader.upgrade((JetRptObject) obj);
        } else if (obj instanceof JetRptPicture) {
            return (JetObject) this.pictureUpgrader.upgrade((JetRptObject) obj);
        } else if (obj instanceof JetRptField) {
            return (JetObject) this.fieldUpgrader.upgrade((JetRptObject) obj);
        }

        JetObject ret = this.recompileObject(obj);
        // There is no necessary to expand these objects.
        if (ret instanceof JetRptFlyFormulaMeasureSet || ret instanceof JetRptTypedFilterExpression) {
            return ret;
        }

        if (ret instanceof JetContainable) {
            List children = ((JetContainable) ret).getChildren();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                JetObject child = (JetObject) children.get(i);

                // The recursive call can add or remove entries in this list. The child's index is
                // therefore looked up again by identity and the size reread before the loop
                // continues.
                JetObject newChild = this.tryUpgradeObjectB910To(child);
                i = this.getIndexInVector(child, children);
                size = children.size();

                // A replaced child is removed, and its replacement is inserted at the child's
                // current position.
                if (child != newChild) {
                    this.componentLogic.remove(child);
                    this.componentLogic.add((JetContainable) ret, newChild, i);
                }
            }
            // Added after the loop, so each report gets one new filter control container per pass
            // and the container itself is not walked.
            if (ret instanceof JetRptReport) {
                JetRptBnFilterCtrlContainer container = new JetRptBnFilterCtrlContainer();
                container.setEditable();
                this.componentLogic.add((JetRptReport) ret, container);
            }
        }
        return ret;
    }

    /**
     * This utility method is used to get the index in a vector of the specified object.
     * @param obj the object to be found
     * @param v the vector to find the object.
     * @return the index of the object, -1 if not exists.
     */
    protected int getIndexInVector(JetObject obj, List v) {
        // Compares by identity (==), not equals, so an equal but distinct object is not matched.
        ListIterator iter = v.listIterator();
        int n = 0;
        while (iter.hasNext()) {
            if (iter.next() == obj) {
                return n;
            }
            n++;
        }
        return -1;
    }

    /**
     * This method is used to compatible a object from version after 910 and before 1000.
     * @param obj the object to be upgraded.
     * @return the object after upgraded.
     */
    protected JetObject tryUpgradeObjectA910To(JetObject obj) {
        JetObject ret = null;
        // Areas, pictures and fields get only the hyperlink target upgrade. Everything else is
        // recompiled.
        if (obj instanceof JetRptArea || obj instanceof JetRptPicture || obj instanceof JetRptField) {
            linkToReportUpgrade((JRObjectTemplate) obj);
            ret = obj;
        } else {
            ret = this.recompileObject(obj);
        }

        // There is no necessary to expand these objects.
        if (ret instanceof JetRptFlyFormulaMeasureSet || ret instanceof JetRptTypedFilterExpression) {
            return ret;
        }

        if (ret instanceof JetContainable) {
            List children = ((JetContainable) ret).getChildren();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                JetObject child = (JetObject) children.get(i);

                JetObject newChild = this.tryUpgradeObjectA910To(child);
                i = this.getIndexInVector(child, children);
                size = children.size();

                if (child != newChild) {
                    this.componentLogic.remove(child);
                    this.componentLogic.add((JetContainable) ret, newChild, i);
                }
            }
            if (ret instanceof JetRptReport) {
                JetRptBnFilterCtrlContainer container = new JetRptBnFilterCtrlContainer();
                container.setEditable();
                this.componentLogic.add((JetRptReport) ret, container);
            }
        }
        return ret;
    }

    /**
     * This method is used to compatible a object from version after 911.
     * @param obj the object to be upgraded.
     * @return the object after upgraded.
     */
    protected JetObject tryUpgradeObject911To(JetObject obj) {
        // Every object here, including maps, pictures and fields, goes only through
        // recompileObject.
        JetObject ret = this.recompileObject(obj);
        // There is no necessary to expand these objects.
        if (ret instanceof JetRptFlyFormulaMeasureSet || ret instanceof JetRptTypedFilterExpression) {
            return ret;
        }

        if (ret instanceof JetContainable) {
            List children = ((JetContainable) ret).getChildren();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                JetObject child = (JetObject) children.get(i);
                JetObject newChild = this.tryUpgradeObject911To(child);

                i = this.getIndexInVector(child, children);
                size = children.size();

                if (child != newChild) {
                    this.componentLogic.remove(child);
                    this.componentLogic.add((JetContainable) ret, newChild, i);
                }
            }
            if (ret instanceof JetRptReport) {
                JetRptBnFilterCtrlContainer container = new JetRptBnFilterCtrlContainer();
                container.setEditable();
                this.componentLogic.add((JetRptReport) ret, container);
            }
        }
        return ret;
    }

    /**
     * This method is for recompiling the object.
     * @param obj The object need to be recompiled.
     * @return the object after recompiling.
     */
    private JetObject recompileObject(JetObject obj) {
        JetObject ret = obj;
        if (obj instanceof JetRptNewTable) {
            // The table is upgraded in place. The return value is ignored and the table itself is
            // returned.
            this.tableUpgrader.upgrade((JetRptNewTable) obj);
        } else if (ret instanceof JetRptFlyFormulaMeasureSet) {
            flyformulaRecomplie((JetRptFlyFormulaMeasureSet) obj, this.universe);
        } else if (obj instanceof JetRptReport) {
            ((JetRptReport) obj).getConditionalFormattingManager().forceRecompile(true);
        } else if (obj instanceof JetRptTypedFilterExpression) {
            JetRptTypedFilterExpression expr = (JetRptTypedFilterExpression) obj;
            // Only filters of searched type 257 have their logic tuple simplified. The result
            // replaces the old tuple only when a different object comes back.
            if (expr.isSearchedType(257)) {
                JetFilterExpression oldTuple = expr.getJetFilterExpression();
                JetFilterExpression newTuple = this.drillFilterUpgrade(oldTuple, null);
                if (newTuple != oldTuple) {
                    this.componentLogic.remove(oldTuple);
                    this.componentLogic.add(expr, newTuple);
                }
            }
            ret = expr;
        }
        return ret;
    }

    /**
     * Compatible for the on-the-fly formula.
     * @param measureSet the JetRptFlyFormulaMeasureSet object to be upgraded.
     * @param universe the universe of current report set.
     */
    protected void flyformulaRecomplie(JetRptFlyFormulaMeasureSet measureSet, JetUUniverse universe) {
        // The measure set's parent must be a JetRptReport or this cast fails. Formulas are
        // compiled against the universe passed in.
        JetRptReport report = (JetRptReport) measureSet.getParent();

        Scope scope = new Scope(report, universe, measureSet.getDatasourceName(), measureSet.getQueryName(), measureSet.getRCName());
        OnTheFlyFormulaCompilerContext compilerContext = new OnTheFlyFormulaCompilerContext(scope);
        compilerContext.compileOnTheFlyFormulas();
    }

    /**
     * Compatible for the hyperlink using new target component algorithm.
     * @param streamObj object need to be upgraded.
     */
    protected void linkToReportUpgrade(JRObjectTemplate streamObj) {
        JetLink jetLink = (JetLink) streamObj.getLinkProperty();
        if (jetLink != null)// Only upgrade when the link property exists.
        {

            if (!streamObj.isLinkable())
                return;

            if (jetLink.getLinkType() == 2 || jetLink.getLinkType() == 0) {
                Vector links = jetLink.getLink().links;
                Vector condition_keyStrs = new Vector();
                // i advances only when an entry is kept, because remove(i) shifts the next entry
                // into slot i.
                for (int i = 0; i < links.size();) {
                    JetRptSubLink subLink = (JetRptSubLink) links.get(i);
                    // Uses the universe picked in upgrade. Example: links [A(resource), B] become
                    // [A], and "0" maps to the string of B.
                    if (this.universe.getAnyResourceByName(subLink.getSubColumn()) == null) {
                        String linkStr = JetLink.getString((JetRptSubLink) links.get(i));
                        condition_keyStrs.add(linkStr);
                        links.remove(i);
                    } else {
                        i++;
                    }
                }

                int condition = 0;
                JetMappingTable mappingTable = (JetMappingTable) (streamObj.nameToProperty("LinkTargetCompCondition"));
                // Key "0" is added even when the list is empty.
                mappingTable.addMapping(String.valueOf(condition), condition_keyStrs);

                // Compatible the LinkTargetComponent property value.
                JetVector linkTargetDefComp = (JetVector) streamObj.nameToProperty("LinkTargetComponent");
                Vector componentVec = linkTargetDefComp.get();
                // An empty target list leaves both properties unchanged. Otherwise ["t1","t2"]
                // becomes "t1;t2", and "t1" is stored as the default target instance.
                if (componentVec.size() > 0) {
                    StringBuffer componentBuffer = new StringBuffer();
                    String targetStr_0 = (String) componentVec.get(0);
                    componentBuffer.append(targetStr_0);
                    for (int j = 1; j < componentVec.size(); j++) {
                        String targetStr = (String) componentVec.get(j);
                        componentBuffer.append(";").append(targetStr);
                    }
                    linkTargetDefComp.set(componentBuffer.toString());
                    // record the proper as the old value.
                    ObjectLogicFactory.getViewLogic().setProperty((JetRptObject) streamObj, linkTargetDefComp, false);
                    JetString jetString = (JetString) streamObj.nameToProperty("LinkDefTargetCompInst");
                    jetString.set(targetStr_0);
                }

            }
        }
    }

    /**
     * Compatible for drill filter
     * @param rootExpr the drill filter expression to be upgraded.
     * @param univ
     * @return the drill filter expression after compatible.
     */
    protected JetFilterExpression drillFilterUpgrade(JetFilterExpression rootExpr, JetUUniverse univ) {
        if (rootExpr == null) {
            return null;
        }

        // Only logic filters are simplified. A null input returns null, and any other expression
        // comes back unchanged.
        if (JetFilterExpressionToolKit.isLogicFilter(rootExpr)) {
            JetLogicExpression logicExpr = (JetLogicExpression) rootExpr;
            return JetFilterExpressionToolKit.simplifyLogicExpression(logicExpr);
        }
        return rootExpr;
    }

    /**
     * Update the version infomation for the report set after upgrading.
     * @param reportSet
     */
    protected void updateVersionInfo(JetRptReportSet reportSet) {
        // Must stay in step with the SAME_VERSION test in getVersionInfo: 10.0.0, build 1000,
        // current service pack.
        reportSet.major.set(9 + 1);
        reportSet.minor.set(0);
        reportSet.dot3.set(0);
        reportSet.ServicePack.set(ReportEnv.servicepack);
        reportSet.BuildNumber.set(100 * (10));
    }

    protected static int OLDER_VERSION = 1;

    protected static int HIGHER_VERSION = -1;

    protected static int SAME_VERSION = 0;

    /**
     * Utility method to check the version of the report set. see the static fields
     * HIGHER_VERSION, SAME_VERSION, OLDER_VERSION.
     * @param reportSet the report set to be check.
     * @return one of the values the indicate the version of the report.
     */
    protected static int getVersionInfo(JetRptReportSet reportSet) {
        // Each field is compared on its own, not in version order. Any one field below target
        // makes the set OLDER, e.g. major 11 with build 900. Minor and dot3 count only when
        // negative.
        if (reportSet.major.intValue() < 9 + 1 || reportSet.minor.intValue() < 0 || reportSet.dot3.intValue() < 0 || reportSet.BuildNumber.intValue() < 1000
                || reportSet.ServicePack.intValue() < ReportEnv.servicepack) {
            return OLDER_VERSION;
        } else if (reportSet.major.intValue() == 9 + 1 && reportSet.minor.intValue() == 0 && reportSet.dot3.intValue() == 0
                && reportSet.BuildNumber.intValue() == 1000 && reportSet.ServicePack.intValue() == ReportEnv.servicepack) {
            return SAME_VERSION;
        } else {
            // HIGHER covers anything that is neither older nor an exact match, e.g. 10.1.0 at
            // build 1000.
            return HIGHER_VERSION;
        }
    }

    /**
     * check whether the report is upgraded from the versions before 910.
     * 
     * @param reportSet the report set to be checked.
     * @return true is the is before 910.
     */
    protected static boolean isLowerThan910(JetRptReportSet reportSet) {
        // A set counts as before 910 when major is below 9, or when it is 9.0 with dot3 0 and
        // service pack 0. Version 9.0 with service pack 1 does not count.
        if (reportSet.major.intValue() < 9) {
            return true;
        } else if (reportSet.major.intValue() == 9 && reportSet.minor.intValue() == 0) {
            if (reportSet.dot3.intValue() == 0 && reportSet.ServicePack.intValue() == 0)
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * check whether the report is of version 911.
     * 
     * @param reportSet the report set to be checked.
     * @return true if the report set is of version 911.
     */
    protected static boolean isEquals911(JetRptReportSet reportSet) {
        // Matches only major 9, service pack 1 and build 901. Minor and dot3 are ignored.
        if (reportSet.major.intValue() == 9 && reportSet.ServicePack.intValue() == 1 && reportSet.BuildNumber.intValue() == 901)
            return true;
        return false;
    }

    protected static boolean isLowerThan1000(JetRptReportSet reportSet) {
        if (reportSet.major.intValue() < 10) {
            return true;
        }
        return false;
    }
}
