/*
 * Holds a tree of data container instance names, where each node keeps its name, a parent link and
 * an ordered Vector of children, and exposes them through ITreeNode. The tree is built by
 * constructing each node with its parent and then adding it to that parent's children. Only a
 * root, a node with no parent, can be cloned; the clone rebuilds every node, so the copy has its
 * own parent links. findNode and findByInstName both search descendants depth-first in child order
 * and return the first match.
 */
package jet.rptservice.pub;

import java.util.Vector;

import jet.rptservice.util.ITreeNode;

public class DataConatinerStructureNode implements ITreeNode {
    private String instName = null;
    private DataConatinerStructureNode parent = null;
    private Vector children = new Vector();

    /**
     * Returns null instead of throwing when called on a non-root node, because clone refuses
     * those.
     */
    public DataConatinerStructureNode cloneIt() {
        try {
            return (DataConatinerStructureNode)this.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Rebuilds the whole subtree: the copy gets new nodes whose parents point into the copy, while
     * the name strings are shared with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        if (!isRoot()) {
            throw new CloneNotSupportedException("should clone from root node");
        }

        DataConatinerStructureNode object = new DataConatinerStructureNode(this.instName, null);
        copyChildren(this.children, object);
        return object;
    }

    /**
     * Copies in pre-order: each new child is created with pr as its parent and appended before its
     * own children are copied under it, so sibling order is kept at every level.
     */
    private void copyChildren(Vector cd, DataConatinerStructureNode pr) {
        if (cd.size() <= 0) return;

        Vector chd = pr.children;
        for (int i = 0; i < cd.size(); i++) {
            DataConatinerStructureNode child = new DataConatinerStructureNode(
                    ((DataConatinerStructureNode)cd.get(i)).instName, pr);
            chd.add(child);
            copyChildren(((DataConatinerStructureNode)cd.get(i)).children, child);
        }
    }

    public DataConatinerStructureNode(String instName, DataConatinerStructureNode parent) {
        this.instName = instName;
        this.parent = parent;
    }

    /**
     * Only appends to the list; a node's parent is fixed by its constructor, so callers must build
     * the node with this node as parent, or getParent and isRoot will not match the tree.
     */
    public void addChildren(DataConatinerStructureNode node) {
        children.addElement(node);
    }

    public ITreeNode getChildAt(int childIndex) {
        return (ITreeNode)children.elementAt(childIndex);
    }

    public int getChildIndex(ITreeNode node) {
        return children.indexOf(node);
    }

    public int getChildrenCount() {
        return children.size();
    }

    public ITreeNode getParent() {
        return parent;
    }

    public String getDataContainerInstName() {
        return instName;
    }

    public DataConatinerStructureNode[] getChildren() {
        if (children == null) return null;

        return (DataConatinerStructureNode[])
                children.toArray(new DataConatinerStructureNode[children.size()]);
    }

    /**
     * Searches descendants only, never this node itself; each child's name is tested before its
     * subtree, and only then the next sibling. For a root with children A (which has child C) and
     * B, findNode("C") checks A, then finds C inside A without visiting B.
     */
    public DataConatinerStructureNode findNode(String instName) {
        for (int i = 0; i < children.size(); i++) {
            DataConatinerStructureNode child = (DataConatinerStructureNode) children.get(i);
            if (child.instName.equals(instName)) return child;
            DataConatinerStructureNode found = child.findNode(instName);
            if (found != null) return found;
        }
        return null;
    }

    public boolean isLeaf() {
        if (children.size() == 0) return true;
        return false;
    }

    public boolean isRoot() {
        if (parent == null) return true;
        return false;
    }

    /**
     * Uses the same depth-first order as findNode, but a null child name matches a null argument
     * instead of calling equals. A leaf returns null at once.
     */
    DataConatinerStructureNode findByInstName(String instName) {
        if (isLeaf()) return null;

        DataConatinerStructureNode node = null;
        for (int i = 0; i < children.size(); i++) {
            DataConatinerStructureNode child = (DataConatinerStructureNode)children.elementAt(i);
            if (child.instName == null ? instName == null : child.instName.equals(instName)) {
                node = child;
                break;
            } else {
                DataConatinerStructureNode descendant = child.findByInstName(instName);
                if (descendant != null) {
                    node = descendant;
                    break;
                }
            }
        }
        return node;
    }
}
