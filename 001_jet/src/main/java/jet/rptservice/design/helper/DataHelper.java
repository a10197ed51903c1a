/*
 * Answers a report viewer's go-to, go-up and go-down navigation requests against the group trees
 * of a report data container. It also looks up the group trees and data buffer cursors for report
 * objects. Each public navigation method resolves the report engine, finds the container by
 * section name, takes one group tree by index and locates the clicked group with
 * peek(nodeIndex,true). When the container has security switched on, it builds PLSInfo records
 * from the group panels along the model chain and lets PLSProcessor return the value list for the
 * engine's user name and security data. Otherwise it walks children, siblings and parents of the
 * tree directly. The groups found are turned into BrowseInfo arrays, and each browse type uses a
 * different BrowseInfo constructor.
 */
package jet.rptservice.design.helper;

import com.mirevo.util.JRLog;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.dataengine.api.GoProcessor;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.api.group.pls.JGroupTreePLS;
import jet.dataengine.api.group.pls.PLSCascade;
import jet.dataengine.api.group.pls.PLSGrant;
import jet.dataengine.api.group.pls.PLSGroup;
import jet.dataengine.api.group.pls.PLSInfo;
import jet.dataengine.api.group.pls.PLSProcessor;
import jet.dataengine.api.group.pls.PLSRole;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportset.DataSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.GoToInfo;
import jet.rptservice.util.DataTools;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;

public class DataHelper extends AbstractHelper {
    /**
     * Selectors passed to toBrowseInfos; each one chooses which BrowseInfo constructor, and so
     * which fields, describe a group.
     */
    public static final int BROWSE_TYPE_GO_TO=0;
    public static final int BROWSE_TYPE_GO_DOWN=1;
    public static final int BROWSE_TYPE_GO_UP=2;
    /**
     * Pairs a group with its path from the root: row 0 holds the branch index of each level and
     * row 1 the group number, both filled by fillGroupInfo.
     */
    private class GroupInfo {
        private Group group;
        private int[][] indexes;
    }

    /**
     * The engine kept here supplies the user name that every secured lookup passes to
     * PLSProcessor.
     */
    public DataHelper(JRptSetEngine rse) {
        this.mainRptSetEngine=rse;
    }

    /**
     * Returns one tree per current query id of the object's container, fetched by position (three
     * ids give trees 0, 1 and 2), not by the id values. Returns null when the object has no
     * container or the container has no query ids.
     */
    public static Group[] getGroupTrees(final JReportEngine reportEngine,JetRptObject rptObject) throws JRStopEngineException, JRScheduleException{
        JetRptDataContainer container= reportEngine.getReportViewCenter().getQueryDataContainer(rptObject);
        if(container==null){
            return null;
        }
        List list = reportEngine.getCurQueryIds(container);
        if (list==null || list.isEmpty()) {
            return null;
        }
        Group[] groups=new Group[list.size()];
        for(int i=0;i<groups.length;i++) {
            Group group = reportEngine.getGroupTree(container, i);
            groups[i] = group;
        }
        return asGroups(groups);
    }

    /**
     * Returns the same array it is given, unchanged.
     */
    private static Group[] asGroups(Group[] groupTrees) {
        return groupTrees;
    }

    /**
     * Looks the object up by name, then its container and dataset. When the dataset's mapping list
     * source equals 3, the buffer is chosen by the branch index of the section enclosing the
     * object; otherwise it is chosen by the container itself.
     */
    static JDbBufferCursor getDbBufferCursor(JReportEngine rptEngine, String objectName) throws JRScheduleException {
        JetRptObject rptObject=(JetRptObject)rptEngine.getReport().nameToObject(objectName);
        JetRptDataContainer sec= rptEngine.getReportViewCenter().getQueryDataContainer(rptObject);
        DataSet dataSet=ReportTools.getDataSet(sec);
        JCommunicator comm=(JCommunicator)rptEngine.getCommunicator();
        JDbBufferCursor dbBufferCursor=null;
        if(dataSet.getMappingListSrc()==3){
            int branchIndex=getBranchIndex(rptObject,sec);
            dbBufferCursor=comm.getDbBuffer(branchIndex,rptEngine);
        } else{
            dbBufferCursor=comm.getDbBuffer(sec);
        }
        return dbBufferCursor;
    }

    // walks up from the object to the first enclosing section below the container
    private static final int getBranchIndex(JetRptObject rptObject, JetRptDataContainer section) throws JRScheduleException {
        String instName= rptObject.getInstName();
        JetRptObject object=rptObject;
        // The walk stops at the container itself, so a section above the container is never used.
        while(object!=null && object!=section) {
            if(object instanceof JetRptSection) {
                return ((JetRptSection)object).getBranchIdx();
            }
            object=(JetRptObject)object.getParent();
        }
        // Reached when the parent chain ends or meets the container before any JetRptSection; the
        // message arguments are the object's and the container's instance names.
        throw new JRScheduleException(220071, new String[]{instName,section.getInstName()}, null);
    }


    /**
     * Sibling lists are held by one child of the parent. Returns the child whose sibling list
     * contains the given group, so any parallel branch group maps to that owner. A group without a
     * parent, or one found in no sibling list, is its own owner.
     */
    private Group findOwnerGroup(Group group) {
        Group parentGroup=group.getParent();
        if(parentGroup==null) {
            return group;
        }
        Vector siblingGroups=parentGroup.getChildren();
        for(int i=0,cnt=siblingGroups.size();i<cnt;i++) {
            Group sGroup=(Group)siblingGroups.get(i);
            Vector sibGroups=sGroup.getSiblings();
            if(sibGroups!=null && sibGroups.contains(group)) {
                return sGroup;
            }
        }
        return group;
    }

    /**
     * Follows the model chain from the group's own model through nextGroupModel until it returns
     * null, and keeps one PLSInfo for each security-enabled panel. Returns null, not an empty
     * array, when no panel has security.
     */
    private PLSInfo[] collectPlsInfos(Group group) throws DSException {
        GroupModel gm=group.getGroupModel();
        ArrayList<PLSInfo> list=new ArrayList<PLSInfo>();
        while(true) {
            PLSInfo info=createPLSInfo(gm);
            if(info!=null) {
                list.add(info);
            }
            if(gm.nextGroupModel()==null) {
                break;
            }
            gm=gm.nextGroupModel();
        }
        PLSInfo[] plsArray=null;
        if(!list.isEmpty()) {
            plsArray=list.toArray(new PLSInfo[list.size()]);
        }
        return plsArray;
    }

    /**
     * Only models created by a JetRptGroupPanel whose security flag is set produce an entry. In
     * that entry the grant, groups and roles may each be null, but the cascade never is.
     */
    private PLSInfo createPLSInfo(GroupModel gm) throws DSException {
        Object creator=gm.getModelCreater();
        if(creator==null) {
            return null;
        }
        if(!(creator instanceof JetRptGroupPanel)) {
            return null;
        }
        JetRptGroupPanel gPanel=(JetRptGroupPanel)creator;
        if(!gPanel.isSecurity()) {
            return null;
        }
        PLSGrant grant=createPLSGrant(gPanel);
        PLSGroup groups=createPLSGroup(gPanel);
        PLSRole roles=createPLSRole(gPanel);
        PLSCascade cascade=createPLSCascade(gPanel);
        return new PLSInfo(gm.getGroupIndex(), grant, groups, roles, cascade);
    }

    /**
     * In formula mode (bFGrant) the grant text is cFGrant upper-cased, and a null or empty formula
     * yields no grant. Otherwise sNGrant is used as stored, and a null value also yields no grant.
     */
    private PLSGrant createPLSGrant(JetRptGroupPanel gPanel) {
        PLSGrant grant=null;
        String grantStr=null;
        boolean bExp= gPanel.bFGrant;
        if(bExp) {
            if(gPanel.cFGrant==null || gPanel.cFGrant.length()<=0) {
                return null;
            } else {
                grantStr=gPanel.cFGrant.toUpperCase();
            }
        } else {
            grantStr= gPanel.sNGrant;
        }
        if(grantStr!=null) {
            grant=new PLSGrant(bExp,grantStr);
        }
        return grant;
    }

    /**
     * Always returns a cascade. In non-formula mode the boolean is stored as its text, "true" or
     * "false".
     */
    private PLSCascade createPLSCascade(JetRptGroupPanel gPanel) {
        String cascadeStr=null;
        boolean bExp= gPanel.bFCascade;
        if(bExp) {
            cascadeStr= gPanel.cFCascade;
        } else {
            cascadeStr=String.valueOf(gPanel.bNCascade);
        }
        return new PLSCascade(bExp, cascadeStr);
    }

    /**
     * The "Groups" property must exist on the panel and be a JetString. When another object drives
     * it, that object's string is upper-cased. Otherwise the property's own value is used only if
     * it is non-null and non-empty, so an empty value gives no PLSGroup.
     */
    private PLSGroup createPLSGroup(JetRptGroupPanel gPanel) {
        JetString groupsProp=(JetString)gPanel.getPropertyByName("Groups");
        boolean bExp=groupsProp.isChangeByOther();
        String groups=null;
        if(bExp) {
            groups=((String)groupsProp.getChangeByObject()).toUpperCase();
        } else {
            if(!(groupsProp.isNull()) && groupsProp.get().length()>0) {
                groups=groupsProp.get();
            }
        }
        return (groups==null ? null : new PLSGroup(bExp, groups));
    }

    /**
     * Same rules as createPLSGroup, applied to the "Roles" property.
     */
    private PLSRole createPLSRole(JetRptGroupPanel gPanel) {
        JetString groupsProp=(JetString)gPanel.getPropertyByName("Roles");
        boolean bExp=groupsProp.isChangeByOther();
        String roles=null;
        if(bExp) {
            roles=((String)groupsProp.getChangeByObject()).toUpperCase();
        } else {
            if(!(groupsProp.isNull()) && groupsProp.get().length()>0) {
                roles=groupsProp.get();
            }
        }
        return (roles==null ? null : new PLSRole(bExp, roles));
    }

    /**
     * Never returns null: a null or empty list, or an unknown type, gives an empty array. Every
     * group's model creator is cast to JetRptGroupPanel. A null creator only leaves the section
     * name null.
     */
    private BrowseInfo[] toBrowseInfos(List<Group> groups, int type) {
        BrowseInfo[] infos=null;
        if(groups!=null && !groups.isEmpty()) {
            switch(type) {
                case BROWSE_TYPE_GO_TO: {
                    infos=new BrowseInfo[groups.size()];
                    for(int i=0;i<groups.size();i++) {
                        Group group=groups.get(i);
                        String sectionName=null;
                        JetRptGroupPanel panel=(JetRptGroupPanel)group.getGroupModel().getModelCreater();
                        if(panel!=null) {
                            sectionName=panel.getInstName();
                        }
                        // Go-to entries carry the group value, its node index from DataTools and
                        // its model's group index.
                        infos[i]=new BrowseInfo(group.getGroupValue(), DataTools.getGroupNodeIndex(group,true), sectionName,group.getGroupModel().getGroupIndex());
                    }
                    break;
                }
                case BROWSE_TYPE_GO_DOWN: {
                    infos=new BrowseInfo[groups.size()];
                    for(int i=0;i<groups.size();i++) {
                        Group group=groups.get(i);
                        String sectionName=null;
                        JetRptGroupPanel panel=(JetRptGroupPanel)group.getGroupModel().getModelCreater();
                        if(panel!=null) {
                            sectionName=panel.getInstName();
                        }
                        // Go-down entries carry the group number and value, but no path.
                        infos[i]=new BrowseInfo(group.groupNumber(), group.getGroupValue(), sectionName);
                    }
                    break;
                }
                case BROWSE_TYPE_GO_UP: {
                    infos=new BrowseInfo[groups.size()];
                    for(int i=0;i<groups.size();i++) {
                        Group group=groups.get(i);
                        String sectionName=null;
                        JetRptGroupPanel panel=(JetRptGroupPanel)group.getGroupModel().getModelCreater();
                        if(panel!=null) {
                            sectionName=panel.getInstName();
                        }
                        // Go-up entries carry the full group path from getGroupPath(true).
                        infos[i]=new BrowseInfo(group.getGroupValue(), group.getGroupPath(true), sectionName);
                    }
                    break;
                }
                default: {
                    // An unknown type is only traced at level 5 and still produces an empty
                    // result.
                    if(JRLog.isTrace(5)) {
                        JRLog.trace(5,"invalid browse type: "+type);
                    }
                    infos=new BrowseInfo[0];
                    break;
                }
            }
        } else {
            infos=new BrowseInfo[0];
        }
        return infos;
    }

    /**
     * Returns the model just before the container's first group panel in the chain, or the given
     * model unchanged when the container does not inherit data. Returns null for containers that
     * are neither section objects nor new tables, or when that panel is never met.
     */
    private GroupModel findPanelGroupModel(GroupModel gm,JetRptDataContainer dataContainer) {
        Tools.logTrace(6,"DesignService.getRootGroupModel()...");
        if(dataContainer.dataInherit.get()==false) {
            return gm;
        }
        GroupModel gModel=gm, foundModel=null;
        Object gPanel=null;
        if(dataContainer instanceof JetRptSectionObject) {
            Vector gPanelVt=((JetRptSectionObject)dataContainer).getGroupPanels();
            if(gPanelVt!=null && gPanelVt.size()>0) {
                gPanel=gPanelVt.firstElement();
            }
        } else {
            if(dataContainer instanceof JetRptNewTable) {
                Vector panels=((JetRptNewTable)dataContainer).getGroups();
                if(panels!=null && panels.size()>0) {
                    gPanel=panels.firstElement();
                }
            } else {
                return null;
            }
        }

        // The walk reads gm before testing for null, so a non-null starting model is required.
        // nextToMe moves on until the model created by the panel, and prevGroupModel of that model
        // is the result.
        if(gPanel!=null) {
            do {
                Object grPanel=gModel.getModelCreater();
                if(grPanel instanceof JetRptGroupPanel && grPanel==gPanel) {
                    return gModel.prevGroupModel();
                }
            } while((gModel=gModel.nextToMe())!=null);
        }
        return foundModel;
    }

    /**
     * Lists the model's group index first, followed by the indexes of its parallel siblings when
     * asked. For example, index 2 with siblings 5 and 7 gives {2,5,7}. A null sibling vector gives
     * {2}, and so does a non-parallel model.
     */
    private int[] groupIndexes(GroupModel gm, boolean siblings) {
        int groupIndex=gm.getGroupIndex();
        int[] indexes=null;
        if(siblings && gm instanceof ParaGroupModel) {
            Vector sibWithC=((ParaGroupModel)gm).getSiblings();
            int sCount=(sibWithC==null ? 0 : sibWithC.size());
            indexes=new int[sCount+1];
            indexes[0]=groupIndex;
            for(int i=0;i<sCount;i++) {
                GroupModel sGm=(GroupModel)sibWithC.elementAt(i);
                indexes[i+1]=sGm.getGroupIndex();
            }
        } else {
            indexes=new int[]{groupIndex};
        }
        return indexes;
    }

    /**
     * Climbs from gp itself toward the root and returns the first group whose model index appears
     * in the array, or null if the root is passed without a match.
     */
    private Group findAncestorMatching(Group gp, int[] groupIndex) {
        Group group=gp;
        boolean bFound=false;
        while(group!=null) {
            bFound=false;
            for(int i=0;i<groupIndex.length;i++) {
                if(group.getGroupModel().getGroupIndex()==groupIndex[i]) {
                    bFound=true;
                    break;
                }
            }
            if(bFound) {
                return group;
            }
            group=group.getParent();
        }
        return group;
    }

    /**
     * Copies the parent path and appends this group's branch index and group number. For example,
     * the source {{0},{3}} with a group on branch 1 numbered 4 gives {{0,1},{3,4}}. A null source
     * gives a one-level path.
     */
    private void fillGroupInfo(Group group, GroupInfo gi, int[][] srcIndexes) {
        gi.group=group;
        int level=(srcIndexes==null ? 0 : srcIndexes[0].length);
        gi.indexes=new int[2][level+1];
        for(int i=0;i<level;i++) {
            gi.indexes[0][i]=srcIndexes[0][i];
            gi.indexes[1][i]=srcIndexes[1][i];
        }
        gi.indexes[0][level]=group.getBranchIdx();
        gi.indexes[1][level]=group.groupNumber();
    }

    /**
     * Depth-first walk that carries each node's path. self turns true on reaching selfGroup and is
     * handed down to the recursive calls. Groups whose model index equals groupIndex and that are
     * available are collected only once self is true, which limits matches to the area below
     * selfGroup.
     */
    private void collectGroupInfos(Group group, Group selfGroup, GroupInfo groupInfo, ArrayList matchedGroups, int groupIndex, boolean self) {
        boolean doSib=true;
        // At selfGroup its own siblings are not walked, because they lie outside the area being
        // searched.
        if(group==selfGroup) {
            self=true;
            doSib=false;
        }
        Vector children=group.getChildren();
        if(children!=null) {
            for(int i=0,cnt=children.size();i<cnt;i++) {
                Group g=(Group)children.get(i);
                GroupInfo childGInfo=new GroupInfo();
                fillGroupInfo(g, childGInfo, groupInfo.indexes);
                if(g.getGroupModel().getGroupIndex()==groupIndex && self && g.isAvail()) {
                    matchedGroups.add(childGInfo);
                }
                collectGroupInfos(g, selfGroup, childGInfo, matchedGroups, groupIndex, self);
            }
        }
        if(!doSib) {
            return;
        }
        Vector siblings=group.getSiblings();
        if(siblings!=null) {
            for(int i=0,cnt=siblings.size();i<cnt;i++) {
                Group g=(Group)siblings.get(i);
                GroupInfo sibGInfo=new GroupInfo();
                // A sibling shares the parent's levels but replaces the last one, so its path is
                // built from the current path minus its final level.
                fillGroupInfo(g, sibGInfo, dropLastLevel(groupInfo.indexes));
                if(g.getGroupModel().getGroupIndex()==groupIndex && self && g.isAvail()) {
                    matchedGroups.add(sibGInfo);
                }
                collectGroupInfos(g, selfGroup, sibGInfo, matchedGroups, groupIndex, self);
            }
        }
    }

    /**
     * Copies both rows without their last level, for example {{0,1},{3,4}} to {{0},{3}}. A null
     * path stays null. Paths built by fillGroupInfo always have at least one level, so the new
     * rows are never of negative length.
     */
    private int[][] dropLastLevel(int[][] srcIndexes) {
        int[][] retIndexes=null;
        if(srcIndexes==null) {
            return null;
        }
        int levelDepth=srcIndexes[0].length;
        retIndexes=new int[2][levelDepth-1];
        for(int i=0;i<levelDepth-1;i++) {
            retIndexes[0][i]=srcIndexes[0][i];
            retIndexes[1][i]=srcIndexes[1][i];
        }
        return retIndexes;
    }

    /**
     * Only section objects and new tables can report security; any other container counts as
     * unsecured.
     */
    private boolean hasSecurity(JetRptDataContainer jrptDataProvider) {
        boolean ret=false;
        if(jrptDataProvider instanceof JetRptSectionObject) {
            ret=((JetRptSectionObject)jrptDataProvider).isSecurity();
        } else {
            if(jrptDataProvider instanceof JetRptNewTable) {
                ret=((JetRptNewTable)jrptDataProvider).isSecurity();
            }
        }
        return ret;
    }

    /**
     * Returns null only when the children vector itself is null; an existing vector is expected to
     * hold at least one group.
     */
    private Group firstChild(Group parent) {
        Vector children=parent.getChildren();
        if(children!=null) {
            return (Group)children.get(0);
        }
        return null;
    }

    /**
     * For a parallel model, picks the branch whose index matches, whether it is the model itself
     * or one of its siblings, and returns the model that follows it. Returns null when no branch
     * matches. Any other model simply yields its next model.
     */
    private GroupModel nextModelForBranch(GroupModel model, int branchIndex) {
        GroupModel ret=null;
        if(model instanceof ParaGroupModel) {
            ParaGroupModel pgm=(ParaGroupModel)model;
            ParaGroupModel match_branch_pgm=null;
            if(pgm.getBranchIdx()==branchIndex) {
                return pgm.nextGroupModel();
            }
            Vector branches= pgm.getSiblings();
            if(branches!=null && branches.size()>0) {
                for(int i=0;i<branches.size();i++) {
                    ParaGroupModel p=(ParaGroupModel)branches.get(i);
                    if(p.getBranchIdx()==branchIndex) {
                        match_branch_pgm=p;
                        break;
                    }
                }
                if(match_branch_pgm!=null) {
                    ret= match_branch_pgm.nextGroupModel();
                }
            }
        } else {
            return model.nextGroupModel();
        }
        return ret;
    }

    /**
     * The PLS tree covers the whole root tree, and the level asked for is the model following the
     * clicked group's owner on the requested branch. The branch index sent to PLSProcessor is -1
     * unless that next model is parallel.
     */
    private List getSecuredChildren(Group rootGroup, int[][] nodeIndex, int branchIndex) throws DSException {
        PLSInfo[] plsInfos=collectPlsInfos(rootGroup);
        JGroupTreePLS gTreePLS=new JGroupTreePLS(rootGroup, plsInfos);
        Group clickedGroup=rootGroup.peek(nodeIndex,true);
        Group ownerG=findOwnerGroup(clickedGroup);
        GroupModel nextSibling=nextModelForBranch(ownerG.getGroupModel(),branchIndex);
        int branchIdx=-1;
        int groupIndex=nextSibling.getGroupIndex();
        if(nextSibling instanceof ParaGroupModel) {
            branchIdx=((ParaGroupModel)nextSibling).getBranchIdx();
        }
        return PLSProcessor.getGroupByValueList(gTreePLS, branchIdx, groupIndex, this.mainRptSetEngine.getUserName(), JRptSetEngine.getSecurityData());
    }

    /**
     * Unsecured go-to: returns the children of the owner, or of the owner's sibling on the
     * requested branch. Returns null when no branch matches, which toBrowseInfos turns into an
     * empty array.
     */
    private List getBranchChildren(Group rootGroup, int[][] nodeIndex, int branchIndex) throws DSException {
        Group clickedGroup=rootGroup.peek(nodeIndex,true);
        Group ownerG=findOwnerGroup(clickedGroup);
        if(ownerG.getBranchIdx()==branchIndex) {
            return ownerG.getChildren();
        } else {
            Vector branchGroups=ownerG.getSiblings();
            if(branchGroups!=null) {
                for(int i=0,cnt=branchGroups.size();i<cnt;i++) {
                    Group bGroup=(Group)branchGroups.get(i);
                    if(bGroup.getBranchIdx()==branchIndex) {
                        return bGroup.getChildren();
                    }
                }
            }
        }
        return null;// branchGroup not found.
    }

    /**
     * Lists every available group at the level of the clicked group's parent. The search is
     * limited to the area below topGroup, the nearest ancestor of the clicked group that sits on
     * the panel's level or on one of its parallel levels. Each result keeps the path built during
     * the walk, rather than one computed again from the group.
     */
    private BrowseInfo[] getGoUpInfos(Group rootGroup, int[][] nodeIndex, JetRptDataContainer container) throws DSException {
        Group clickedGroup=rootGroup.peek(nodeIndex,true);
        Group upLevel=clickedGroup.getParent();
        GroupModel panelModel=findPanelGroupModel(rootGroup.getGroupModel(),container);
        int[] indexes=groupIndexes(panelModel, true);
        Group topGroup=findAncestorMatching(clickedGroup, indexes);
        ArrayList<GroupInfo> matchedGroups=new ArrayList<GroupInfo>();
        int groupIndex=upLevel.getGroupModel().getGroupIndex();
        boolean self=false;
        GroupInfo clickedInfo=new GroupInfo();
        // The root's path starts with a single level: its own branch index and group number.
        fillGroupInfo(rootGroup, clickedInfo, null);
        if(rootGroup.getGroupModel().getGroupIndex()==groupIndex && self) {
            matchedGroups.add(clickedInfo);
        }
        collectGroupInfos(rootGroup, topGroup, clickedInfo, matchedGroups, groupIndex, self);
        BrowseInfo[] ret=new BrowseInfo[matchedGroups.size()];
        for(int i=0,cnt=ret.length;i<cnt;i++) {
            GroupInfo gi=matchedGroups.get(i);
            Group gp=gi.group;
            int[][] inde=gi.indexes;
            String sectionName=null;
            JetRptGroupPanel panel=(JetRptGroupPanel)gp.getGroupModel().getModelCreater();
            if(panel!=null) {
                sectionName=panel.getInstName();
            }
            ret[i]=new BrowseInfo(gi.group.getGroupValue(), inde, sectionName);
        }
        return ret;
    }

    /**
     * Secured go-up: asks PLSProcessor for the values on the level and branch of the clicked
     * group's parent, across the whole root tree.
     */
    private List getDataFromGroup(Group rootGroup, int[][] nodeIndex, JetRptDataContainer container) throws DSException {
        Group clickedGroup=rootGroup.peek(nodeIndex,true);
        Group parentGroup=clickedGroup.getParent();
        int groupIndex=parentGroup.getGroupModel().getGroupIndex();
        int branchIndex=parentGroup.getBranchIdx();
        PLSInfo[] plsInfos=collectPlsInfos(rootGroup);
        JGroupTreePLS gTreePLS=new JGroupTreePLS(rootGroup, plsInfos);
        return PLSProcessor.getGroupByValueList(gTreePLS, branchIndex, groupIndex, this.mainRptSetEngine.getUserName(), JRptSetEngine.getSecurityData());
    }

    /**
     * Same owner-and-branch lookup as getBranchChildren, used here for go-down. It returns null
     * when no branch index matches.
     */
    private List getSiblingChildren(Group rootGroup, int[][] nodeIndex, int branchIndex) throws DSException {
        Group clickedGroup=rootGroup.peek(nodeIndex,true);
        Group ownerG=findOwnerGroup(clickedGroup);
        if(ownerG.getBranchIdx()==branchIndex) {
            return ownerG.getChildren();
        } else {
            Vector branchGroups=ownerG.getSiblings();
            if(branchGroups!=null) {
                for(int i=0,cnt=branchGroups.size();i<cnt;i++) {
                    Group bGroup=(Group)branchGroups.get(i);
                    if(bGroup.getBranchIdx()==branchIndex) {
                        return bGroup.getChildren();
                    }
                }
            }
        }
        return null;// branchGroup not found.
    }

    /**
     * Unlike getSecuredChildren, the PLS tree is rooted at the clicked group, so only values below
     * it are offered. The model following the owner on the requested branch is still found from
     * the owner.
     */
    private List getSecuredBranchChildren(Group rootGroup, int[][] nodeIndex, int branchIndex) throws DSException {
        PLSInfo[] plsInfos=collectPlsInfos(rootGroup);
        Group clickedGroup=rootGroup.peek(nodeIndex,true);
        JGroupTreePLS gTreePLS=new JGroupTreePLS(clickedGroup, plsInfos);
        Group ownerG=findOwnerGroup(clickedGroup);
        GroupModel nextSibling=nextModelForBranch(ownerG.getGroupModel(),branchIndex);
        int branchIdx=-1;
        int groupIndex=nextSibling.getGroupIndex();
        if(nextSibling instanceof ParaGroupModel) {
            branchIdx=((ParaGroupModel)nextSibling).getBranchIdx();
        }
        return PLSProcessor.getGroupByValueList(gTreePLS, branchIdx, groupIndex, this.mainRptSetEngine.getUserName(), JRptSetEngine.getSecurityData());
    }

    /**
     * Returns the values a go-to can jump to at the level below the clicked node on the chosen
     * branch. Security decides whether PLSProcessor filters these values or the tree children are
     * taken as they are.
     */
    public BrowseInfo[] getGoToValues(String rptName, String engineKeyword, String sectionName, int rootIndex, int[][] nodeIndex, int branchIndex) throws DSException, JRScheduleException, JRStopEngineException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"DataHelper.getGoToValues()..., rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+rootIndex+" groupNodeIndex: "+Tools.toString(nodeIndex)+" branchIndex: "+branchIndex);
        }
        JReportEngine reportEngine= getRptViewCenter(getRptViewCenter(rptName), engineKeyword).getReportViewEngine();
        JetRptDataContainer dataContainer=(JetRptDataContainer)reportEngine.getReport().nameToObject(sectionName);
        boolean hasSecurity= hasSecurity(dataContainer);
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"Has page level formula: "+hasSecurity);
        }
        Group rootGroup= reportEngine.getGroupTree(dataContainer, rootIndex);
        List<Group> children=null;
        if(hasSecurity) {
            children=getSecuredChildren(rootGroup,nodeIndex,branchIndex);
        } else {
            children=getBranchChildren(rootGroup,nodeIndex,branchIndex);
        }
        BrowseInfo[] ret= toBrowseInfos(children, BROWSE_TYPE_GO_TO);
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"End of DataHelper.getGoToValues(), return values: "+(ret==null ? "null" : String.valueOf(ret.length)));
        }
        return ret;
    }

    /**
     * Secured containers list the parent level's values through PLSProcessor. Others search the
     * tree below the nearest panel-level ancestor, so the two paths can return different sets of
     * groups.
     */
    public BrowseInfo[] getGoUpValues(String rptName, String engineKeyword, String sectionName, int rootIndex, int[][] nodeIndex) throws DSException, JRScheduleException, JRStopEngineException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"DataHelper.getGoUpValues()..., rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+rootIndex+" groupNodeIndex: "+Tools.toString(nodeIndex));
        }
        JReportEngine reportEngine= getRptViewCenter(getRptViewCenter(rptName), engineKeyword).getReportViewEngine();
        JetRptDataContainer dataContainer=(JetRptDataContainer)reportEngine.getReport().nameToObject(sectionName);
        boolean hasSecurity= hasSecurity(dataContainer);
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"Has page level formula: "+hasSecurity);
        }
        Group rootGroup=reportEngine.getGroupTree(dataContainer, rootIndex);
        BrowseInfo[] ret=null;
        if(hasSecurity) {
            List<Group> groups=getDataFromGroup(rootGroup,nodeIndex,dataContainer);
            ret= toBrowseInfos(groups,BROWSE_TYPE_GO_UP);
        } else {
            ret=getGoUpInfos(rootGroup,nodeIndex,dataContainer);
        }
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"End of DataHelper.getGoUpValues(), return values: "+(ret==null ? "null" : String.valueOf(ret.length)));
        }
        return ret;
    }

    /**
     * Lists one entry per branch under the clicked group's owner. Each entry is the first child of
     * the owner or of one of its siblings, given by group-by name and branch index. Branches
     * without children are left out, and a lone owner without children gives an empty array.
     */
    public BrowseInfo[] getGoDownBranches(String rptName, String engineKeyword, String sectionName, int rootIndex, int[][] nodeIndex) throws DSException, JRScheduleException, JRStopEngineException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"DesignServiceImpl.getGoDownBranches()..., rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+rootIndex+" groupNodeIndex: "+Tools.toString(nodeIndex));
        }
        JReportEngine reportEngine= getRptViewCenter(getRptViewCenter(rptName), engineKeyword).getReportViewEngine();
        JetRptDataContainer dataContainer=(JetRptDataContainer)reportEngine.getReport().nameToObject(sectionName);
        BrowseInfo[] ret=new BrowseInfo[0];
        Group rootGroup=reportEngine.getGroupTree(dataContainer, rootIndex);
        Group clickedGroup=rootGroup.peek(nodeIndex,true);
        Group ownerG=findOwnerGroup(clickedGroup);
        Vector siblings=ownerG.getSiblings();
        if(siblings!=null) {
            Group first=firstChild(ownerG);
            ArrayList list=new ArrayList();
            if(first!=null) {
                list.add(new BrowseInfo(first.getGroupByName(), first.getBranchIdx()));
            }
            for(int i=0,cnt=siblings.size();i<cnt;i++) {
                first=firstChild((Group)siblings.get(i));
                if(first==null) {
                    continue;
                }
                list.add(new BrowseInfo(first.getGroupByName(),first.getBranchIdx()));
            }
            ret=new BrowseInfo[list.size()];
            for(int i=0,cnt=ret.length;i<cnt;i++) {
                ret[i]=(BrowseInfo)list.get(i);
            }
            if(JRLog.isTrace(6)) {
                JRLog.trace(6,"End of DesignServiceImpl.getGoDownBranches(), return: "+Tools.toString(ret));
            }
            return ret;
        } else {
            Group first=firstChild(ownerG);
            if(first!=null) {
                ret=new BrowseInfo[1];
                ret[0]=new BrowseInfo(first.getGroupByName(), first.getBranchIdx());
                if(JRLog.isTrace(6)) {
                    JRLog.trace(6,"End of DesignServiceImpl.getGoDownBranches(), return: "+Tools.toString(ret));
                }
                return ret;
            }
        }
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"End of DesignServiceImpl.getGoDownBranches(), return: "+Tools.toString(ret));
        }
        return ret;
    }

    /**
     * Lists the groups of the requested branch under the clicked group's owner. With security on,
     * the list is limited to the clicked group's subtree and filtered for the current user.
     */
    public BrowseInfo[] getGoDownValues(String rptName, String engineKeyword, String sectionName, int rootIndex, int[][] nodeIndex, int branchIndex) throws DSException, JRScheduleException, JRStopEngineException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"DataHelper.getGoDownValues()..., rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+rootIndex+" groupNodeIndex: "+Tools.toString(nodeIndex)+" branchIndex: "+branchIndex);
        }
        JReportEngine reportEngine= getRptViewCenter(getRptViewCenter(rptName), engineKeyword).getReportViewEngine();
        JetRptDataContainer dataContainer=(JetRptDataContainer)reportEngine.getReport().nameToObject(sectionName);
        boolean hasSecurity= hasSecurity(dataContainer);
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"Has page level formula: "+hasSecurity);
        }
        List<Group> siblings=null;
        Group rootGroup=reportEngine.getGroupTree(dataContainer, rootIndex);
        if(hasSecurity) {
            siblings=getSecuredBranchChildren(rootGroup,nodeIndex,branchIndex);
        } else {
            siblings=getSiblingChildren(rootGroup,nodeIndex,branchIndex);
        }
        BrowseInfo[] ret= toBrowseInfos(siblings,BROWSE_TYPE_GO_DOWN);
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,"End of DataHelper.getGoDownValues(), return values: "+(ret==null ? "null" : String.valueOf(ret.length)));
        }
        return ret;
    }

    /**
     * The engine comes straight from the main report set engine rather than through the view
     * centers. When no go-to state is stored for the section, the group is processed with an empty
     * GoToInfo.
     */
    public ResultSet getGoToActionResultSet(String rptName, String engineKeyword, String sectionName, int rootIndex, int[] rootNodeIndex, DbValue[] bookmarkValues, boolean forceBReadToEnd) throws DSException, JRScheduleException, JRStopEngineException {
        JReportEngine reportEngine= this.mainRptSetEngine.getReportViewEngine(rptName, engineKeyword);
        JetRptDataContainer dataContainer= (JetRptDataContainer)reportEngine.getReport().nameToObject(sectionName);
        Group rootGroup=reportEngine.getGroupTree(dataContainer, rootIndex);
        GoToInfo goToInfo= reportEngine.getReportViewCenter().getGotoInfo(sectionName);
        if(goToInfo==null) {
            goToInfo=new GoToInfo();
        }

        GoProcessor gProcessor=new GoProcessor();
        gProcessor.doProcess(goToInfo, rootGroup, null, false);
        // The result set is built from the processed group with a fresh GoToInfo holding the
        // requested node, bookmarks and read-to-end flag.
        ResultSet ret= GroupTool.getDataFromGroup(rootGroup, new GoToInfo(rootNodeIndex, bookmarkValues, forceBReadToEnd));
        return ret;
    }

}
