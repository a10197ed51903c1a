package toolkit.db.query.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Node stack of one parser. A rule opens its node's scope before parsing its parts; when the scope
 * closes, every node pushed since then becomes a child of the rule's node, which is pushed in turn.
 */
public class JJTQueryParserState {
	private List<Node> nodes = new ArrayList<Node>();
	/**
	 * Stack sizes at which the enclosing open scopes began.
	 */
	private List<Integer> marks = new ArrayList<Integer>();

	/**
	 * Number of nodes on the stack, and where the innermost open scope began.
	 */
	private int sp = 0;
	private int mk = 0;

	/**
	 * Empties the stack, dropping nodes and scopes left by an earlier parse.
	 */
	public void reset() {
		nodes.clear();
		marks.clear();
		sp = 0;
		mk = 0;
	}

	private void pushNode(Node n) {
		nodes.add(n);
		++sp;
	}

	/**
	 * Removes the top node. Popping below the innermost scope's start also leaves that scope.
	 */
	public Node popNode() {
		if (--sp < mk) {
			mk = marks.remove(marks.size() - 1).intValue();
		}
		return nodes.remove(nodes.size() - 1);
	}

	public void openNodeScope(Node n) {
		marks.add(Integer.valueOf(mk));
		mk = sp;
		n.jjtOpen();
	}

	/**
	 * Drops the nodes pushed inside the scope of n and leaves that scope.
	 */
	public void clearNodeScope(Node n) {
		while (sp > mk) {
			popNode();
		}
		mk = marks.remove(marks.size() - 1).intValue();
	}

	/**
	 * With condition true, the nodes pushed inside the scope become the children of n in the order
	 * they were pushed, and n is pushed. With false, the scope is left and n is not pushed.
	 */
	public void closeNodeScope(Node n, boolean condition) {
		if (condition) {
			int a = sp - mk;
			mk = marks.remove(marks.size() - 1).intValue();
			while (a-- > 0) {
				Node c = popNode();
				c.jjtSetParent(n);
				n.jjtAddChild(c, a);
			}
			n.jjtClose();
			pushNode(n);
		} else {
			mk = marks.remove(marks.size() - 1).intValue();
		}
	}

}
