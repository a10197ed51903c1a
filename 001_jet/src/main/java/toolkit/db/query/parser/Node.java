package toolkit.db.query.parser;

/**
 * A node of the parsed query tree. JJTQueryParserState links nodes to their parent and children
 * as their scopes close.
 */
public interface Node {

	/**
	 * Called when the node's scope is opened, before any child is added.
	 */
	public void jjtOpen();

	/**
	 * Called when all children have been added.
	 */
	public void jjtClose();

	public void jjtSetParent(Node n);

	public Node jjtGetParent();

	/**
	 * Puts the node at position i among the children, growing the child list as needed.
	 */
	public void jjtAddChild(Node n, int i);

	public Node jjtGetChild(int i);

	public int jjtGetNumChildren();

	/**
	 * Removes the given child, if it is one; the children after it move up one place.
	 */
	public void jjtRemoveChild(Node n);

}
