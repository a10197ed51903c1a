package toolkit.db.query.parser;

/**
 * Base of all query tree nodes: keeps the parent, the children in order, and the node id, which
 * names the node kind (QueryParserTreeConstants.jjtNodeName).
 */
public class SimpleNode implements Node {
	protected Node parent;
	protected Node[] children;
	protected int id;

	public SimpleNode(int i) {
		id = i;
	}

	public SimpleNode(QueryParser p, int i) {
		this(i);
	}

	public void jjtOpen() {
	}

	public void jjtClose() {
	}

	public void jjtSetParent(Node n) {
		parent = n;
	}

	public Node jjtGetParent() {
		return parent;
	}

	public void jjtAddChild(Node n, int i) {
		if (children == null) {
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node c[] = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i) {
		return children[i];
	}

	public int jjtGetNumChildren() {
		return (children == null) ? 0 : children.length;
	}

	public void jjtRemoveChild(Node n) {
		for (int i = 0; i < jjtGetNumChildren(); i++) {
			if (children[i] == n) {
				Node c[] = new Node[children.length - 1];
				System.arraycopy(children, 0, c, 0, i);
				System.arraycopy(children, i + 1, c, i, children.length - i - 1);
				children = c;
				return;
			}
		}
	}

	public void jjtRemoveChild(int i) {
		Node c[] = new Node[children.length - 1];
		System.arraycopy(children, 0, c, 0, i);
		System.arraycopy(children, i + 1, c, i, children.length - i - 1);
		children = c;
	}

	/**
	 * The node kind's name. Nodes that keep text add it after a colon.
	 */
	public String toString() {
		return QueryParserTreeConstants.jjtNodeName[id];
	}

	public String toString(String prefix) {
		return prefix + toString();
	}

	/**
	 * Prints this node on one line and then each child, indented by one more space per level.
	 */
	public void dump(String prefix) {
		System.out.println(toString(prefix));
		for (int i = 0; i < jjtGetNumChildren(); ++i) {
			SimpleNode n = (SimpleNode)children[i];
			if (n != null) {
				n.dump(prefix + " ");
			}
		}
	}

}
