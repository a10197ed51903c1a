package toolkit.db.query.parser;

/**
 * A MODULE.name table reference with an optional alias. Only the name after the prefix is kept.
 */
public class ASTLocalTableReference extends ASTTableReferenceAbstract {
	private String objectName;
	private String aliasName;

	public ASTLocalTableReference(int id) {
		super(id);
	}

	public ASTLocalTableReference(QueryParser p, int id) {
		super(p, id);
	}

	public void C(Token objectName) {
		this.objectName = objectName.image;
	}

	public void B(Token alias) {
		aliasName = alias.image;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getQualifiedName() {
		return objectName;
	}

}
