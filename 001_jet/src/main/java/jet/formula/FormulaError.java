/*
 * Records one message about a formula: its name, line, column, text, and whether it is an error
 * (0) or warning (1). No member changes after construction. toString renders, for example, "F1(3 ,
 * 7): bad token".
 */
package jet.formula;

public class FormulaError {
	public static final int MSG_TYPE_ERROR = 0;
	public static final int MSG_TYPE_WARNING = 1;

	private int msgType;
	private String formulaName;
	private int line;
	private int column;
	private String errorMessage;

	public int getMsgType(){
		return msgType;
	}

	public FormulaError(String formulaName, int line, int column, String errorMessage, int msgType) {
		this.formulaName = formulaName;
		this.line = line;
		this.column = column;
		this.errorMessage = errorMessage;
		this.msgType = msgType;
	}

	public String formulaName() {
		return formulaName;
	}

	public int line() {
		return line;
	}

	public int column() {
		return column;
	}

	public String error() {
		return errorMessage;
	}

	public String toString() {
		return formulaName + "(" + line + " , " + column + "): " + errorMessage;
	}
}
