package jet.formula;

import com.mirevo.util.loader.DynamicClassManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.JResource;
import jet.ReportEnv;
import jet.connect.DbValue;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.syntaxtree.ArrayElementExpression;
import jet.formula.syntaxtree.ArrayElements;
import jet.formula.syntaxtree.ArrayRange;
import jet.formula.syntaxtree.ArrayRangeExpression;
import jet.formula.syntaxtree.ArraySymbol;
import jet.formula.syntaxtree.AssignmentExpression;
import jet.formula.syntaxtree.BinaryExpression;
import jet.formula.syntaxtree.BoolConstant;
import jet.formula.syntaxtree.BreakStatement;
import jet.formula.syntaxtree.CompoundStatement;
import jet.formula.syntaxtree.ConstantExpression;
import jet.formula.syntaxtree.ContinueStatement;
import jet.formula.syntaxtree.ElsePart;
import jet.formula.syntaxtree.EmptyStatement;
import jet.formula.syntaxtree.Expression;
import jet.formula.syntaxtree.ExpressionStatement;
import jet.formula.syntaxtree.FloatConstant;
import jet.formula.syntaxtree.ForExpression;
import jet.formula.syntaxtree.ForIncrement;
import jet.formula.syntaxtree.ForInit;
import jet.formula.syntaxtree.ForStatement;
import jet.formula.syntaxtree.FormulaSymbol;
import jet.formula.syntaxtree.Function;
import jet.formula.syntaxtree.FunctionExpression;
import jet.formula.syntaxtree.IfElseStatement;
import jet.formula.syntaxtree.IfPart;
import jet.formula.syntaxtree.ImportStatement;
import jet.formula.syntaxtree.IntConstant;
import jet.formula.syntaxtree.ParameterList;
import jet.formula.syntaxtree.ParenthesExpression;
import jet.formula.syntaxtree.Range;
import jet.formula.syntaxtree.ReturnStatement;
import jet.formula.syntaxtree.SelectCase;
import jet.formula.syntaxtree.SelectCaseList;
import jet.formula.syntaxtree.SelectLabel;
import jet.formula.syntaxtree.SelectList;
import jet.formula.syntaxtree.SelectStatement;
import jet.formula.syntaxtree.SpecialVarExpression;
import jet.formula.syntaxtree.SpecialVariable;
import jet.formula.syntaxtree.Statement;
import jet.formula.syntaxtree.StatementList;
import jet.formula.syntaxtree.StringConstant;
import jet.formula.syntaxtree.SubRange;
import jet.formula.syntaxtree.SubscriptExpression;
import jet.formula.syntaxtree.SumFunction;
import jet.formula.syntaxtree.Symbol;
import jet.formula.syntaxtree.TypeCastExpression;
import jet.formula.syntaxtree.UnaryExpression;
import jet.formula.syntaxtree.VarDeclStatement;
import jet.formula.syntaxtree.Variable;
import jet.formula.syntaxtree.VariableExpression;
import jet.formula.syntaxtree.VariableList;
import jet.formula.syntaxtree.WhileStatement;
import jet.formula.util.UDFInfoCollector;

public class formula
{
	/**
	 * Built-in function table made from the public methods of Functions. Keys are the upper-cased
	 * method name followed by the parameter count. Each value is either one entry array or a
	 * Vector of entry arrays when overloads share a key. It is null if registration failed.
	 */
	public static Hashtable functions1 = null;
	/**
	 * Summary function table made from SumaryFuncs. Rule 155 searches it only after lookup in
	 * functions1 fails, and a match there turns the call into an aggregation.
	 */
	public static Hashtable functions2 = null;
	// function tables of imported user classes, keyed by import name
	static Hashtable udfFunctions = new Hashtable(10);

	/**
	 * Runs once at class load, so every formula instance shares both tables. registerFunctions
	 * catches its own exceptions and returns null, so a class that fails to register leaves its
	 * table null rather than reaching this catch.
	 */
	static
	{
		try
		{
			functions1 = registerFunctions(Functions.class);
			functions2 = registerFunctions(SumaryFuncs.class);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Import name of the user class whose function is being called. An empty string means the call
	 * goes to a built-in or summary function. Rule 154 sets it, rule 156 saves it on saveStack and
	 * clears it, rule 155 pops it back, and rule 133 empties it after a qualified call.
	 */
	private String currentFunc = "";

	private FormulatoJava generator;
	private lex lexer;
	private JetRptFormula jetFormula;

    /**
     * Upper-cased once in the constructor. It appears in every error message and is compared with
     * the declaring formula of global variables to detect references to other formulas.
     */
    private String formulaName;      
    
    /**
     * Collects everything learned during the parse: referenced formulas, fields, parameters,
     * globals and aggregations, the global and group-by flags, the result type and the tree. On
     * acceptance it is stored in jetFormula.formulainfo.
     */
    private FormulaInfo resultInfo =  new FormulaInfo();
    /**
     * Human-readable error text, one appended record per report call. Its contents become the
     * message of any FormulaSyntaxErrorException.
     */
    private StringBuffer errorLog = new StringBuffer(1024);
    
    /**
     * Becomes true as soon as any level-0 error is reported and never goes back to false. From
     * then on, reductions stop building syntax tree nodes, and acceptance throws instead of
     * returning.
     */
    private boolean inSumPass = false;
    
    /**
     * Operand symbols referenced by the expression being parsed. It is passed to the generator
     * with each emitted statement and cleared at expression boundaries.
     */
    private Stack symStack   = new Stack();
    /**
     * Saves the outer symStack while a nested operand list is parsed. Rules 129, 134 and 156 push
     * onto it; rules 131, 135 and 155 pop it. Pushes and pops must stay paired, because rule 156
     * also pushes currentFunc on top of the saved stack.
     */
    private Stack saveStack  = new Stack();
    /**
     * Receives the statements of the formula body. nestedStmts receives the initializer statements
     * of global declarations. Both are handed to the generator together when the input is
     * accepted.
     */
    private Vector globalStmts = new Vector();
    private Vector nestedStmts = new Vector();
    
    /**
     * Destination for every emitted statement. Rules 44/45 switch it between globalStmts and
     * nestedStmts, and the for-loop rules temporarily point it at local init and condition
     * vectors.
     */
    private Vector curStmts  = globalStmts; 

	/**
	 * Counts temporaries per data type code; newTemp numbers temporaries from it and
	 * post-increments it. Its size of 32 means a data type code must stay below 32. On acceptance
	 * the counts are folded into generator.maxtmpcnt and reset.
	 */
	public int[] tmpcnt  = new int[32];
    private VarRegisterTable varTable;
    
    /**
     * Holds the expression tree of SqlwNode objects that is stored as resultInfo.root. Binary
     * rules pop two nodes and push one combined node.
     */
    private Stack nodeStack = new Stack();
    /**
     * Starts true and is only ever set to false, by constructs the SqlwNode tree cannot represent
     * (calls, loops, variables, power, integer divide, IN and others). Once cleared it stays
     * cleared for the rest of the parse, and no root is stored.
     */
    private boolean buildTree = true;

    private int extraFlag = 1;
    /**
     * Subject of the enclosing select statement, recorded by rule 33. Rules 40 and 41 compare each
     * case label with it.
     */
    private SymbolInfo selectExpr = null;
    /**
     * Label expression of a case whose statement failed checkCaseStatement. While caseAdd is true,
     * later labels are combined with it through generator.Z using mode 1.
     */
    private SymbolInfo selectExprAlt = null;
    private boolean caseAdd = false;
    private boolean caseDefining = false;
    
    /**
     * Loop nesting depth. Rules 18/19, 26 and 28 increase it and rules 17, 27 and 29 decrease it;
     * break and continue pass it to the generator's check methods.
     */
    private int nestDepth = 0;
    /**
     * Kind of the most recent subscript range (one of the FormulatoJava RANGE constants), set by
     * rules 138 to 145 and read by rule 128 when it builds a range element access.
     */
    private int rangeKind = 0;
    
    /**
     * Syntax tree nodes kept at the same indexes as the parse value stack. The top-of-loop push
     * stores the previous reduction's result at nodes[sp].
     */
    private Symbol[] nodes = new Symbol[formula.stackSize];
    /**
     * SpecialVariable tree nodes cached by name. When a name is already a registered met field,
     * rule 160 reuses the cached node instead of resolving the name again.
     */
    private Hashtable paramCache = new Hashtable();
    /**
     * Tree node produced by the latest reduction; the next loop iteration pushes it into nodes. It
     * stays null for shifts only when the preceding reduction left it null.
     */
    private Symbol result = null;

    private ParserOption parserOption;
    private UDFInfoCollector udfCollector = new UDFInfoCollector();

	/**
	 * Builds the lexer and a per-formula variable table on top of the container's global variable
	 * table. The formula name passed to the generator is upper-cased to match formulaName.
	 */
	public formula( JetRptFormula jrFormula, FormulatoJava gen)
	{
		generator = gen;
		lexer = new lex();
		jetFormula = jrFormula;
		formulaName = jrFormula.getName().toUpperCase();
        varTable = new VarRegisterTable(jrFormula.getGVarTable());
        parserOption = jrFormula.getFormulaContainer().getParserOption();
        // When the container's parser option turns off global support, three token codes are
        // registered with the lexer as unpublished keywords.
        if (!parserOption.isSupportGlobal())
        {
            lexer.addUnPublishedKeyWord(new Integer(TK_M));
            lexer.addUnPublishedKeyWord(new Integer(TK_ZI));
            lexer.addUnPublishedKeyWord(new Integer(TK_CI));
        }
		gen.setFormulaName( formulaName);
	}
	
	/**
	 * Collects by reflection the public methods of clz that can be called from formulas. Methods
	 * declared by Object are skipped. A method is kept only if its return type and every parameter
	 * type are DbValue subtypes, so one non-DbValue parameter drops the whole method. Any
	 * exception is printed and null is returned instead of a table.
	 */
	public static final Hashtable registerFunctions(Class clz)
	{
		try
		{
		    Method[] funcs = clz.getMethods();
		    Hashtable table = new Hashtable();
		    Method m;
		    Class[] ps;
		    Class ret;
		    for (int i = 0; i < funcs.length; i++)
		    {
		        if (funcs[i].getDeclaringClass() == Object.class)
		            continue;
		        m = funcs[i];
		        ps = m.getParameterTypes();
		        ret = m.getReturnType();
		        if(!DbValue.class.isAssignableFrom(ret))
		            continue;
		        
		        // Entry layout used by findOverload and rule 155: index 0 is the return data type
		        // code, index 1 is the Java method name, and index 2 onward holds one data type
		        // code per parameter.
		        Object[] ent = new Object[ps.length+2];
		        ent[0] = new Integer(DataTypeDef.ClassToDataType(ret));
		        ent[1] = m.getName();
		        boolean valid = true;
		        for (int j = 0; j < ps.length; j++)
		        {
		            if(!DbValue.class.isAssignableFrom(ps[j]))
		            {
		                valid = false;
		                break;
		            }
		                
		            ent[j+2] = new Integer(DataTypeDef.ClassToDataType(ps[j]));
		        }
		        
		        if(valid)
		        {
		            // Including the parameter count in the key keeps overloads of different arity
		            // apart. For example, a one-argument abs and a two-argument abs land under
		            // "ABS1" and "ABS2".
		            String key = m.getName().toUpperCase() + ps.length;
		            Object old = table.get(key); 
		            // The first method for a key is stored as a bare array. A second method for
		            // the same key replaces it with a Vector holding both, and any further one is
		            // appended, so readers must handle both shapes.
		            if(old == null)
		                table.put(key, ent);
		            else if(old instanceof Vector)
		            {
		                ((Vector)old).addElement(ent);
		            }
		            else
		            {
		                Vector v = new Vector(6);
		                v.addElement(old);
		                v.addElement(ent);
		                table.put(key, v);
		            }
		        }
		    }
		    return table;
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Resolves a call by upper-cased name plus argument count. A missing key throws FML_19. For a
	 * Vector of overloads it keeps every candidate whose declared types accept the actual ones via
	 * DataTypeDef.isAssignableFrom. It then scans argument positions from the first and returns
	 * the first candidate that matches exactly at the earliest position where any exact match
	 * exists; otherwise it returns the first candidate. For a single entry it checks each position
	 * and throws one FML_21 message per mismatch.
	 */
	static Object[] findOverload(String funcName, int[] parasTypes, Hashtable functions) throws Exception
	{
	    Object o  = functions.get(funcName.toUpperCase()+parasTypes.length);
	    if(o == null)
	        throw new Exception(JResource.getMessage("FML_19", new Object[]{funcName, funcName}));
	    
	    Object[] result = null;
	    // Starts true so that a single entry with zero parameters, where the checking loop never
	    // runs, is returned.
	    boolean found = true;

	    if (o instanceof Vector)
	    {
	        Vector v = (Vector)o;
	        int size = v.size();
	        Vector candidates = new Vector(6);
	        for (int i = 0; i < size; i++)
	        {
	            found = true;
	            Object[] os = (Object[])v.elementAt(i);
	            for (int j = 0; j < parasTypes.length; j++)
	            {
	                if (! DataTypeDef.isAssignableFrom( ((Integer)os[j+2]).intValue(), parasTypes[j]))
	                {
	                    found = false;
	                    break;
	                }
	            }
	            if (found)
	                candidates.addElement(os);
	        }
	        
	        // Example: actual types (X, Y) with candidates P(W, Y) then Q(V, Y), both accepted.
	        // Position 0 has no exact match in either, and at position 1 P matches Y first, so P
	        // is returned. With zero arguments the scan does nothing and the first candidate is
	        // returned.
	        if (candidates.size() > 0)
	        {
	            size = candidates.size();
	            int index = -1;
	            // prefer the first candidate whose parameter type matches exactly
	            for (int i = 0; i < parasTypes.length; i++)
	            {
	                index = -1;
	                for (int j = 0; j < size; j++)
	                {
	                    if ( ((Integer)(((Object[])candidates.elementAt(j)))[i+2]).intValue() == parasTypes[i])
	                    {
	                        index = j;
	                        break;
	                    }
	                }
	                if (index != -1)
	                {
	                    return (Object[])candidates.elementAt(index);
	                }
	            }
	            return (Object[])(candidates.elementAt(0));
	        }

	        {
	            // Reached when no overload accepts the arguments. The message lists every actual
	            // argument type, separated by commas.
	            String msg = JResource.getMessage("FML_20", funcName);
	            for (int i = 0; i < parasTypes.length; i++)
	            {
	                msg += DataTypeDef.toString(parasTypes[i]);
	                if(i < parasTypes.length -1)
	                    msg += " , "; 
	            }
				msg +=" )'\n";
	            throw new Exception(msg);
	        }
	    }
	    else
	        result = (Object[])o;

	    String msg = "";

	    // Every mismatching position adds its own message, so a call with two bad arguments
	    // reports both before throwing.
	    for (int j = 0; j < parasTypes.length; j++)
	    {
	        if (! DataTypeDef.isAssignableFrom( ((Integer)result[j+2]).intValue(), parasTypes[j]))
	        {
	            msg += JResource.getMessage("FML_21", new Object[]{new Integer(j + 1), funcName});
	            found = false;
	        }
	    }

	    if (found)
	        return result;
	    else
	        throw new Exception(msg);
	}
    
	/**
	 * Creates a temporary of the given data type. Its index comes from tmpcnt[type] and is then
	 * incremented, so temporaries of one type number 0, 1, 2 and so on within this formula. Its
	 * name is whatever generator.Z returns for the new symbol. Precision and scale are recorded as
	 * given, with -1 meaning unspecified.
	 */
	private final SymbolInfo newTemp( int type, int precise, int scale)
	{
		SymbolInfo sym = new SymbolInfo( null, null, type, -1,
				8, tmpcnt[type]++, true, precise, scale);

		sym.setSymName( generator.Z( sym));
		return sym;
	}
    
	/**
	 * Stores, per type, the larger of the generator's maximum and this formula's count in
	 * generator.maxtmpcnt, then resets the count. For example, a maximum of 2 and a count of 5
	 * leave 5. It is called once, when the input is accepted.
	 */
	private final void flushTmpCounts()
	{
		for( int i = 0; i < 32; i++)
		{
			generator.maxtmpcnt[i] = ((generator.maxtmpcnt[i] > tmpcnt[i])
					? generator.maxtmpcnt[i] : tmpcnt[i]);
			tmpcnt[i] = 0;
		}
	}

	/**
	 * Registers a declared variable. A global becomes a GSymbolInfo owned by this formula with the
	 * given scope, and it also marks the result as global and group-by. A local goes to the local
	 * table. If the table refuses the name (FML_22 for globals, FML_23 for locals), an error is
	 * reported and null is returned, so callers must accept a null declaration. On success it
	 * returns a clone rather than the registered object.
	 */
	private final SymbolInfo declare( boolean global, String var, int datatype,
			int precise, int scale, int scope)
	{
		SymbolInfo sym = null;
	
		if( global)
		{
            resultInfo.isGlobal = true;
            resultInfo.isGroupby = true;
			sym = new GSymbolInfo( formulaName, var, null, datatype, -1,
					4, -1, true, precise, scale);
			sym.setScope( scope);
			if( !varTable.putGVar ( (GSymbolInfo) sym))
			{
				error( JResource.getMessage("FML_22", var));
				return null;
			}
		}
		else
		{
			sym = new SymbolInfo( var, null, datatype, -1,
								3, -1, true, precise, scale);
			if( !varTable.putLVar( sym))
			{
				error( JResource.getMessage("FML_23", var));
				return null;
			}
		}
		return (SymbolInfo) sym.clone();
	}

	private Vector errors = new Vector();

	/**
	 * Reports at level 0, which also sets inSumPass.
	 */
	private final void error( String msg)
	{
		report(msg, 0);
	}
	
	// level 0 is an error, any other level a warning
	private final void report(String msg, int level)
	{
		// Level 0 is an error and sets inSumPass; any other level is a warning that leaves parsing
		// behavior unchanged.
		String prefix = null;
    	if(level == 0)
    	{
    		inSumPass = true;
    		prefix = JResource.getMessage("FML_24");
    	}
    	else
    		prefix = JResource.getMessage("FML_WARN");
    	// Each record is the formula name, an opening parenthesis, the lexer's current line, a
    	// comma and the column, followed by the localized prefix and the message.
    	errorLog.append( formulaName).append("(").append( lexer.Ln()).append(",")
    		.append( lexer.Col()).append(prefix).append(msg);
		
		// The same message with its position and level is also kept as a FormulaError, so callers
		// can read errors individually from the exception.
		FormulaError error = new FormulaError( 
			formulaName, lexer.Ln(), lexer.Col(), msg, level);
		errors.add( error);
	}

	/**
	 * Loads the class behind an import. A name without a dot is looked up in the
	 * jet.formula.javaformula package. DynamicClassManager is tried first and Class.forName
	 * second; if both fail, FML_26 is reported with the report home path. A second import under
	 * the same name is only a warning (FML_25 at level 1), while a refusal from putUserObj is an
	 * error.
	 */
	private void loadUserClass( String udfname, String classname)
	{
		Class cls = null;
        if(classname.indexOf('.') < 0)
            classname = "jet.formula.javaformula." + classname;

        DynamicClassManager dcm = DynamicClassManager.getInstance();
		try
		{
            cls = dcm.getClass(classname);
		}
		catch (Exception ex)
		{
            try{
                cls = Class.forName(classname);
            }catch(Exception e){
                error( JResource.getMessage("FML_26", 
                    new Object[]{ classname,
                                    ReportEnv.homePath,
                                    File.separator,
                                    File.separator }));
                                   
                return;
            }
		}

    	if( varTable.getUserObj( udfname)!= null)
    	{
    		report( JResource.getMessage("FML_25", udfname), 1);
    		return ;
    	}
    	
        if(varTable.putUserObj( udfname, classname))
        {
            // udfFunctions is static, so once a class is registered under an import name, later
            // formula instances see its function table under that name too.
            udfFunctions.put(udfname, registerFunctions(cls));
        }
        else{

    		error( JResource.getMessage("FML_25", udfname));
        }
	}

	/**
	 * Detects the marker symbols built by the break and continue rules (31 and 32), which carry
	 * the value "break" or "continue". The check ignores case. A symbol without a value is not a
	 * control word.
	 */
	private boolean isControlWord( SymbolInfo info)
	{
		String buf = info.getValue();
		
		if( buf == null)
			return false;
		
		buf = buf.toLowerCase();
		if( !buf.equals( "break") && !buf.equals( "continue"))
			return false;
		return true;
	}

	/**
	 * Token codes returned by the lexer and compared against shiftCheck. The constructor refers to
	 * TK_M, TK_ZI and TK_CI by name.
	 */
	static short TK_Z    = 257;
	static short TK_C    = 258;
	static short TK_B    = 259;
	static short TK_F    = 260;
	static short TK_S    = 261;
	static short TK_A    = 262;
	static short TK_E    = 263;
	static short TK_G    = 264;
	static short TK_H    = 265;
	static short TK_K    = 266;
	static short TK_L    = 267;
	static short TK_M    = 268;
	static short TK_N    = 269;
	static short TK_O    = 270;
	static short TK_P    = 271;
	static short TK_Q    = 272;
	static short TK_R    = 273;
	static short TK_T    = 274;
	static short TK_U    = 275;
	static short TK_V    = 276;
	static short TK_W    = 277;
	static short TK_X    = 278;
	static short TK_Y    = 279;
	static short TK_I    = 280;
	static short TK_Z2   = 281;
	static short TK_C2   = 282;
	static short TK_B2   = 283;
	static short TK_D    = 284;
	static short TK_F2   = 285;
	static short TK_J    = 286;
	static short TK_S2   = 287;
	static short TK_A2   = 288;
	static short TK_E2   = 289;
	static short TK_G2   = 290;
	static short TK_H2   = 291;
	static short TK_K2   = 292;
	static short TK_M2   = 293;
	static short TK_N2   = 294;
	static short TK_O2   = 295;
	static short TK_P2   = 296;
	static short TK_Q2   = 297;
	static short TK_R2   = 298;
	static short TK_T2   = 299;
	static short TK_U2   = 300;
	static short TK_V2   = 301;
	static short TK_W2   = 302;
	static short TK_X2   = 303;
	static short TK_Y2   = 304;
	static short TK_II   = 305;
	static short TK_ZI   = 306;
	static short TK_CI   = 307;
	static short TK_FORMULA_BY_UDF   = 308;
	
	static short TK_GLOBAL_VAR = 256;

	/**
	 * Exception table for states whose stateKind is -2. It is read as pairs: a pair (-1, state)
	 * opens that state's section, the following pairs are (token, action), and the section ends
	 * with a pair whose first value is negative and whose second value is the action used for any
	 * other token.
	 */
	short[] measureTable = {-1, 0, 0, 42, 59, 42, -2, 46, -1, 1, 0, -1, -2, 0, -1, 23, 59, 42, 125, 42, -2, 46, -1, 53,
			46, 154, 40, 156, -2, 153, -1, 55, 0, 42, 59, 42, -2, 46, -1, 87, 0, 42, 273, 42, 286, 42, 287, 42, 59, 42,
			125, 42, -2, 46, -1, 156, 59, 42, 125, 42, -2, 46, -1, 206, 0, 42, 273, 42, 286, 42, 287, 42, 59, 42, 125,
			42, -2, 46, -1, 243, 0, 42, 273, 42, 286, 42, 287, 42, 59, 42, 125, 42, -2, 46, -1, 255, 286, 42, 287, 42,
			125, 42, -2, 46, -1, 264, 0, 42, 273, 42, 286, 42, 287, 42, 59, 42, 125, 42, -2, 46};
	static short parameterState = 166;
	/**
	 * Upper bound checked before any computed index is used on shiftTarget, for both shifts and
	 * gotos.
	 */
	static short tableLimit = 666;
	
	/** shiftTarget table */
	short[] shiftTarget = {37, 263, 19, 40, 249, 182, 178, 36, 120, 208, 39, 265, 38, 256, 257, 172, 123, 87, 244,
			180, 95, 234, 226, 154, 170, 89, 56, 254, 113, 119, 233, 54, 4, 238, 273, 239, 156, 213, 183, 96, 105, 106,
			107, 108, 73, 247, 121, 41, 85, 71, 69, 261, 70, 109, 72, 45, 276, 237, 44, 192, 93, 92, 55, 42, 270, 177,
			111, 78, 209, 79, 275, 210, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141,
			143, 258, 23, 245, 236, 264, 248, 194, 166, 165, 85, 75, 73, 74, 155, 164, 207, 71, 69, 163, 70, 162, 72,
			161, 160, 168, 159, 171, 114, 173, 125, 176, 116, 151, 73, 78, 112, 79, 205, 71, 69, 94, 70, 88, 72, 118,
			58, 59, 60, 61, 62, 63, 64, 65, 67, 68, 152, 78, 66, 79, 188, 189, 190, 191, 153, 117, 85, 75, 175, 74, 157,
			169, 52, 240, 195, 196, 197, 198, 199, 200, 201, 202, 203, 225, 256, 257, 224, 144, 85, 75, 167, 74, 46,
			223, 204, 110, 142, 43, 90, 215, 216, 217, 218, 243, 228, 86, 20, 221, 37, 181, 262, 40, 272, 246, 235, 36,
			214, 30, 39, 211, 38, 37, 232, 212, 40, 231, 179, 124, 36, 57, 18, 39, 268, 38, 255, 16, 53, 220, 253, 54,
			222, 241, 242, 115, 206, 25, 24, 29, 3, 230, 47, 250, 54, 22, 219, 150, 15, 26, 17, 14, 21, 49, 48, 27, 28,
			227, 44, 13, 12, 11, 10, 269, 91, 271, 33, 34, 35, 31, 32, 44, 9, 8, 251, 7, 6, 50, 51, 277, 260, 5, 2, 278,
			73, 266, 184, 84, 158, 71, 69, 1, 70, 0, 72, 0, 122, 252, 73, 185, 186, 187, 0, 71, 69, 153, 70, 78, 72, 79,
			0, 80, 81, 82, 83, 76, 77, 0, 0, 73, 0, 78, 0, 79, 71, 69, 73, 70, 149, 72, 73, 71, 69, 0, 70, 71, 72, 0,
			85, 75, 72, 74, 78, 84, 79, 0, 0, 0, 0, 78, 0, 79, 85, 75, 73, 74, 174, 0, 0, 71, 69, 0, 70, 0, 72, 84, 0,
			80, 81, 82, 83, 76, 77, 85, 75, 0, 74, 78, 0, 79, 85, 75, 0, 74, 85, 75, 0, 74, 0, 80, 81, 82, 83, 76, 77,
			0, 0, 193, 0, 0, 0, 0, 0, 37, 0, 0, 40, 0, 85, 75, 36, 74, 0, 39, 0, 38, 0, 0, 0, 0, 0, 0, 0, 0, 53, 98, 99,
			97, 100, 0, 101, 102, 103, 104, 54, 73, 0, 53, 0, 0, 71, 69, 0, 70, 0, 72, 0, 229, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 44, 33, 34, 35, 31, 32, 0, 0, 0, 0, 145, 146, 147, 148, 33, 34, 35, 31, 32, 0, 0, 0, 0, 259,
			0, 0, 0, 0, 85, 75, 0, 74, 0, 0, 0, 267, 0, 0, 0, 0, 0, 0, 0, 0, 274, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 84, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 84, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80, 81, 82, 83, 76,
			77, 0, 0, 0, 0, 0, 84, 0, 0, 80, 81, 82, 83, 76, 77, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80, 81,
			82, 83, 76, 0, 0, 80, 81, 82, 83, 84, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			80, 81, 82, 83, 0, 0, 0, 0, 0, 0, 53, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33, 34, 35, 31, 32};
	/**
	 * Per-state offset that is added to the lookahead token to find a shift in shiftTarget. A
	 * value equal to noAction means the state never shifts and goes straight to reduction.
	 */
	short[] shiftBase = {-33, -1000, 3, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000,
			-1000, -1000, -1000, -231, -124, 257, -256, 91, 366, -33, -1000, -1000, 2, 1, 89, -1000, -248, -1000, -1000,
			-1000, -1000, -1000, 163, 366, 366, 366, 366, -1000, -8, -1000, -1000, -1000, 20, 84, 76, -1000, -1000,
			-1000, 80, -1000, -249, -33, -264, 78, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000,
			-1000, 366, 366, 366, 366, 366, 366, 366, 366, 366, 366, 366, 366, 366, 366, 366, 366, 176, -1000, -33,
			-234, 257, -23, -1000, -1000, -1000, -234, -1000, 243, 73, 71, 70, 68, 66, 62, 56, 55, -43, -43, -43, -43,
			-1000, 366, -233, 366, -267, 366, -33, 366, -1000, 19, -1000, -1000, -1000, -1000, -289, -72, -293, 289,
			289, -43, -43, -43, -43, -43, 313, 278, 394, 394, 394, 394, 394, 394, 285, -55, 7, -1000, 366, 366, 366,
			366, -1000, 0, -1000, -1000, -8, -1000, -1000, -33, 54, -1000, 366, 366, 366, 366, 366, 366, 366, 366, 366,
			257, -1000, -1000, 85, -1000, 63, -274, 27, 257, -249, -1000, -1000, -56, -1000, -1000, -1000, 366, 366,
			366, 366, 257, 257, 257, 257, 366, -1000, -1000, -43, -43, -43, -43, -43, -43, -43, -43, 257, -22, -1000,
			-33, -1000, 76, -1000, 366, -1000, -236, -1000, 48, 257, 257, 257, 257, -2, -1000, 257, -90, -58, -1000,
			-1000, 366, 366, -254, -1000, -1000, 257, 47, -1000, -46, 53, -294, -234, -273, -1000, 45, 257, 257, -33,
			-1000, -236, -10, -297, -1000, -1000, 52, -1000, -1000, -114, -1000, -33, 366, 6, 366, -1000, -1000, -1000,
			-59, -1000, -33, -1000, -1000, -1000, 12, 257, -1000, 257, 366, -1000, -1000, -1000, 366, 257, 257};
	/**
	 * Per-nonterminal offset into shiftTarget. The goto after a reduction adds the uncovered state
	 * plus one to it, and the entry at the offset itself is the default goto.
	 */
	short[] gotoBase = {0, 287, 278, 236, 32, 277, 272, 271, 269, 268, 258, 257, 256, 255, 247, 244, 243, 242, 239,
			55, 2, 234, 233, 28, 232, 231, 63, 228, 226, 27, 222, 220, 218, 217, 215, 214, 211, 210, 205, 204, 202, 30,
			201, 200, 198, 194, 193, 192, 191, 186, 47, 185, 184, 183, 182, 181, 180, 178, 175, 174, 171, 161, 160, 156,
			153, 133, 29};
	/**
	 * Nonterminal produced by each rule, indexed by rule number.
	 */
	short[] ruleLhs = {0, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 9, 16, 16, 17, 17, 18, 18, 12, 12, 24,
			21, 25, 22, 23, 13, 14, 27, 15, 28, 28, 29, 30, 30, 31, 31, 4, 5, 36, 6, 32, 32, 32, 38, 38, 33, 33, 33, 33,
			33, 33, 33, 33, 33, 33, 33, 34, 39, 34, 40, 40, 35, 35, 35, 37, 37, 41, 43, 41, 42, 42, 44, 44, 7, 8, 47,
			45, 48, 48, 46, 46, 10, 11, 49, 49, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
			20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 53, 54, 20, 20, 20, 57, 19,
			52, 52, 58, 58, 58, 58, 58, 58, 58, 58, 55, 55, 59, 59, 61, 61, 60, 26, 56, 50, 62, 63, 63, 63, 51, 64, 65,
			65, 66, 66};
	/**
	 * Number of right-hand-side symbols of each rule. This is how many entries a reduction pops,
	 * and it is why rule actions address their operands as stack[sp - k].
	 */
	short[] ruleLength = {0, 1, 1, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 9, 1, 1, 1, 1, 1, 1, 1, 1, 0, 5,
			0, 5, 3, 2, 2, 0, 8, 2, 1, 2, 3, 2, 1, 3, 0, 4, 0, 6, 0, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0,
			5, 0, 2, 0, 2, 1, 1, 3, 2, 0, 5, 0, 3, 0, 1, 1, 2, 0, 7, 0, 1, 0, 2, 2, 3, 1, 3, 1, 1, 1, 1, 1, 3, 3, 3, 3,
			3, 3, 3, 3, 3, 3, 2, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 4, 4, 4, 4, 4, 4, 4, 4, 1, 1, 1, 4, 0, 0, 6, 1, 3, 0, 4,
			1, 1, 3, 3, 3, 3, 2, 2, 2, 2, 1, 1, 0, 2, 1, 3, 2, 1, 1, 4, 1, 0, 1, 3, 2, 1, 3, 1, 1, 1};
	/**
	 * Validation table for shiftTarget entries. An entry is accepted only if the check value at
	 * the target state equals the token for a shift, or the negated nonterminal for a goto.
	 */
	short[] shiftCheck = {-1000, -1, -2, -3, -4, -5, -6, -7, -8, -9, -10, -11, -12, -13, -14, -15, 256, 279, -32, -20,
			-45, 281, 274, 123, -21, -22, 278, 284, 285, 268, -38, 298, 299, 295, 296, 297, 40, 33, 45, 43, 36, -50,
			-26, -51, 91, -19, -56, 271, 283, 282, 306, 307, -62, 257, 64, 59, 257, -33, 258, 259, 260, 261, 262, 263,
			264, 265, 270, 266, 267, 43, 45, 42, 47, 37, 94, 92, 304, 305, 60, 62, 300, 301, 302, 303, 276, 91, -46,
			273, 40, -20, -49, -3, 59, 59, 40, 268, -20, 260, 258, 259, 261, 263, 264, 265, 266, -20, -20, -20, -20, 61,
			-53, 46, 40, -23, 40, -25, 40, -64, -65, -66, 257, 295, -3, 280, -34, 40, -20, -20, -20, -20, -20, -20, -20,
			-20, -20, -20, -20, -20, -20, -20, -20, -20, -52, -20, -58, 291, 292, 293, 294, -3, -16, -4, -19, -26, 257,
			125, 59, -26, 41, 41, 41, 41, 41, 41, 41, 41, 41, -57, -20, -50, 257, -20, 282, -20, -3, -63, -20, 46, 295,
			-35, 91, 269, 298, 93, 275, 288, 289, 290, -20, -20, -20, -20, 59, -3, 41, -20, -20, -20, -20, -20, -20,
			-20, -20, -20, -54, 41, -24, 41, 283, 41, 44, -66, -36, 93, -39, -20, -20, -20, -20, -17, -4, -20, -27, -55,
			-59, -60, 44, 275, -47, -3, -23, -20, -37, -41, 257, -40, 44, 59, 123, 93, -61, -20, -20, -48, 272, 44, -42,
			91, 41, 298, -18, -4, -19, -28, -29, -30, 286, 287, 44, -3, -41, 61, -44, 298, 41, 125, -29, -3, -31, -20,
			58, -20, -43, 93, -3, 58, 44, -20, -20};
	/**
	 * Default action per state. A positive value is the rule to reduce, -2 means look up
	 * measureTable, and 0 means a syntax error.
	 */
	short[] stateKind = {-2, -2, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 0, 0, 79, 85, 0, 0, -2, 24, 25, 0, 0,
			0, 47, 0, 91, 92, 93, 94, 95, 0, 0, 0, 0, 0, 125, 126, 127, 129, 132, 0, 0, 0, 28, 49, 50, 0, -2, 0, -2, 0,
			62, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80, -2,
			42, 87, 0, 89, 31, 32, 0, 48, 0, 0, 0, 0, 0, 0, 0, 0, 0, 106, 114, 115, 116, 134, 0, 0, 0, 0, 0, 46, 157,
			160, 161, 163, 164, 165, 3, 0, 67, 0, 97, 98, 99, 100, 101, 102, 103, 104, 105, 107, 108, 109, 110, 111,
			112, 113, 0, 136, 137, 0, 0, 0, 0, 86, 0, 18, 19, 0, 153, 88, -2, 0, 96, 0, 0, 0, 0, 0, 0, 0, 0, 0, 130,
			133, 156, 0, 26, 0, 0, 0, 158, 0, 43, 44, 0, 69, 63, 128, 0, 0, 0, 0, 142, 143, 144, 145, 42, 90, 33, 117,
			118, 119, 120, 121, 122, 123, 124, 135, 148, 81, -2, 30, 0, 155, 0, 162, 0, 68, 65, 138, 139, 140, 141, 0,
			20, 21, 0, 0, 146, 147, 0, 0, 83, 27, 29, 159, 45, 70, 75, 0, 0, 42, 0, 131, 149, 150, 152, -2, 84, 0, 72,
			77, 64, 66, 0, 22, 23, 0, 36, -2, 0, 0, 0, 82, 71, 73, 0, 78, -2, 34, 35, 37, 0, 40, 39, 151, 0, 76, 17, 38,
			0, 74, 41};

	/**
	 * Fixed depth of the states, stack and nodes arrays. Nesting that needs more entries goes past
	 * the array bounds.
	 */
	static short stackSize = 200;
	static short noAction = -1000;

	/**
	 * Parses the whole formula in one pass and returns normally only if no error was reported.
	 * Each loop iteration pushes one entry, then either shifts a token or reduces a rule, running
	 * that rule's action before popping its right-hand side. On acceptance the generator emits the
	 * code and resultInfo is published. Errors before acceptance, or error recovery at the end of
	 * input, raise FormulaSyntaxErrorException.
	 */
	public void parse() throws FormulaSyntaxErrorException
	{
        lexer.set( jetFormula.expr.get());

		// Current declared type code. Rules 51 to 61 set it, rules 68, 69 and 76 shift it to array
		// or range codes, and declarations in rules 72 to 74 read it.
		int datatype = -1;
		// stays true while the result depends on no record or global state
		boolean pureResult = true;
		// True while a global declaration is being parsed. It decides between the global and local
		// tables in declare and which statement vector receives initializers.
		boolean isGlobalDecl = false;
		int precise = -1;
		int scale = -1;
		// Scope passed to global declarations. Rules 49/50 pick it and rule 47 resets it to 1.
		int scope = 1;

		// Semantic value that the next iteration pushes. After a shift it is the token's string;
		// after a reduction it is whatever the rule action left.
		Object buf = null;
        Object[] stack = new Object[formula.stackSize];
        short[] states = new short[formula.stackSize];
		short state = 0;
		// -1 means no lookahead has been read yet. A token is fetched only when a shift or
		// measureTable lookup needs one.
		int token = -1;
        int sp = -1;

		// Pieces of the for loop being parsed. They are plain locals rather than stack entries, so
		// an inner for loop reuses the same variables.
		Vector initStmts = null;
		String condName = null;
		Vector condStmts = null;

		// Saves curStmts while a for loop's init and condition are collected into their own
		// vectors. Rules 18/19 push and rules 22/23 pop.
		Stack nstack = new Stack();

        while(true)
        {
            // Every iteration pushes the current state with the pending value and tree node. After
            // a reduction this is the goto state carrying the rule's result.
            sp++;
            states[sp] = state;
            stack[sp] = buf;
            nodes[sp] = result;
            
            // shift if the table allows it
            short base = shiftBase[state];
            if(base > formula.noAction)
            {
                try{
					// A negative code from the lexer marks the end of input and is mapped to token
					// 0.
					if(token < 0 && (token = lexer.getToken()) < 0)
						token = 0;
                }
                catch(FormulaLexemErrorException e){
                    error(e.getMessage());
					if((token = lexer.ttype) < 0)
						token = 0;
                }
                short target;
                short next;
                // For state base b and token t, the candidate is shiftTarget[b + t]. It is taken
                // only if b + t is inside the table and shiftCheck of that target equals t;
                // otherwise the parser falls through to reduction.
                if((target = (short)(base + (short)token)) >= 0 && target < tableLimit
                   && shiftCheck[next = shiftTarget[target]] == token)
                {
                    // The shifted token's string becomes the value pushed on the next iteration,
                    // and resetting token forces a fresh read before the next shift.
                    buf = lexer.sval;
                    token = -1;
                    state = next;
                    continue;
                }
            }
            
            // default reduction, or a lookup in the exception table
            short action;
            if((action = stateKind[state]) == -2)
            {
                // A lookahead is read here only if the shift step did not already read one.
                if(token < 0)
                {
                    try{
						if((token = lexer.getToken()) < 0)
							token = 0;
						else
							buf = lexer.sval;
                    }
                    catch(FormulaLexemErrorException e){
                        error(e.getMessage());
						if((token = lexer.ttype) < 0)
							token = 0;
						else
							buf = lexer.sval;
                    }
                }
				
                int idx;
                // Finds the (-1, state) pair that opens this state's section, then steps past it
                // to the first (token, action) pair.
                for(idx = 0; measureTable[idx] != -1 || measureTable[idx+1] != state; idx += 2) {}
                idx += 2;
                while(measureTable[idx] >= 0 && measureTable[idx] != token)
                	idx += 2;

                // A negative action in the section means the input is accepted.
                if((action = measureTable[idx+1]) < 0)
                {
                	// input accepted
					if(inSumPass)
						throw new FormulaSyntaxErrorException(formulaName, errorLog.toString(), errors);

					SymbolInfo resultSym = null;
					
					if(buf != null)
					{
						resultSym = (SymbolInfo)buf;
						int retype = resultSym.getDataType();
						// The result must be a basic or array type, and two further type codes are
						// rejected explicitly.
						if(!DataTypeDef.isBasic( retype) && !DataTypeDef.isArray( retype)
							 || retype == 20 || retype == 22)
						{
							error( "Formula return type " + DataTypeDef.toString( retype) +
								" is not acceptable. Only basic formula type is acceptable.\n");
							throw new FormulaSyntaxErrorException(formulaName, errorLog.toString(), errors);
						}
						
						// A result whose ghost is -101 (as rule 80 marks an if/else where neither
						// branch yields a value) is not wrapped in another RETURN.
						if(resultSym.getGhost() != -101)
						{
	                        resultSym = generator.RETURN( resultSym);	
							generator.I(symStack, resultSym, curStmts);
						}
						
						// The result is relabeled with the formula's name. pureResult chooses
						// between the two attribute codes, and the sum flag carries over.
						resultSym.setInfo(formulaName, null, retype, -1, pureResult
										? 9 : 6, -1, resultSym.IsSum());
					}
					else
					{
						// no value: return a null string
						SymbolInfo info = newTemp( 5, -1, -1);
						resultSym = generator.RETURN(info);
						// Prepends an assignment that sets bNull on the returned temporary, so a
						// formula without a value yields a null string.
						String prevval = "((DbChar)" + resultSym.getSymName() + ").bNull = true;\n";
						resultSym.setValue(prevval + resultSym.getValue());
						
						generator.I(symStack, resultSym, curStmts);
						
						resultSym.setInfo(formulaName, null, resultSym.getDataType(), -1, pureResult
										? 9 : 6, -1, resultSym.IsSum());
					}
					
					resultInfo.formulatype = resultSym;
					
					flushTmpCounts();
                    // Emits the whole formula from the nested and global statement lists, the
                    // variable table and the source. The expression tree root is taken only if
                    // tree building stayed on.
                    generator.I( nestedStmts, globalStmts, varTable, jetFormula.expr.get());
                    if(buildTree && nodeStack.size() > 0)
                    {
                        resultInfo.root = (SqlwNode)nodeStack.pop();
                    }
                    resultInfo.setSyntaxTree(result);
                    resultInfo.parseOK = true;
					jetFormula.formulainfo = resultInfo;

					// Only warnings can remain here, because errors would have thrown above.
					// resultInfo is already published, and the exception carries a flag that is
					// true in this warning-only case.
					if(errors.size() > 0)
						throw new FormulaSyntaxErrorException(formulaName, errorLog.toString(), errors, !inSumPass);
					return;    
                }
            }
            
            // syntax error: skip to the end of the statement and reduce the error rule
            if(action == 0)
            {
                do{
                    try{
                        token = lexer.getToken();
                    }
                    catch(FormulaLexemErrorException e){
                        error(e.getMessage());
                        token = lexer.ttype;
                    }
                }
                while(token != -1 && token != 59 && token != 125);
                
                if(token < 0)
					token = 0;
                action = 16;
            }

            // Rule actions read their right-hand side from stack[sp - n + 1] to stack[sp] and
            // nodes at the same indexes; the pop happens only after the switch.
            buf = null;
            short rule = action;
            short lhs = ruleLhs[action];

            // compute the goto state
            short gotoState = (short)(gotoBase[lhs] + states[sp - ruleLength[rule]] + 1);
            if(gotoState >= tableLimit || shiftCheck[state = shiftTarget[gotoState]] != -lhs)
                state = shiftTarget[gotoBase[lhs]];

            switch(rule)
			{
			// Top-level rule: wraps the statement list into the FormulaSymbol root, which becomes
			// the syntax tree stored in resultInfo.
			case 1:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = new FormulaSymbol(formulaName, (StatementList)nodes[sp],
						jetFormula.getFormulaContainer());
				}
				break;
			// First statement of the top-level list starts a new StatementList.
			case 2:
				{
					buf = stack[sp];
					result = null;
					if(!inSumPass)
					{
						StatementList list = new StatementList();
						list.addStatement((Statement)nodes[sp]);
						result = list;
					}
				}
				break;
			// Appends a statement. The list's value becomes the newest non-null statement value,
			// with the sum flag ANDed with the previous one. A statement following one whose ghost
			// is -101 reports FML_27. The tree step keeps only the newest statement's expression
			// on nodeStack.
			case 3:
				{
					if(stack[sp] == null)
						buf = stack[sp - 2];
					else
					{
						if(stack[sp - 2] != null)
						{
							((SymbolInfo)stack[sp]).setSum(((SymbolInfo)stack[sp]).IsSum() && ((SymbolInfo)stack[sp - 2]).IsSum());
							if(((SymbolInfo)stack[sp - 2]).getGhost() == -101)
								error( JResource.getMessage("FML_27"));
						}
						buf = stack[sp];
		                if(buildTree)
		                {
		                    Object obj = nodeStack.pop();
		                    if(!nodeStack.empty())
		                    	nodeStack.pop();
		                	nodeStack.push(obj);
		                }
					}
					result = null;
					if(!inSumPass)
					{
						if(nodes[sp] == null)
						{
							result = (StatementList)nodes[sp - 2];
							break;
						}
						StatementList list = (StatementList)nodes[sp - 2];
						if(list != null)
							list.addStatement((Statement)nodes[sp]);
						result = list;
					}
				}
				break;
			case 4:
				buf = null;
				result = new EmptyStatement();
				break;
			// Statement kinds that pass their value and tree node through unchanged.
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = (Statement)nodes[sp];
				}
				break;
			// Error production reached through recovery. FML_28 is reported, and if recovery
			// consumed the rest of the source the parse ends with an exception here; otherwise
			// parsing resumes with the next statement.
			case 16:
				error( JResource.getMessage("FML_28"));
				buf = null;
				result = null;
				if(lexer.getCurrentPosition() >= jetFormula.expr.get().length())
					throw new FormulaSyntaxErrorException(formulaName, errorLog.toString(), errors);
				break;
			// Complete for statement of nine symbols: the init at sp-6, the condition at sp-4, the
			// increment at sp-2 and the body at sp. It closes the loop in curStmts and undoes the
			// depth added by rule 18 or 19.
			case 17:
				{
					generator.I( curStmts);
					nestDepth --;
					
					result = null;
            		if (!inSumPass)
            		{
            			ForInit fini = (ForInit)nodes[sp -6];
            			ForExpression fexp = (ForExpression)nodes[sp -4];
            			ForIncrement finc = (ForIncrement)nodes[sp -2];
            			Statement stmt = (Statement)nodes[sp -0];
            			
            			result = new ForStatement(fini, fexp, finc, stmt);
            		}
            	}
				break;
			// For-loop init without an expression. curStmts is saved on nstack and redirected into
			// a fresh initStmts, so init code is kept apart until rule 22/23 assembles the loop
			// header. Tree building stops for the rest of the parse.
			case 18:
				{
					buildTree = false;
					buf = null;
					nstack.push( curStmts);
					initStmts = new Vector();

					condName = null;
					curStmts = initStmts;
					
					nestDepth++;
					result = null;
	           		if (!inSumPass)
            		{   
	            		result = new ForInit(null);
            		}
				}
				break;
			// Same as rule 18, but the init assignment's value and AssignmentExpression node come
			// from the top of the stack.
			case 19:
				{
					buildTree = false;
					buf = stack[sp - 0];
					nstack.push( curStmts);
					initStmts = new Vector();

					condName = null;
					curStmts = initStmts;
					
					nestDepth++;
					result = null;
	           		if (!inSumPass)
            		{   
            			AssignmentExpression exp = (AssignmentExpression)nodes[sp - 0];
	            		result = new ForInit(exp);
            		}
				}
				break;
			// Missing for condition: condName stays null and the following increment code goes
			// into a fresh condStmts.
			case 20:
				{
					buf = null;
					
					condStmts = new Vector();
					curStmts = condStmts;
					result = null;
            		if (!inSumPass)
            		{
            			result = new ForExpression(null);
            		}
				}
				break;
			// For condition. A value whose ghost is not -100 and whose attribute is not one of 8,
			// 3, 4 or 10 is first copied into a temporary, and the copy is emitted into initStmts
			// rather than curStmts. generator.D and generator.C then yield condName. The stack
			// slot is replaced so later rules see the processed symbol.
			case 21:
				{
					buf = stack[(sp - 0)];
                    if(stack[(sp - 0)] != null)
                    {
                        SymbolInfo expr2 = (SymbolInfo)stack[sp - 0];
		                SymbolInfo expr = null;
		                try{
		                    int attr = expr2.getAttr();
		                    SymbolInfo value;
		                    if(expr2.getGhost() != -100 && attr != 8 && attr != 3 && attr != 4 && attr != 10)
		                    {
		                        SymbolInfo ret = newTemp(
		                            expr2.getDataType(), expr2.getPrecise(), expr2.getScale());
		                        value = generator.C( ret, expr2);
		                        generator.I( symStack, value, initStmts);
		                    }
		                    else
		                    {
		                        value = expr2;
		                        symStack.removeAllElements();
		                    }
		                    
		                    expr = generator.D( value);
		                    condName = generator.C( expr);
		                }catch( Exception exp){
		                	expr = null;
		                    error( exp.getMessage());
		                }
	                
	                	stack[(sp - 0)] = expr;
                    }
                    
					// The increment expression that follows is parsed with condStmts as the
					// target, so its code is collected there.
					condStmts = new Vector();
					curStmts = condStmts;
					result = null;
            		if (!inSumPass)
            		{
            			result = new ForExpression((Expression)nodes[sp - 0]);
            		}
				}
				break;
			// Loop header assembled: curStmts returns to the vector saved in rule 18/19, and the
			// generator receives the init statements, condition name and condition/increment
			// statements together.
			case 22:
				{
					buf = null;
					curStmts = (Vector)nstack.pop();
					generator.I( initStmts, condName, condStmts, curStmts);
					result = null;
            		if (!inSumPass)
            		{
            			result = new ForIncrement(null);
            		}
				}
				break;
			case 23:
				{
					buf = stack[(sp - 0)];
					curStmts = (Vector)nstack.pop();
					generator.I( initStmts, condName, condStmts, curStmts);
					
					result = null;
            		if (!inSumPass)
            		{
            			AssignmentExpression exp = (AssignmentExpression)nodes[sp - 0];
            			result = new ForIncrement(exp);
            		}
				}
				break;
			case 24:
			case 25:
				buf = stack[sp];
				result = nodes[sp];
				break;
			// Mid-rule action after a while condition (at sp-1). Only a symbol whose type field is
			// 4 starts the loop and increases nestDepth; anything else reports
			// FML_CONDITION_EXP_ERR and the loop is not opened.
			case 26:
				{
                    SymbolInfo expr = (SymbolInfo)stack[sp - 1];
                    if(expr != null)
                    {
                    	if( 4 == expr.type)
                    	{
                    		generator.beginWhileLoopStatement( expr, curStmts);
                    		nestDepth++;
                    		
                    		stack[(sp - 1)] = expr;
                    		break;
                    	}
                    	error( JResource.getMessage("FML_CONDITION_EXP_ERR"));
                    }
				}
				break;
			// End of a while loop. Nothing is closed when the condition slot (sp-3) is null. A
			// body that ends in break or continue is replaced by a fresh temporary, so the marker
			// does not leak out as the statement value.
			case 27:
				{
                	if(stack[sp - 3] == null)
						buf = null;
					else
					{
						SymbolInfo expr = (SymbolInfo)stack[sp - 0];
						
	                    if(expr == null)
                        	buf = null;
						else if( isControlWord(expr))
						{
							buf = newTemp( 5, -1, -1);
						}
						else
							buf = expr;
						
						nestDepth--;
                    	generator.endWhileLoopStatement( symStack, curStmts);
					}
					
					result = null;
					if(!inSumPass)
			        {
						Statement stmt = (Statement)nodes[sp -0];
						Expression condExp = (Expression)nodes[sp-2];
						
						result = new WhileStatement(condExp, stmt, 0);
			        }
				}
				break;
			// Start of a loop whose condition comes after the body. The depth increases before the
			// body, so break and continue inside it pass the check.
			case 28:
				{
					nestDepth++;
					generator.beginLoopWhileStatement( curStmts);
				}
				break;
			// End of that loop: the body value is at sp-2 and the condition at sp. An empty body
			// gets a placeholder symbol recording the current statement count; otherwise the
			// body's ghost is set to that count unless it is -101.
			case 29:
				{
					SymbolInfo condSym = (SymbolInfo)stack[sp - 0];
                	if(condSym == null)
						buf = null;
					else
					{
						SymbolInfo ret = (SymbolInfo)stack[sp - 2];
						
						if(ret == null)
                            buf = new SymbolInfo( null, null, 0, curStmts.size(),
							5, -1, true);
	                    else if( isControlWord(ret))
						{
                            buf = newTemp(5, -1, -1);
						}
						else
						{
	                        if(ret.getGhost() != -101)
	                            ret.setGhost( curStmts.size());
                            buf = ret;
						}
                        
						nestDepth--;
						generator.endLoopWhileStatement( condSym, curStmts);
					}
					
					result = null;
					if(!inSumPass)
			        {
						Statement stmt = (Statement)nodes[sp -2];
						Expression condExp = (Expression)nodes[sp-0];
						
						result = new WhileStatement(condExp, stmt, 1);
			        }
				}
				break;
			case 30:
				buf = (SymbolInfo)stack[sp - 1];
				result = null;
				if(!inSumPass)
				{
					result = nodes[sp - 1];
				}
				break;
			// break is checked against nestDepth; a failure is reported and leaves a null value.
			// On success a marker symbol with value "break" is emitted after clearing symStack, so
			// no pending operands are attached to it.
			case 31:
				{
					try
					{
						generator.checkBreakStatement(nestDepth);
						
						SymbolInfo expr = new SymbolInfo( null, null,
						 1, -1, 5, -1, true);
						expr.setValue( "break");
				
						symStack.removeAllElements();
						generator.I( symStack, expr, curStmts);
						buf = expr;
					}
					catch(Exception e)
					{
						error( e.getMessage());
						buf = null;
					}
					
					result = null;
					if(!inSumPass)
					{
						result = new BreakStatement();
					}
				}
				break;
			// Same as rule 31, using the continue check and a "continue" marker.
			case 32:
				{
					try
					{
						generator.checkContinueStatement(nestDepth);
					
						SymbolInfo expr = new SymbolInfo( null, null,
						 1, -1, 5, -1, true);
						expr.setValue( "continue");
						symStack.removeAllElements();
						generator.I( symStack, expr, curStmts);
						buf = expr;
					}
					catch(Exception e)
					{
						error( e.getMessage());
						buf = null;
					}
					
					result = null;
					if(!inSumPass)
					{
						result = new ContinueStatement();
					}
				}
				break;
			// Mid-rule action that records the select subject before the case list is parsed, so
			// every label can be compared with it.
			case 33:
				{
					selectExpr = (SymbolInfo)stack[sp - 1];
				}
				break;
			// Whole select statement: the subject is at sp-5 and the case list at sp-1.
			// caseDefining is reset so the next select starts without an open case.
			case 34:
				{
					buf = stack[sp - 1];
					caseDefining = false;
					
					result = null;
					if(!inSumPass)
					{
						SymbolInfo exp = (SymbolInfo)stack[sp -5];
						SelectCaseList caseList = (SelectCaseList)nodes[sp - 1];
						result = new SelectStatement(exp.getSymName(), caseList);
					}
				}
				break;
			// Appends a case. The list's value is the newest case statement value, or the earlier
			// value when the new case produced none.
			case 35:
				{
					SymbolInfo caseList = (SymbolInfo)stack[sp - 1];
					SymbolInfo caseStmt = (SymbolInfo)stack[sp - 0];
					
					if( caseStmt == null)
						buf = caseList;
					else
						buf = caseStmt;
					
					result = null;
					if(!inSumPass)
					{
						SelectCase selCase = (SelectCase)nodes[sp -0];
						SelectCaseList caseListNode = (SelectCaseList)nodes[sp - 1];
						if(caseListNode ==null)
						{
							caseListNode = new SelectCaseList(selCase);
						}
						else
						{
							caseListNode.addSelectCase(selCase);
						}
						result = caseListNode;
					}
				}
				break;
			case 36:
				{
					buf = stack[sp - 0];
					
					result = null;
					if(!inSumPass)
					{
						SelectCase selCase = (SelectCase)nodes[sp -0];
						result = new SelectCaseList(selCase);
					}
				}
				break;
			// Label and statement of one case. If checkCaseStatement rejects the statement, the
			// last emitted statement is removed and the label is kept in selectExprAlt with
			// caseAdd set, so later labels are combined with it.
			case 37:
				{
                	SymbolInfo caseStmt = (SymbolInfo)stack[sp - 0];
                    SymbolInfo caseTest = (SymbolInfo)stack[sp - 1];
                	
                	try{
                		generator.checkCaseStatement(caseStmt);
                		caseDefining = true;
                		caseAdd = false;
	            		generator.endCaseStatement(curStmts, caseDefining);
	            		buf = caseStmt;
                	}
                	catch(Exception e){
                		error(e.getMessage());	
                		if(curStmts.size() > 0)
							curStmts.remove( curStmts.size() -1);
						caseDefining = false;
                		selectExprAlt = caseTest;
						caseAdd = true;
						
						buf = null;
                	}
                	
                	result = null;
					if(!inSumPass)
					{
						SelectLabel label = (SelectLabel)nodes[sp - 1];
						Statement caseStmtNode = (Statement)nodes[sp -0];
						result = new SelectCase(label, caseStmtNode);
					}
				}
				break;
			// A label list opens a case through buildCaseStatement. caseDefining passes whether a
			// case is already open, and it becomes true afterwards.
			case 38:
				{
					SymbolInfo caseTest = (SymbolInfo)stack[sp - 1];
					
					if(caseTest!= null)
					{
						generator.buildCaseStatement("case", caseTest, curStmts, caseDefining);
						caseDefining = true;
					}
						
					buf = caseTest;
					
					result = null;
					if(!inSumPass)
					{
						SelectList caseList = (SelectList)nodes[sp -1];
						result = new SelectLabel(caseList);
					}
				}
				break;
			// default opens a case with no label expression.
			case 39:
				{
					generator.buildCaseStatement("default", null, curStmts, caseDefining);
					caseDefining = true;
	               
	                buf = null;
	                
	                result = null;
	           		if (!inSumPass)
            		{
            			result = new SelectLabel(null);
            		}
				}
				break;
			// First label expression: checked by checkCaseList, then compared with selectExpr
			// through generator.I in mode 2. It is further combined with selectExprAlt while
			// caseAdd is set.
			case 40:
				{
					SymbolInfo exp = (SymbolInfo)stack[sp - 0];
					
					try{
						generator.checkCaseList(exp);
						buf = generator.I( exp, 2, selectExpr);
						if(caseAdd)
							buf = generator.Z((SymbolInfo)buf, 1, selectExprAlt);
					}catch(Exception e){
						error( e.getMessage());
						buf = null;
					}
					
					result = null;
					if(!inSumPass)
					{
						Expression expression = (Expression)nodes[sp -0];
						result = new SelectList(expression);
					}
				}
				break;
			// Later label expression: compared with selectExpr like rule 40, then joined to the
			// previous labels through generator.Z in mode 1.
			case 41:
				{
					SymbolInfo temp = (SymbolInfo)stack[sp - 2];
	           		SymbolInfo exp = (SymbolInfo)stack[sp - 0];
	           		SymbolInfo ret = null;
	           		
	           		try{
	           			generator.checkCaseList(exp);
	           			ret = generator.I(exp, 2, selectExpr);
	           			buf = generator.Z(temp, 1, ret);
						if(caseAdd)
							buf = generator.Z((SymbolInfo)buf, 1, selectExprAlt);
					}catch(Exception e){
						error(e.getMessage());
						buf = null;
					}
					
					result = null;
					if(!inSumPass)
					{
						SelectList expressions = (SelectList)nodes[sp - 2];
						Expression expression = (Expression)nodes[sp -0];
						if( expressions == null)
							expressions = new SelectList( expression);
						else						
							expressions.addExpression(expression);
						result = expressions;
					}
				}
				break;
			// Import: the import name is at sp-2 and the class name at sp. realName is whatever
			// putUserObj registered, so it can be null if loading failed. The import info keeps
			// the name as written, joined to the class name with a semicolon.
			case 43:
				{
					String udfname = (String)stack[(sp - 2)];
					udfname = udfname.toUpperCase();
					loadUserClass(udfname, (String)stack[sp - 0]);
					
					String realName = varTable.getUserObj( udfname);
					
					resultInfo.addRefUDFClass(realName);
					resultInfo.addImportInfo(((String)stack[(sp - 2)]) + ";" + realName);
					varTable.addDefiningFormula(udfname, formulaName);
					
					buf = null;
					result = null;
					if(!inSumPass){
						 ImportStatement importStmt =  new ImportStatement(udfname, realName);
						 result = importStmt; 
					}
				}
				break;
			// Before a declaration list. Initializers of a global declaration go to nestedStmts
			// and make the result impure.
			case 44:
				if(isGlobalDecl)
				{
					curStmts = nestedStmts;
					pureResult = false;
				}
				buildTree = false;
				break;
			// After the declaration list, statements go back to globalStmts. For globals, only the
			// list's value (the last variable that produced a symbol) is recorded as a referenced
			// global.
			case 45:
				buf = stack[sp];
				curStmts = globalStmts;
				if(isGlobalDecl && !inSumPass)
					resultInfo.addRefGlobalVar(scope, ((GSymbolInfo)buf).getSymName());
				result = null;
				if(!inSumPass)
				{
					result = new VarDeclStatement((VariableList)nodes[sp]);
				}
				break;
			case 46:
				isGlobalDecl = false;
				break;
			// "global" without a scope word resets scope to 1; rule 48 marks a global but keeps
			// the scope chosen by rule 49 or 50.
			case 47:
				isGlobalDecl = true;
				scope = 1;
				break;
			case 48:
				isGlobalDecl = true;
				break;
			case 49:
				scope = 0;
				break;
			case 50:
				scope = 1;
				break;
			case 51:
				// Rules 51 to 61 each fix the basic type code for one type keyword.
				datatype = 1;
				break;
			case 52:
				datatype = 2;
				break;
			case 53:
				datatype = 3;
				break;
			case 54:
				datatype = 5;
				break;
			case 55:
				datatype = 4;
				break;
			case 56:
				datatype = 6;
				break;
			case 57:
				datatype = 7;
				break;
			case 58:
				datatype = 8;
				break;
			case 59:
				datatype = 9;
				break;
			case 60:
				datatype = 10;
				break;
			case 61:
				datatype = 11;
				break;
			// No precision clause, so both values go back to unspecified (-1).
			case 62:
				precise = -1;
				scale = -1;
				break;
			case 63:
				// Precision comes from the lexer's last integer literal, so this action must run
				// right after that number is read.
				precise = (int)lexer.ival;
				break;
			case 65:
				scale = -1;
				break;
			case 66:
				scale = (int)lexer.ival;
				break;
			// Adding 11 turns a basic type code into its array code and adding 22 into its range
			// code. Rules 131 and 76 rely on the same offsets, checked with isArray and isRange.
			// Example: basic code d becomes d + 11 as an array.
			case 68:
				datatype += 11;
				break;
			case 69:
				datatype += 22;
				break;
			// First variable of a declaration list. The VariableList node is given the container's
			// global variable container.
			case 70:
				{
					buf = stack[sp];
					result = null;
					if(!inSumPass)
					{
						VariableList vlist = new VariableList();
						vlist.setGlobalVarContainer(jetFormula.getFormulaContainer().getGlobalVarContainer());
						vlist.addVariable(nodes[sp]);
						result = vlist;
					}
				}
				break;
			// Further variable. The list's value stays the earlier one when the new declaration
			// produced null.
			case 71:
				{
					buf = stack[sp] == null ? stack[sp - 2] : stack[sp];
					result = null;
					if(!inSumPass)
					{
						VariableList vlist = (VariableList)nodes[sp - 2];
						vlist.addVariable(nodes[sp]);
						result = vlist;
					}
				}
				break;
			// Declaration without an initializer. A rejected duplicate leaves a null value.
			case 72:
				{
					String vname = ((String)stack[sp - 1]).toUpperCase();
					buf = declare(isGlobalDecl, vname, datatype, precise, scale, scope);
					result = null;
					if(!inSumPass)
			        {
						result = new Variable(vname, isGlobalDecl, datatype, precise, scale);
			        }
				}
				break;
			// Mid-rule action that replaces the name string with the declared symbol before the
			// initializer is parsed, so rule 74 finds a SymbolInfo at sp-4.
			case 73:
				stack[sp - 2] = declare(isGlobalDecl, ((String)stack[sp - 2]).toUpperCase(),
						datatype, precise, scale, scope);
				break;
			// Declaration with an initializer. The variable is marked not initiated while
			// generator.C builds the assignment, and the result is marked initiated afterwards. A
			// null variable from a refused declaration ends in the catch and is reported.
			case 74:
				{
					SymbolInfo var = (SymbolInfo)stack[sp - 4];
					SymbolInfo init = (SymbolInfo)stack[sp - 0];
					try
					{
						var.setIsInitiated(false);
						SymbolInfo assign = generator.C(var, init);
						generator.I(symStack, assign, curStmts);
						assign.setIsInitiated(true);
						buf = assign;
						result = null;
						if(!inSumPass)
						{
							result = new Variable(assign.getSymName(), isGlobalDecl, assign.getDataType(),
								assign.getPrecise(), assign.getScale(), (Expression)nodes[sp - 0]);
						}
					}
					catch(Exception e)
					{
						error(e.getMessage());
						buf = null;
					}
				}
				break;
			// Array suffix on a declaration: a basic type is moved to its array code, and a range
			// type is rejected with FML_29.
			case 76:
				{
					if( DataTypeDef.isBasic(datatype))
						datatype = datatype + 11; 
					if( DataTypeDef.isRange(datatype))
						error( JResource.getMessage("FML_29", DataTypeDef.toString(datatype)));
				}
				break;
			// Expression statement. A value whose ghost is -100 is used as it is; any other value
			// is copied into a temporary and emitted. symStack is cleared either way, so operands
			// do not carry over into the next statement.
			case 79:
				{
					if(stack[sp - 0] == null)
						buf = null;
					else
					{
						SymbolInfo expr = (SymbolInfo)stack[sp - 0];
						SymbolInfo value;
						try
						{
							if(expr.getGhost() == -100)
								value = expr;
							else
							{
								SymbolInfo temp = newTemp(expr.getDataType(), expr.getPrecise(), expr.getScale());
								value = generator.C(temp, expr);
								generator.I(symStack, value, curStmts);
							}
						}
						catch(Exception e)
						{
							error(e.getMessage());
							value = null;
						}
						symStack.removeAllElements();
						buf = value;
					}
					result = null;
					if(!inSumPass)
			        {
						result = new ExpressionStatement((Expression)nodes[sp - 0]);
			        }
				}
				break;
			// Merges the then and else values of an if statement into one result temporary by
			// inserting assignments into curStmts at the positions (ghost labels) recorded by
			// rules 82/85/86. A variance-typed side contributes no value. break and continue sides
			// get a string-type temporary and a null value inserted at their label minus one.
			// Different types report FML_30. Example: precision/scale 10/2 and 8/4 give a
			// temporary with 10 and 4.
			case 80:
				{
                    if(stack[(sp - 1)] == null)
                    {
                        buf = null;
                        result = null;
                    }
                    else
                    {
                    	result = null;
                    	if(!inSumPass)
                    	{
                    		IfPart ifPart = (IfPart)nodes[sp - 1];
                    		ElsePart elsePart = (ElsePart)nodes[sp - 0];
                    		result = new IfElseStatement(ifPart, elsePart);
                    	}
                        SymbolInfo sym1 = (SymbolInfo)stack[sp - 1];
                        SymbolInfo sym2 = (SymbolInfo)stack[sp - 0];
                        int type1 = sym1.getDataType();
                        int type2 = sym2.getDataType();
                        int label1 = sym1.getGhost();
                        int label2 = sym2.getGhost();
                        int precise1 = sym1.getPrecise();
                        int scale1 = sym1.getScale();
                        int precise2 = sym2.getPrecise();
                        int scale2 = sym2.getScale();
                        SymbolInfo res;
                        
                        if( DataTypeDef.isVariance( type1))
                        {
                        	if( DataTypeDef.isVariance( type2))
                        	{
                        		res = newTemp( 5, -1, -1);
                        		generator.insertIfElseResult(res, null, curStmts, label1);
                        		// The first insertion sits earlier in curStmts, which moves the
                        		// else position down by one; that is why label2 is
                        		// pre-incremented.
                        		generator.insertIfElseResult(res, null, curStmts, ++label2);
                        	}
                        	else
                        	{
                        		SymbolInfo value;
                        		int label;
                        		if(isControlWord( sym2))
                        		{
                        			res = newTemp( 5, -1, -1);
                        			value = null;
                        			label = label2;
                        		}
                        		else
                        		{
                        			res = newTemp( type2, precise2, scale2);
                        			value = sym2;
                        			label = label2 + 1;
                        		}
                        		generator.insertIfElseResult(res, null, curStmts, label1);
                        		if(label2 != -101)
                        			generator.insertIfElseResult(res, value, curStmts, label);
                        		res.setSum(sym2.IsSum());
                        	}
                        }
                        else if( DataTypeDef.isVariance( type2))
                        {
                        	SymbolInfo value;
                        	int label;
                        	if(isControlWord( sym1))
                        	{
                        		res = newTemp( 5, -1, -1);
                        		value = null;
                        		label = label1 - 1;
                        	}
                        	else
                        	{
                        		res = newTemp( type1, precise1, scale1);
                        		value = sym1;
                        		label = label1;
                        	}
                        	if(label1 != -101)
                        	{
                        		generator.insertIfElseResult(res, value, curStmts, label);
                        		generator.insertIfElseResult(res, null, curStmts, ++label2);
                        	}
                        	else
                        		generator.insertIfElseResult(res, null, curStmts, label2);
                        	res.setSum(sym1.IsSum());
                        }
                        else if( type1 != type2)
                        {
                            error( JResource.getMessage("FML_30", 
                                    new Object[]{DataTypeDef.toString( type1),
                                                 DataTypeDef.toString( type2)}));
                            res = null;
                        }
                        else
                        {
                        	boolean goto1 = true;
                        	boolean goto2 = true;
                        	int maxPrecise = (precise1 < precise2)? precise2 : precise1; 
                        	int maxScale = (scale1 < scale2)? scale2 : scale1;
                        	SymbolInfo value;
                        	int label;
                        	if(isControlWord( sym1))
                        	{
                        		res = newTemp( 5, -1, -1);
                        		value = null;
                        		label = label1 - 1;
                        	}
                        	else
                        	{
                        		res = newTemp( type1, maxPrecise, maxScale);
                        		value = sym1;
                        		label = label1;
                        	}
                        	if(label1 != -101)
                        	{
                        		goto1 = false;
                        		generator.insertIfElseResult(res, value, curStmts, label);
                        	}
                        	if(isControlWord( sym2))
                        	{
                        		value = null;
                        		label = goto1 ? label2 - 1 : label2;
                        	}
                        	else if(label2 != -101)
                        	{
                        		value = sym2;
                        		if(goto1)
                        			label = label2;
                        		else
                        		{
                        			label2++;
                        			label = label2;
                        		}
                        	}
                        	if(label2 != -101)
                        	{
                        		goto2 = false;
                        		generator.insertIfElseResult(res, value, curStmts, label);
                        	}
                        	// If neither branch inserted an assignment, the result is marked -101,
                        	// which makes rule 3 or 90 report FML_27 for any statement that
                        	// follows.
                        	if(goto1 && goto2)
                        		res.setGhost( -101);
                        	res.setSum(sym1.IsSum() && sym2.IsSum());
                        }
                        buf = res;
                    }
                    symStack.removeAllElements();
				}
				break;
			// Mid-rule action after an if condition. The condition is copied into a temporary
			// under the same attribute test as rule 21, passed through generator.D, and opened
			// with beginIfStmt. The stack slot is replaced so rule 82 sees the processed condition
			// or null.
			case 81:
				{
					buildTree = false;
                    SymbolInfo expr = (SymbolInfo)stack[sp - 1];
                    if(expr != null)
                    {
                    	SymbolInfo ret = null;
                    	try{
	                    	int attr = expr.getAttr();
	                    	SymbolInfo value;
	                    	if(expr.getGhost() != -100 && attr != 8 && attr != 3 && attr != 4 && attr != 10)
	                    	{
	                    		SymbolInfo temp = 
	                                newTemp(
	                    					expr.getDataType(), expr.getPrecise(), expr.getScale()); 
		                    	value = generator.C( temp, expr);
                                generator.I( symStack, value, curStmts);
	                    	}
	                    	else
	                    	{
	                    		value = expr;
	                    		symStack.removeAllElements();
	                    	}
	                    	ret = generator.D( value);
	                    	generator.beginIfStmt( ret, curStmts);
		                }catch( Exception exp){
		                	ret=null;
		                    error( exp.getMessage());
		                }
	                
	                	stack[(sp - 1)] = ret;
                    }
				}
				break;
			// Then-part: the condition is at sp-4 and the statement at sp. A failed condition
			// yields null with no tree node. The value records the current statement count as its
			// ghost, which rule 80 uses as the insertion point, and its sum flag is ANDed with the
			// condition's.
			case 82:
				{
					if(stack[sp - 4] == null)
					{   
						buf = null;
						result = null;
						break;
					}
					SymbolInfo expr = (SymbolInfo)stack[sp - 4];
					SymbolInfo thenExpr = (SymbolInfo)stack[sp - 0];
					
		           	if(stack[sp - 0] == null)
					{
						buf = new SymbolInfo( null, null,
						 0, curStmts.size(), 5,
										-1, expr.IsSum());
					}
					else
					{
		                if( thenExpr.getGhost() != -101)
		                   thenExpr.setGhost( curStmts.size());
		                thenExpr.setSum(expr.IsSum() && thenExpr.IsSum());
						
		                buf = thenExpr;
					}
		            generator.closeThenStmts( curStmts);

					result = null;
					if(!inSumPass)
					{
						result = new IfPart((Expression)nodes[sp - 4], (Statement)nodes[sp - 0]);
					}
				}
				break;
			// Missing else: a placeholder value records the current statement count, so rule 80
			// can still insert a default assignment there.
			case 85:
				{
                    buf = new SymbolInfo(
                        null, null, 0,
                        curStmts.size(), 5, -1, true); 
                    
                	generator.closeElseStmts(curStmts);

					result = null;
					if(!inSumPass)
					{
						ElsePart elsePart = new ElsePart();
						result = elsePart;
					}
				}
				break;
			// Else statement, recorded like the then-part in rule 82 but without combining the sum
			// flag.
			case 86:
				{
                	if(stack[sp - 0] == null)
                        buf = new SymbolInfo( null, null,
                        0, curStmts.size(), 5,
						-1, true);
					else
					{                        
                        if(((SymbolInfo)stack[(sp - 0)]).getGhost() != -101)
	                       ((SymbolInfo)stack[(sp - 0)]).setGhost( curStmts.size());
	                    buf = stack[sp - 0];
					}
					
		            generator.closeElseStmts( curStmts);
		            
					result = null;
					if(!inSumPass)
					{
						Statement stmt = (Statement)nodes[sp - 0];
						ElsePart elsePart = new ElsePart(stmt);
						result = elsePart;
					}
				}                
				break;
			// Return statement. Its value, the RETURN result, becomes the statement value that
			// rules 3 and 90 pass on.
			case 87:
				{
					if(stack[sp - 0] == null)
					{
						buf = null;
						break;
					}
					SymbolInfo expr = (SymbolInfo)stack[sp - 0];
					int attr = expr.getAttr();
					SymbolInfo ret;
					try
					{
						// Only attributes 1 and 5 are copied into a temporary before RETURN; other
						// values go to RETURN as they are.
						if(expr.getGhost() != -100 && (attr == 1 || attr == 5))
						{
							SymbolInfo temp = newTemp(expr.getDataType(), expr.getPrecise(), expr.getScale());
							SymbolInfo value = generator.C(temp, expr);
							generator.I(symStack, value, curStmts);
							ret = generator.RETURN(value);
							generator.I(symStack, ret, curStmts);
						}
						else
						{
							symStack.removeAllElements();
							ret = generator.RETURN(expr);
							generator.I(symStack, ret, curStmts);
						}
					}
					catch(Exception e)
					{
						error(e.getMessage());
						ret = null;
					}
					buf = ret;
					result = null;
					if(!inSumPass)
					{
						result = new ReturnStatement((Expression)nodes[sp - 0]);
					}
				}
				break;
			case 88:
				buf = stack[sp - 1];
				result = null;
				if(!inSumPass)
				{
					result = new CompoundStatement((StatementList)nodes[sp - 1]);
				}
				break;
			// Statement lists inside braces, handled like rules 2 and 3.
			case 89:
				{
					buf = stack[sp];
					result = null;
					if(!inSumPass)
					{
						StatementList list = new StatementList();
						list.addStatement((Statement)nodes[sp]);
						result = list;
					}
				}
				break;
			case 90:
				{
					if(stack[sp - 0] == null)
					{
						buf = stack[sp - 2];
						result = null;
						if(!inSumPass)
						{
							result = (StatementList)nodes[sp - 2];
						}
						break;
					}
	            	if(stack[sp - 2] != null)
	                {
	                    ((SymbolInfo)stack[sp - 0]).setSum(((SymbolInfo)stack[sp - 0]).
							IsSum() && ((SymbolInfo)stack[sp - 2]).IsSum());           	
	                    if(((SymbolInfo)stack[sp - 2]).getGhost() == -101)
	                   	{
	                        error( JResource.getMessage("FML_27"));
	                   	}
	                }
	            	buf = stack[(sp - 0)];
	            	result = null;
	            	if(!inSumPass)
	            	{
	            		StatementList list = (StatementList)nodes[sp - 2];
	            		if(list != null)
	            			list.addStatement((Statement)nodes[sp - 0]);
	            		result = list;
	            	}
					if(buildTree)
					{
	                   	Object obj = nodeStack.pop();
	                   	if(!nodeStack.empty())
	                   		nodeStack.pop();
	                   	nodeStack.push(obj);
					}
				}
				break;
			// Constant leaves. generator.I is called with the literal's Java type, and a leaf of
			// kind 20 is added to the expression tree while tree building is on.
			case 91:
				{
				buf = generator.I( lexer.ival);
				result = null;
				if(!inSumPass)
				{
                    result = new ConstantExpression(new IntConstant(lexer.ival));
				}
				if(buildTree)
				{
					nodeStack.push(new SqlwNode(String.valueOf(lexer.ival),
											(short) 20));
				}
				}break;
			case 92:
				{
				buf = generator.I( lexer.nval);
				result = null;
				if(!inSumPass)
				{
                    result = new ConstantExpression(new FloatConstant(lexer.nval));
				}
				if(buildTree)
				{
					nodeStack.push(new SqlwNode(String.valueOf(lexer.nval),
											(short) 20));
				}
				} break;
			case 93:
				{
				// The code value comes from the shifted token string on the stack, while the tree
				// node reads lexer.sval; the SqlwNode text is wrapped in single quotes.
				buf = generator.I((String)stack[(sp - 0)]);
				result = null;
				if(!inSumPass)
				{
                    result = new ConstantExpression(new StringConstant(lexer.sval));
				}
				if(buildTree)
				{
					nodeStack.push(new SqlwNode("'" + (String)stack[(sp - 0)] + "'",
											(short) 20));
				}
				}break;
			case 94:
				{
				buf = generator.I( true);
				result = null;
				if(!inSumPass)
				{
				    result = new ConstantExpression(new BoolConstant(true));
				}
				if(buildTree)
				{
					nodeStack.push(new SqlwNode("true",
											(short) 20));
				}
				}break;
			case 95:
				{
				buf = generator.I( false);
				result = null;
				if(!inSumPass)
				{
				    result = new ConstantExpression(new BoolConstant(false));
				}
				if(buildTree)
				{
					nodeStack.push(new SqlwNode("false",
											(short) 20));
				}
				}break;
			// Parentheses: the inner value goes through generator.B. No SqlwNode is added, so the
			// inner expression's node stays on top.
			case 96:
				buf = generator.B( ( (SymbolInfo)stack[sp - 1]));
				result = null;
				if(!inSumPass)
				{
					result = new ParenthesExpression((Expression)nodes[sp - 1]);
				}
				break;
			// Binary arithmetic. A generator failure is reported and yields null. Tree: the right
			// operand was pushed last, so it is popped first as top and combined with the left
			// operand below it. The operator codes differ between BinaryExpression and SqlwNode.
			case 97:
				{try{
				buf = generator.ADD( (SymbolInfo)stack[sp - 2], (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 3);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(top, (short) 0, below));
                }}break;
			case 98:
				{try{
				buf = generator.SUBTRACT( (SymbolInfo)stack[sp - 2], (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 4);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(top, (short) 1, below));
                }}break;
			case 99:
				{try{
				buf = generator.I( (SymbolInfo)stack[sp - 2], (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 5);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(top, (short) 2, below));
                }}break;
			case 100:
				{try{
				buf = generator.Z( (SymbolInfo)stack[sp - 2], (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 6);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(top, (short) 3, below));
                }}break;
			case 101:
				{try{
				buf = generator.PERCENT( (SymbolInfo)stack[sp - 2], (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 7);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(top, (short) 4, below));
                }}break;
			// Power and integer division have no SqlwNode form, so tree building stops for the
			// rest of the parse.
			case 102:
				{try
				{
				buf = generator.Exponentiation((SymbolInfo)stack[sp - 2], (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp1)
				{
				buf = null;
				error( exp1.getMessage());
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 17);
				}
				buildTree = false;
				}break;
			case 103:
				{try{
				buf = generator.IntegerDivide((SymbolInfo)stack[sp - 2], (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				buf = null;
				error( exp.getMessage());
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 18);
				}
				buildTree = false;
				}break;
			case 104:
				{try{
				buf = generator.Z( (SymbolInfo)stack[sp - 2], 0, (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 15);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        top, (short) 12, below));
                }}break;
			case 105:
				{try{
				buf = generator.Z( (SymbolInfo)stack[sp - 2], 1, (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 16);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        top, (short) 13, below));
                }}break;
			// Prefix operator through generator.Z in mode 2 with no right operand. Its SqlwNode
			// has a null left side.
			case 106:
				{try{
				buf = generator.Z( (SymbolInfo)stack[sp - 0], 2, null);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new UnaryExpression((Expression)nodes[sp - 0], 2);
				}
				if(buildTree)
                {
                    SqlwNode operand = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        null, (short) 14, operand));
                }}break;
			// Comparisons go through generator.I with a mode argument from 0 to 5, one per
			// operator, and each gets its own operator code in the tree.
			case 107:
				{try{
				buf = generator.I( (SymbolInfo)stack[sp - 2], 1, (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 9);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        top, (short) 6, below));
                }}break;
			case 108:
				{try{
				buf = generator.I( (SymbolInfo)stack[sp - 2], 0, (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 8);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        top, (short) 7, below));
                }}break;
			case 109:
				{try{
				buf = generator.I( (SymbolInfo)stack[sp - 2], 4, (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 10);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        top, (short) 10, below));
                }}break;
			case 110:
				{try{
				buf = generator.I( (SymbolInfo)stack[sp - 2], 5, (SymbolInfo)stack[sp - 0]);
				}catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 11);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        top, (short) 9, below));
                }}break;
			case 111:
				{try{
				buf = generator.I( (SymbolInfo)stack[sp - 2], 2, (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 12);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        top, (short) 8, below));
                }}break;
			case 112:
				{try{
				buf = generator.I( (SymbolInfo)stack[sp - 2], 3, (SymbolInfo)stack[sp - 0]);
				}
				catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 13);
				}
				if(buildTree)
                {
                    SqlwNode top = (SqlwNode)nodeStack.pop();
                    SqlwNode below = (SqlwNode)nodeStack.pop();
                
                    nodeStack.push(new SqlwNode(
                        top, (short) 11, below));
                }}break;
			// IN has no SqlwNode form and turns tree building off.
			case 113:
				{try{
				buf = generator.IN( (SymbolInfo)stack[sp - 2], (SymbolInfo)stack[sp - 0]);
				}catch( Exception oexp)
				{
				error( oexp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new BinaryExpression((Expression)nodes[sp - 2], (Expression)nodes[sp - 0], 14);
				}
				buildTree = false;}break;
			// Unary operators through generator.Z in mode 0 and mode 1. Only mode 0 adds a
			// SqlwNode.
			case 114:
				{try{
				SymbolInfo operand = (SymbolInfo)stack[sp - 0];
				buf = generator.Z( operand, 0);
				}catch( Exception exp){
				error( exp.getMessage());
				buf = null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new UnaryExpression((Expression)nodes[sp - 0], 1);
				}
				if(buildTree)
				{
					SqlwNode operand = (SqlwNode)nodeStack.pop();
					
					nodeStack.push(new SqlwNode(
						null, (short) 1, operand));
				}}break;
			case 115:
				{try{
				SymbolInfo operand = (SymbolInfo)stack[sp - 0];
				buf = generator.Z( operand, 1);
				}catch( Exception exp){
				error( exp.getMessage());
				buf = null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new UnaryExpression((Expression)nodes[sp - 0], 0);
				}
				}break;
			// Type conversion. If the operand already has the target type it is copied into a new
			// temporary of that type (keeping its precision and scale) through generator.C and
			// emitted. Otherwise generator.I converts it. Rules 116 and 117 both target type code
			// 3.
			case 116:
				{try {
					
					SymbolInfo s = (SymbolInfo)stack[sp - 0];
					
					if (s.type == 3)
					{
						SymbolInfo temp = newTemp( 3, s.precise, s.scale);
						SymbolInfo expr = generator.C( temp, s);
                    	generator.I( symStack, expr, curStmts);
                    	buf = expr;
					}	
					else
						buf = generator.I((SymbolInfo)stack[sp - 0], 3);
				
				}catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(3, (Expression)nodes[sp - 0]);
				}
				}break;
			case 117:
				{try {
					
					SymbolInfo s = (SymbolInfo)stack[sp - 0];
					
					if (s.type == 3)
					{
						SymbolInfo temp = newTemp( 3, s.precise, s.scale);
						SymbolInfo expr = generator.C( temp, s);
                    	generator.I( symStack, expr, curStmts);
                    	buf = expr;
					}	
					else
						buf = generator.I((SymbolInfo)stack[sp - 0], 3);
				
				}catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(3, (Expression)nodes[sp - 0]);
				}
				}break;
			case 118:
				{
				try{
					
					SymbolInfo r = (SymbolInfo)stack[( sp - 0)];
					
					if (r.type == 1)
					{
						SymbolInfo temp = newTemp( 1, r.precise, r.scale);
						SymbolInfo expr = generator.C(temp, r);
                    	generator.I(symStack, expr, curStmts);
                    	buf = expr;
					}	
					else
						buf = generator.I((SymbolInfo)stack[sp - 0], 1);
				}catch(Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(1, (Expression)nodes[sp - 0]);
				}
				}break;
			case 119:
				{
				try{
					SymbolInfo s = (SymbolInfo)stack[sp - 0];
					
					if (s.type == 2)
					{
						SymbolInfo temp = newTemp( 2, s.precise, s.scale);
						SymbolInfo expr = generator.C( temp, s);
                    	generator.I( symStack, expr, curStmts);
                    	buf = expr;
					}	
					else
						buf = generator.I((SymbolInfo)stack[sp - 0], 2);
				}catch( Exception exp){
				error( exp.getMessage());
				buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(2, (Expression)nodes[sp - 0]);
				}
				}break;
			case 120:
				{
				try{
				SymbolInfo s = (SymbolInfo)stack[sp - 0];
				
				if (s.type == 5)
				{
					SymbolInfo temp = newTemp( 5, s.precise, s.scale);
					SymbolInfo expr = generator.C( temp, s);
                	generator.I( symStack, expr, curStmts);
                	buf = expr;
				}	
				else
					buf = generator.I((SymbolInfo)stack[sp - 0], 5);
				}catch( Exception exp){
					error( exp.getMessage());
					buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(5, (Expression)nodes[sp - 0]);
				}
				}break;
			case 121:
				{
				try{
				SymbolInfo s = (SymbolInfo)stack[sp - 0];
				
				if (s.type == 6)
				{
					SymbolInfo temp = newTemp( 6, s.precise, s.scale);
					SymbolInfo expr = generator.C( temp, s);
                	generator.I( symStack, expr, curStmts);
                	buf = expr;
				}	
				else
					buf = generator.I((SymbolInfo)stack[sp - 0], 6);
				}catch( Exception exp){
					error( exp.getMessage());
					buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(6, (Expression)nodes[sp - 0]);
				}
				}break;
			case 122:
				{
				try{
				SymbolInfo s = (SymbolInfo)stack[sp - 0];
				
				if (s.type == 7)
				{
					SymbolInfo temp = newTemp( 7, s.precise, s.scale);
					SymbolInfo expr = generator.C( temp, s);
                    generator.I( symStack, expr, curStmts);
                    buf = expr;
				}	
				else
					buf = generator.I((SymbolInfo)stack[sp - 0], 7);
				}catch( Exception exp){
					error( exp.getMessage());
					buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(7, (Expression)nodes[sp - 0]);
				}
				}break;
			case 123:
				{
				try{
				SymbolInfo a = (SymbolInfo)stack[sp - 0];
				
				if (a.type == 8)
				{
					SymbolInfo temp = newTemp( 8, a.precise, a.scale);
					SymbolInfo expr = generator.C( temp, a);
                    generator.I( symStack, expr, curStmts);
                    buf = expr;
				}	
				else
					buf = generator.I((SymbolInfo)stack[sp - 0], 8);
				}catch( Exception exp){
					error( exp.getMessage());
					buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(8, (Expression)nodes[sp - 0]);
				}
				}break;
			case 124:
				{try{
				SymbolInfo a = (SymbolInfo)stack[sp - 0];
				
				if (a.type == 10)
				{
					SymbolInfo temp = newTemp( 10, a.precise, a.scale);
					SymbolInfo expr = generator.C( temp, a);
                    generator.I( symStack, expr, curStmts);
                    buf = expr;
				}	
				else
					buf = generator.I((SymbolInfo)stack[sp - 0], 10);
				}catch( Exception exp){
					error( exp.getMessage());
					buf=null;
				}
				result = null;
				if(!inSumPass)
				{
					result = new TypeCastExpression(10, (Expression)nodes[sp - 0]);
				}
				}break;
			// Function call used as an expression. Tree building stops.
			case 125:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = new FunctionExpression((Function)nodes[sp]);
				}
				buildTree = false;
				break;
			// Plain variable reference. Tree building stops.
			case 126:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = new VariableExpression(((SymbolInfo)buf).getSymName());
				}
				buildTree = false;
				break;
			// Name reference. A SpecialVariable node becomes a SpecialVarExpression and keeps tree
			// building on; any other symbol becomes a VariableExpression and stops it.
			case 127:
				{
					buf = stack[sp - 0];
					result = null;
					if(!inSumPass)
					{
						if(nodes[sp - 0] instanceof SpecialVariable)
						{
							result = new SpecialVarExpression((SpecialVariable)nodes[sp - 0]);
							break;
						}
						result = new VariableExpression( ((SymbolInfo)buf).getSymName());
						buildTree = false;
					}
				}
				break;
			// Array element access: the array is at sp-3 and the subscript at sp-1. A Vector
			// subscript is a range, read with its first and last bounds and the current rangeKind.
			// A single index is checked through generator.B on a clone of the array, and that
			// check is placed at the bottom of symStack unless its type is 5. The element is then
			// copied into a temporary, and a clone of that temporary is pushed on symStack after
			// the copy is emitted.
			case 128:
				{
					SymbolInfo array = (SymbolInfo)stack[sp - 3];
					SymbolInfo element;
					try
					{
						if(stack[sp - 1] != null && stack[sp - 1] instanceof Vector)
						{
							SymbolInfo from = (SymbolInfo)((Vector)stack[sp - 1]).firstElement();
							SymbolInfo to = (SymbolInfo)((Vector)stack[sp - 1]).lastElement();
							element = generator.I(array, from, to, rangeKind);
						}
						else
						{
							SymbolInfo index = (SymbolInfo)stack[sp - 1];
							SymbolInfo check = generator.B((SymbolInfo)array.clone(), index);
							if(check.getDataType() != 5)
								symStack.add(0, check);
							element = generator.D(array, index);
						}
					}
					catch(Exception e)
					{
						error(e.getMessage());
						element = null;
					}
					if(element == null)
						buf = null;
					else
					{
						try
						{
							SymbolInfo temp = newTemp(element.getDataType(), element.getPrecise(), element.getScale());
							SymbolInfo copy = (SymbolInfo)temp.clone();
							SymbolInfo value = generator.C(temp, element);
							generator.I(symStack, value, curStmts);
							symStack.push(copy);
							buf = value;
						}
						catch(Exception e)
						{
							error(e.getMessage());
							buf = null;
						}
					}
					result = null;
					if(!inSumPass)
					{
						result = new ArrayElementExpression((Expression)nodes[sp - 3],
							(SubscriptExpression)nodes[sp - 1]);
					}
					buildTree = false;
				}
				break;
			// Start of an array literal: the outer operand stack is saved and a fresh one used for
			// the elements; rule 131 restores it.
			case 129:
				{
					saveStack.push(symStack);
					symStack = new Stack();
                    buildTree = false;
				}
				break;
			// Prepares the first item of an array literal. It is copied into a temporary only when
			// operands are pending and the attribute is not 8, 4, 3 or 10; otherwise it is used as
			// is and symStack is cleared.
			case 130:
				{
					if(stack[sp - 0] != null)
					{
						SymbolInfo expr = (SymbolInfo)stack[sp - 0];
						int attr = expr.getAttr();
						try
						{
							SymbolInfo value;
							if(symStack.size() > 0 && attr != 8 && attr != 4 && attr != 3 && attr != 10)
							{
								SymbolInfo temp = newTemp(expr.getDataType(), expr.getPrecise(), expr.getScale());
								value = generator.C(temp, expr);
								generator.I(symStack, value, curStmts);
							}
							else
							{
								value = expr;
								symStack.removeAllElements();
							}
							stack[sp - 0] = value;
						}
						catch(Exception e)
						{
							stack[sp - 0] = null;
							error(e.getMessage());
						}
					}
				}
				break;
			// Array or range literal. A Vector of further elements makes an array of the first
			// item's type plus 11, with the first item inserted at index 0. A single second value
			// makes a range of type plus 22. FML_17 is thrown if the code is not an array or range
			// type. The saved operand stack is popped on every path, matching rule 129's push.
			case 131:
				{
                	if(stack[sp - 3] == null)
                	{
						buf = null;
						symStack = (Stack)saveStack.pop();
                	}
					else
					{
						SymbolInfo par = (SymbolInfo)stack[sp - 3];
                        try{
                        	SymbolInfo expr;
                        	Vector para;
                            if( stack[sp - 1] != null && stack[sp - 1] instanceof Vector)
                            {
                                expr = newTemp( par.getDataType() + 11, -1, -1);
                                if( ! DataTypeDef.isArray( expr.getDataType()))
                                    throw new Exception( JResource.getMessage("FML_17",
                                        DataTypeDef.toString( expr.getDataType())));
                                para = (Vector)stack[sp - 1];
                                para.insertElementAt( stack[sp - 3], 0);
                            }
                            else
							{
								expr = newTemp( par.getDataType() + 22, -1, -1);
                                if( ! DataTypeDef.isRange( expr.getDataType()))
                                    throw new Exception( JResource.getMessage("FML_17",
                                        DataTypeDef.toString( expr.getDataType())));
								para = new Vector(2);
								para.addElement(stack[sp - 3]);
								para.addElement(stack[sp - 1]);
							}
                                
                            SymbolInfo value = generator.I( expr, para);
                            SymbolInfo symbolcpy = (SymbolInfo)value.clone();

                            generator.I(symStack, value, curStmts);
							symStack = (Stack)saveStack.pop();
							if(symbolcpy!=null)
								symStack.push(symbolcpy);
							buf = value;
                        }catch( Exception exp){
							symStack = (Stack)saveStack.pop();
                            error( exp.getMessage());
                            buf = null;
                        }
					}
					
					result = null;
					if(!inSumPass)
			        {
						ArrayRange range = (ArrayRange)nodes[sp -0];
						range.addExpression((Expression)nodes[sp -3]);
						result = new ArrayRangeExpression(range);
			        }
				}
				break;
			case 132:
				buf = stack[sp];
				result = nodes[sp];
				break;
			// Qualified call "name.function". currentFunc is cleared afterwards so later calls
			// default to built-ins.
			case 133:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					String funcName = (String)stack[sp - 2];
					result = new FunctionExpression(funcName, (Function)nodes[sp]);
				}
				buildTree = false;
				currentFunc = "";
				break;
			// Start of an assignment. The target just pushed on symStack by the variable rule is
			// dropped, and the rest is saved, so the right-hand side builds on a fresh stack.
			case 134:
				{
					if(!symStack.empty())
						symStack.pop();
					saveStack.push(symStack);
					symStack = new Stack();
                
                    buildTree = false;
				}
				break;
			// Assignment: the target is at sp-3 and the value at sp. The saved operand stack is
			// restored at the end on both success and failure, matching rule 134.
			case 135:
				{
					SymbolInfo target = (SymbolInfo)stack[sp - 3];
					SymbolInfo value = (SymbolInfo)stack[sp - 0];
					try
					{
						target = generator.C(target, value);
						generator.I(symStack, target, curStmts);
						buf = target;
					}
					catch(Exception e)
					{
						error(e.getMessage());
						buf = null;
					}
					result = null;
					if(!inSumPass)
					{
						result = new AssignmentExpression(target.getSymName(), (Expression)nodes[sp - 0]);
					}
					symStack = (Stack)saveStack.pop();
				}
				break;
			case 136:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = new SubscriptExpression((Expression)nodes[sp]);
				}
				break;
			case 137:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = new SubscriptExpression((SubRange)nodes[sp]);
				}
				break;
			// Two-bound subscript ranges. Both bounds go into a Vector that rule 128 reads as its
			// first and last elements, and each rule sets its own rangeKind.
			case 138:
				{
					Vector bounds = new Vector(2);
					bounds.addElement(stack[sp - 2]);
					bounds.addElement(stack[sp - 0]);
					buf = bounds;
					rangeKind = FormulatoJava.RANGETO;
					result = null;
					if(!inSumPass)
			        {
						result = new SubRange((Expression)nodes[sp-2], (Expression)nodes[sp-0], rangeKind);
			        }
				}
				break;
			case 139:
				{
					Vector bounds = new Vector(2);
					bounds.addElement(stack[sp - 2]);
					bounds.addElement(stack[sp - 0]);
					buf = bounds;
					rangeKind = FormulatoJava.RANGE_TO;
					result = null;
					if(!inSumPass)
			        {
						result = new SubRange((Expression)nodes[sp-2], (Expression)nodes[sp-0], rangeKind);
					}
				}
				break;
			case 140:
				{
					Vector bounds = new Vector(2);
					bounds.addElement(stack[sp - 2]);
					bounds.addElement(stack[sp - 0]);
					buf = bounds;
					rangeKind = FormulatoJava.RANGETO_;
					result = null;
					if(!inSumPass)
			        {
						result = new SubRange((Expression)nodes[sp-2], (Expression)nodes[sp-0], rangeKind);
			        }
				}
				break;
			case 141:
				{
					Vector bounds = new Vector(2);
					bounds.addElement(stack[sp - 2]);
					bounds.addElement(stack[sp - 0]);
					buf = bounds;
					rangeKind = FormulatoJava.RANGE_TO_;
					result = null;
					if(!inSumPass)
					{
						result = new SubRange((Expression)nodes[sp-2], (Expression)nodes[sp-0], rangeKind);
			        }
				}
				break;
			// One-bound subscript ranges. The single bound is stored twice, so rule 128 reads the
			// same symbol as both from and to.
			case 142:
				{
					Vector bounds = new Vector(2);
					bounds.addElement(stack[sp - 0]);
					bounds.addElement(stack[sp - 0]);
					buf = bounds;
					rangeKind = FormulatoJava.RANGEUPFROM;
					result = null;
					if(!inSumPass)
					{
						result = new SubRange((Expression)nodes[sp-2], (Expression)nodes[sp-0], rangeKind);
					}
				}
				break;
			case 143:
				{
					Vector bounds = new Vector(2);
					bounds.addElement(stack[sp - 0]);
					bounds.addElement(stack[sp - 0]);
					buf = bounds;
					rangeKind = FormulatoJava.RANGEUPFROM_;
					result = null;
					if(!inSumPass)
					{
						result = new SubRange((Expression)nodes[sp-2], (Expression)nodes[sp-0], rangeKind);
			        }
				}
				break;
			case 144:
				{
					Vector bounds = new Vector(2);
					bounds.addElement(stack[sp - 0]);
					bounds.addElement(stack[sp - 0]);
					buf = bounds;
					rangeKind = FormulatoJava.RANGEUPTO;
					result = null;
					if(!inSumPass)
					{
						result = new SubRange((Expression)nodes[sp-2], (Expression)nodes[sp-0], rangeKind);
			        }
				}
				break;
			case 145:
				{
					Vector bounds = new Vector(2);
					bounds.addElement(stack[sp - 0]);
					bounds.addElement(stack[sp - 0]);
					buf = bounds;
					rangeKind = FormulatoJava.RANGEUPTO_;
					result = null;
					if(!inSumPass)
					{
						result = new SubRange((Expression)nodes[sp-2], (Expression)nodes[sp-0], rangeKind);
			        }
				}
				break;
			case 146:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = new ArrayRange((ArraySymbol)nodes[sp]);
				}
				break;
			case 147:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = new ArrayRange((Range)nodes[sp]);
				}
				break;
			// Empty array literal: the empty Vector keeps rule 131 on its array path.
			case 148:
				{
					buf = new Vector(0);
                
                    result = null;
                    if(!inSumPass)
                    {
                    	result = new ArraySymbol();
                    }
				}
				break;
			case 149:
				buf = stack[sp];
				result = null;
				if(!inSumPass)
				{
					result = new ArraySymbol((ArrayElements)nodes[sp]);
				}
				break;
			// First array element. A null value is still added, so positions in the Vector match
			// the source, and it is copied into a temporary under the same attribute test as rule
			// 130.
			case 150:
				{
					ArrayElements elements = null;
					if(!inSumPass)
						elements = new ArrayElements();
					Vector values = new Vector(10);
					if(stack[sp - 0] == null)
						values.addElement(stack[sp - 0]);
					else
					{
						SymbolInfo expr = (SymbolInfo)stack[sp - 0];
						int attr = expr.getAttr();
						SymbolInfo value;
						try
						{
							if(symStack.size() > 0 && attr != 8 && attr != 4 && attr != 3 && attr != 10)
							{
								SymbolInfo temp = newTemp(expr.getDataType(), expr.getPrecise(), expr.getScale());
								value = generator.C(temp, expr);
								generator.I(symStack, value, curStmts);
							}
							else
							{
								value = expr;
								symStack.removeAllElements();
							}
						}
						catch(Exception e)
						{
							value = null;
							error(e.getMessage());
						}
						values.addElement(value);
						if(!inSumPass)
							elements.addElement(nodes[sp - 0]);
					}
					buf = values;
					if(!inSumPass)
						result = elements;
				}
				break;
			// Further array element appended to the Vector built by rule 150.
			case 151:
				{
					ArrayElements elements = null;
					if(!inSumPass)
						elements = (ArrayElements)nodes[sp - 2];
					Vector values = (Vector)stack[sp - 2];
					if(stack[sp - 0] == null)
						values.addElement(stack[sp - 0]);
					else
					{
						SymbolInfo expr = (SymbolInfo)stack[sp - 0];
						int attr = expr.getAttr();
						SymbolInfo value;
						try
						{
							if(symStack.size() > 0 && attr != 8 && attr != 4 && attr != 3 && attr != 10)
							{
								SymbolInfo temp = newTemp(expr.getDataType(), expr.getPrecise(), expr.getScale());
								value = generator.C(temp, expr);
								generator.I(symStack, value, curStmts);
							}
							else
							{
								value = expr;
								symStack.removeAllElements();
							}
						}
						catch(Exception e)
						{
							value = null;
							error(e.getMessage());
						}
						values.addElement(value);
						if(!inSumPass)
							elements.addElement(nodes[sp - 0]);
					}
					buf = values;
					if(!inSumPass)
						result = elements;
				}
				break;
			// Value of a range literal, prepared like rule 130; the Range tree node wraps it.
			case 152:
				{
					if(stack[sp - 0] == null)
					{
						buf = null;
						break;
					}
					SymbolInfo expr = (SymbolInfo)stack[sp - 0];
					int attr = expr.getAttr();
					try
					{
						SymbolInfo value;
						if(symStack.size() > 0 && attr != 8 && attr != 4 && attr != 3 && attr != 10)
						{
							SymbolInfo temp = newTemp(expr.getDataType(), expr.getPrecise(), expr.getScale());
							value = generator.C(temp, expr);
							generator.I(symStack, value, curStmts);
						}
						else
						{
							value = expr;
							symStack.removeAllElements();
						}
						buf = value;
					}
					catch(Exception e)
					{
						buf = null;
						error(e.getMessage());
					}
					result = null;
					if(!inSumPass)
					{
						result = new Range((Expression)nodes[sp - 0]);
					}
				}
				break;
			// Variable reference: local table first, then global. The table symbol goes on
			// symStack once, and the pushed value is a clone. A global from another formula
			// records that formula and merges its state. A system variable (attribute 10) is
			// flagged, and the listed fetch, print, page and record names also make the result
			// global, group-by and impure. Any other global marks global and group-by and records
			// its scope. An unknown name reports FML_31.
			case 153:
				{
					String parName = ((String)stack[sp - 0]).toUpperCase();
					SymbolInfo exp = varTable.getLVar( parName);
					if( exp != null)
					{
						if(!symStack.contains( exp)) {
							symStack.push( exp);
						}
						exp = (SymbolInfo)exp.clone();
					}
					else
					{
					    exp = varTable.getGVar( parName);
					    if(exp != null)
					    {
							if(!symStack.contains( exp)) {
							    symStack.push( exp);
							}
							exp = (SymbolInfo)exp.clone();
							exp.setSum(false);
							
		                   	String fname = ((GSymbolInfo)exp).getDeclareFormula();
		                   	if( fname != null && !formulaName.equals(fname))
								resultInfo.addRefFormula(fname);
	
							if(exp.getAttr() == 10)
							{
								// system variable
								resultInfo.setUseSysVar(true);
								
								if(parName.equals("FETCHDATE") ||
						 			parName.equals("FETCHTIME") ||
						 			parName.equals("PRINTDATE") ||
						 			parName.equals("PRINTTIME") ||
						 			parName.equals("RECORDNUMBER") ||
						 			parName.equals("GLOBALPAGENUMBER") ||
						 			parName.equals("PAGENUMBER") ||
						 			parName.equals("TOTALRECORDS") ||
						 			parName.equals("TOTALFETCHEDRECORDS"))
						 		{
						 			resultInfo.setUsePageVar(true);
									resultInfo.isGlobal = true;
					    			resultInfo.isGroupby = true;
						            pureResult = false; 
								}
								else
								{
								    resultInfo.isGlobal = resultInfo.isGlobal;
					    			resultInfo.isGroupby = resultInfo.isGroupby;
								}
								
								resultInfo.addRefSysVar(parName);
							}
							else
							{
								resultInfo.isGlobal = true;
								resultInfo.isGroupby = true;
							    pureResult = false;     	
								resultInfo.addRefGlobalVar(exp.getScope(), parName);
							}
							// Only a syntax error in the declaring formula is reported, as FML_31;
							// any other exception while loading its info is ignored.
							try
							{
								if(fname != null && !fname.equalsIgnoreCase(
													formulaName))
								{
									FormulaInfo finfo = jetFormula.
											getFormula(fname).getFormulaInfo(generator);
									resultInfo.mergeState(finfo.getState());
								}
							}
							catch( FormulaSyntaxErrorException ex)
							{
								error( JResource.getMessage("FML_31",
													fname));
							}
							catch( Exception exp1)
							{
							}
						}
						else
						{
						    error( JResource.getMessage("FML_31",
										(String)stack[sp - 0]));
						}
					}
					
					if(exp != null)
						exp.setValue( generator.I(exp));
					buf = exp;
				}
				break;
			// Object name of a qualified call. It must have been imported (otherwise FML_31). If
			// another formula made the import, that formula is recorded as referenced through a
			// user-defined function.
			case 154:
				{
					currentFunc = ((String)stack[sp - 0]).toUpperCase();
					
					if( varTable.getUserObj( currentFunc) == null)
						error( JResource.getMessage("FML_31", currentFunc));
                        
                    String fname = varTable.getDefiningFormula(currentFunc);
                    if(fname != null && !fname.equalsIgnoreCase(formulaName))
                    	resultInfo.addRefFormulaByUDF(fname);
                    buf = currentFunc;
				}
				break;
			// Function call: the name is at sp-3 and the argument Vector at sp-1. currentFunc is
			// popped first, because rule 156 pushed it above the saved operand stack. Any null
			// argument cancels the call. Built-in calls are looked up in functions1, and on
			// failure retried as summary functions in functions2 (flag 2). Qualified calls use the
			// imported class's table. flag ends as 1 for a normal call, 2 for an aggregation, or
			// -1 if cancelled.
			case 155:
				{
                    int flag = 0;
                    if( stack[(sp - 3)] == null) flag = -1;

                    String name = (String)stack[(sp - 3)];
                    boolean sumInAgg = true;
                    Vector functionParameters = (Vector)stack[(sp - 1)];
                    int len  = functionParameters.size();
                    int[] parasTypes = new int[len];
                    SymbolInfo paramSyminfo[] = new SymbolInfo[len];
                    Object[] function = null;
                    SymbolInfo ret = null;

                    currentFunc = (String)saveStack.pop();

                    for( int ii = 0; ii < len; ii++)
                    {
                        paramSyminfo[ii] = (SymbolInfo)functionParameters.elementAt( ii);
                        if( paramSyminfo[ii] == null)
                        {
                            flag = -1;
							break;
                        }
                        sumInAgg = sumInAgg && paramSyminfo[ii].IsSum();
                    }

                    if( flag != -1)
                    {
                        if(currentFunc.equals(""))
                        {
                            try
                            {
                                for( int ii = 0; ii < len; ii++) {
                                    parasTypes[ii] = paramSyminfo[ii].getDataType();
								}
                                function = findOverload(name, parasTypes, formula.functions1);

                                flag = 1;
                                // NEXT and PREV need a first argument whose attribute is 2, 6 or
                                // 9; otherwise the empty exception sends the call to the summary
                                // path. isnorecord sets its own flag.
                                if (!name.equalsIgnoreCase("NEXT") && !name.equalsIgnoreCase("PREV"))
                                {
                                    if(name.equalsIgnoreCase("isnorecord"))
                                        resultInfo.setIsNoRecordCalled(true);
                                }
                                else
                                {
                                    int attr = paramSyminfo[0].getAttr();
                                    if (attr != 2 && attr != 6 && attr != 9)
                                        throw new Exception();
                                    resultInfo.setNextPrev(true);
                                }
                                resultInfo.addRefBuildInFunctions(name.toUpperCase());
                            }
                            catch (Exception ex)
                            {
                                try
                                {
                                    // A summary function needs a first argument with attribute 2
                                    // or 6 (FML_32 otherwise). With more than one argument, the
                                    // last one is matched as type 5. A summary call always counts
                                    // as a sum.
                                    if( paramSyminfo[0].getAttr() != 2 && paramSyminfo[0].getAttr() != 6)
                                            throw new Exception( JResource.getMessage("FML_32", paramSyminfo[0].getSymName()));
                                    if( len > 1) {
                                        parasTypes[len - 1] = 5;
                                    }
									
                                    function = findOverload(name, parasTypes, formula.functions2);
                                    flag = 2;
                                    sumInAgg = true;
                                }
                                catch (Exception exp)
                                {
                                    // The message from the built-in lookup is reported first, then
                                    // the summary lookup's message if it has one.
                                    error( ex.getMessage());
									if(exp.getMessage() != null)
										error( exp.getMessage());
                                    flag = -1;
                                }
                            }
                        }
                        else
                        {
                            try
                            {
                                for( int ii = 0; ii < len; ii++)
                                    parasTypes[ii] = paramSyminfo[ii].getDataType();
                                function = findOverload( name, parasTypes, (Hashtable)formula.udfFunctions.get(currentFunc));
								flag = 1;
                            }
                            catch( Exception exp){
                                error( exp.getMessage());
								flag = -1;
                            }
                        }
                    }

                    if( flag != -1)
                    {
                        // A function declared with a variance return type returns the type of its
                        // first argument.
                        if(DataTypeDef.isVariance(((Integer)function[0]).intValue()))
                        {
                            ret = newTemp( paramSyminfo[0].getDataType(), -1, -1);
                        }
                        else
                        {
                            ret = newTemp( ((Integer)function[0]).intValue(), -1, -1);
                        }
                        ret.setSum(sumInAgg);
                    }
                
                    result = null;
					Object[] info = null;
					if(!inSumPass)
					{
						// Prototype info: the import name followed by the function entry (return
						// type, method name, parameter types). It is recorded once per distinct
						// prototype, and only for qualified calls.
						info = new Object[function.length + 1];
						info[0] = currentFunc;
						System.arraycopy(function, 0, info, 1, function.length);
						if( currentFunc.length() > 0 && !udfCollector.containsPrototype( resultInfo.getUDFPrototypes(), info))
							resultInfo.addUDFPrototype(info);
					}
					
                    try
                    {
                        switch( flag)
                        {
                            case 1:
							{
								if(!inSumPass)
								{
									result = new Function(ret.getDataType(), name, (ParameterList)nodes[sp - 1], info);
								}
								
                                // Each argument whose type differs from a fixed declared type is
                                // converted through generator.I and copied into a new temporary.
                                // That assignment is emitted before the call is generated.
                                for( int j = 0; j < len; j++)
                                {
                                    int type2 = ((Integer)function[2 + j]).intValue();
                                    if( DataTypeDef.isVariance( type2))
                                        continue;
                                    if( parasTypes[j] == type2)
                                        continue;

                                    try
                                    {
                                        SymbolInfo conv = newTemp( type2, -1, -1);
                                        paramSyminfo[j] = generator.I( paramSyminfo[j], type2);
                                        SymbolInfo temp = generator.C( conv,
                                                                 paramSyminfo[j]);
                                        generator.I( symStack, temp, curStmts);
                                        paramSyminfo[j] = temp;
                                    }
                                    catch( Exception exp)
                                    {
                                        throw exp;
                                    }
                                }
                                ret = generator.FUNCTION( ret, (String)function[1], paramSyminfo, currentFunc);
                                break;
							}
                            case 2:
							{
								if(!inSumPass)
								{
									result = new SumFunction(ret.getDataType(), name, (ParameterList)nodes[sp - 1], info);
								}

                                // Aggregation: the aggregated field's reference count is
                                // decreased, and the optional group argument is resolved by its
                                // recorded source name. It is tried as a met field, then another
                                // formula, a db field or a parameter. Failing all of these it
                                // becomes a literal string symbol, flagged numeric if it parses as
                                // an int. Without a group argument the group is REPORT.
                                varTable.decFldRefCnt( paramSyminfo[0].getSymName());

                                boolean isNumber = false;
                                String groupName = null;

                                if ( len > 1)
                                {
                                    paramSyminfo[len - 1].getValue().toUpperCase(); 
                                    groupName = paramSyminfo[1].getValue().toUpperCase();
                                    SymbolInfo metFld = varTable.getMetFld(groupName);
									
                                    if ( metFld == null)
                                    {
                                        try
                                        {
                                        	// Loop count and tab are saved before and restored
                                        	// after getFormulaInfo, which receives this same
                                        	// generator, so processing another formula leaves them
                                        	// as this formula had them.
                                        	int loopCnt = generator.getLoopCount();
											int tabLen = generator.getTab();
                                            FormulaInfo formulaInfo = jetFormula.
                                                getFormula(groupName).getFormulaInfo(generator) ;
                                            
											generator.setLoopCount(loopCnt);
											generator.setTab(tabLen);
                                            metFld = formulaInfo.formulatype;
                                            resultInfo.addRefFormula( groupName);
           				            		metFld.setHost(tmpcnt[metFld.getDataType()]++);
                                            
                                            SymbolInfo dup = (SymbolInfo)metFld.clone();
                                            varTable.putMetFld( dup);
                                       
                                            resultInfo.isGlobal = resultInfo.isGlobal? true : formulaInfo.isGlobal;
                                            resultInfo.isGroupby = resultInfo.isGroupby ? true : formulaInfo.isGroupby;
                                            int size = formulaInfo.GroupbyNames.size();
                                            for (int i = 0; i < size; i++) {
                                                String gname = (String) formulaInfo.GroupbyNames.elementAt(i);
                                                if (!resultInfo.GroupbyNames.contains(gname))
                                                    resultInfo.GroupbyNames.addElement(gname);
                                            }
                                            generator.restoreFormulaName(formulaName);
                                        }
                                        catch( Exception e1)
                                        {
                                            generator.restoreFormulaName(formulaName);
                                            try
                                            {
                                                metFld = jetFormula.getDbFieldInfo(
                                                            groupName);
                                                if( metFld.getDataType() == 0)
                                                    error( JResource.getMessage(
                                                        "FML_41",
                                                        new Object[]{ groupName,
                                                            DataTypeDef.toString( metFld.getDataType())}));

                                                resultInfo.addRefDbField( groupName);
           				            			metFld.setHost(tmpcnt[metFld.getDataType()]++);
                                                varTable.putMetFld( metFld);
                                            }
                                            catch(Exception e2)
                                            {
                                                try
                                                {
                                                    metFld = (SymbolInfo)jetFormula.
                                                                getParameterInfo( groupName).clone();
                                                    resultInfo.addRefParameter( groupName);
           				            				metFld.setHost(tmpcnt[metFld.getDataType()]++);
                                                    metFld.setSymName(groupName);

                                                    varTable.putMetFld( metFld);
                                                }
                                                catch(Exception e3)
                                                {
                                                    try
                                                    {
                                                        Integer.parseInt(groupName);
                                                        isNumber = true;
                                                    }catch(Exception e4)
                                                    {
                                                    }

                                                    metFld = new SymbolInfo(
                                                        groupName, null, 5,
                                                        -1, 2,
                                                        -1, true);
                                                }
                                            }
                                        }
                                    }
                                    int attr = metFld.getAttr();
                                    // The group must have attribute 2, 7 or 6 (FML_33 otherwise),
                                    // and a formula group (attribute 6) that is itself a sum is
                                    // rejected with FML_34.
                                    if ( attr != 2 &&
                                         attr != 7 &&
                                         attr != 6 )
                                        throw new Exception(
                                            JResource.getMessage("FML_33", name));
                                    if( attr == 6 && metFld.IsSum()) {
                                        throw new Exception(
                                            JResource.getMessage("FML_34", new Object[]{ name, groupName}));
									}

                                    int tmpAttr = paramSyminfo[len-1].getAttr();
                                    if( tmpAttr == 2 ||
                                        tmpAttr == 7 ||
                                        tmpAttr == 6 )
                                        varTable.decFldRefCnt( paramSyminfo[len-1].getSymName());
                                }
                                else {
                                	groupName = "REPORT";
								}
								if( !resultInfo.GroupbyNames.contains( groupName))
									resultInfo.GroupbyNames.addElement( groupName);

								// Array arguments cannot be aggregated (FML_43).
								if(DataTypeDef.isArray( paramSyminfo[0].type))
									throw new Exception(JResource.getMessage( "FML_43",
										new Object[]{name, paramSyminfo[0].getSymName()}));
                                Aggregation[] aggs = null;
								if( len > 2)
									aggs = Aggregation.mapCode( name, paramSyminfo[0].getSymName(),
										groupName, paramSyminfo[0].getAttr() == 6, paramSyminfo[2].getValue(), isNumber);
								else
									aggs = Aggregation.mapCode( name, paramSyminfo[0].getSymName(),
										groupName, paramSyminfo[0].getAttr() == 6, isNumber);
								
								// The AggDesc is shared through generator.aggdesc: an equal one is
								// reused, otherwise it is appended. Its index is what the
								// generated aggregation code refers to.
								AggDesc aggDesc = aggs[0].getAggDesc();
								int idx = generator.aggdesc.indexOf( aggDesc);
								if( idx == -1)
								{
									generator.aggdesc.addElement( aggDesc);
									idx = generator.aggdesc.size() -1;
								}
								
								int addIdx = -1;
								// Aggregations are added last to first, and each is replaced by an
								// equal one already recorded. For a compound aggregation, each
								// used sub-aggregation from index 1 onward gets its index in
								// refAggregation written back into its descriptor.
								for( int i = aggs.length -1; i >= 0; i--)
								{
									if( (addIdx = resultInfo.refAggregation.indexOf( aggs[i])) == -1)
									{
										resultInfo.addRefAggregation( aggs[i]);
										if(aggs[i] instanceof CompondAggregation)
										{
											Aggregation[] subs = ((CompondAggregation)aggs[i]).getUsedAggs();
											for( int j = 1; j < subs.length; j++) {
												subs[j].getAggDesc().aggidx = resultInfo.refAggregation.indexOf( subs[j]);
											}
										}
									}
									else
										aggs[i] = (Aggregation)resultInfo.refAggregation.elementAt( addIdx);
								}
								
            					resultInfo.isGroupby = true;
								ret = generator.I( ret, idx, paramSyminfo);
								
								break;
							}
                            default:
                                ret = null;
                                break;
                        }
						
                        // The call is emitted with its own operand stack, then the outer stack
                        // saved by rule 156 is restored and given a clone of the result, so the
                        // enclosing expression treats the call as an operand.
                        generator.I( symStack, ret, curStmts);
						symStack = (Stack)saveStack.pop();
						if(ret!=null)
							symStack.push(ret.clone());
                    }
                    catch( Exception exp)
                    {
                        error( exp.getMessage());
                        ret = null;
						
						// On failure the outer stack is restored only if one is still saved, so an
						// earlier pop does not underflow saveStack.
						if(saveStack.size() > 0)
							symStack = (Stack)saveStack.pop();
                    }

                    buf = ret;
				}
				break;
			// Function name seen: the outer operand stack and currentFunc are saved in that order,
			// so rule 155 pops currentFunc first and the stack second. The arguments then build on
			// a fresh stack.
			case 156:
				{
					buf = ((String)stack[sp - 0]).toUpperCase();
					saveStack.push(symStack);
					saveStack.push(currentFunc);
					currentFunc = "";
					symStack = new Stack();
                
                    buildTree = false;
				}
				break;
			case 157:
				buf = new Vector(0);
				result = null;
				if(!inSumPass)
				{
					result = new ParameterList();
				}
				break;
			// First call argument. Attributes 1 and 5 are copied into a temporary, and any other
			// value is used as is with symStack cleared. The value's text is overwritten with the
			// source symbol name, which rule 155 reads to resolve group names.
			case 158:
				{
					ParameterList list = null;
					if(!inSumPass)
					{
						list = new ParameterList();
						result = list;
					}
					Vector params = new Vector(10);
					if(stack[sp - 0] == null)
						params.addElement(stack[sp - 0]);
					else
					{
						if(!inSumPass)
							list.addParameter(nodes[sp - 0]);
						SymbolInfo expr = (SymbolInfo)stack[sp - 0];
						SymbolInfo value;
						switch(expr.getAttr())
						{
							case 1:
							case 5:
								try
								{
									SymbolInfo temp = newTemp(expr.getDataType(), expr.getPrecise(), expr.getScale());
									value = generator.C(temp, expr);
									generator.I(symStack, value, curStmts);
								}
								catch(Exception e)
								{
									error(e.getMessage());
									value = null;
								}
								break;
							default:
								symStack.removeAllElements();
								value = expr;
								break;
						}
						if(value != null)
							value.setValue(expr.getSymName());
						params.addElement(value);
					}
					buf = params;
				}
				break;
			// Further call argument, handled like rule 158 and appended to the same Vector.
			case 159:
				{
					Vector params = (Vector)stack[sp - 2];
					ParameterList list = null;
					if(!inSumPass)
						list = (ParameterList)nodes[sp - 2];
					if(stack[sp - 0] == null)
						params.addElement(stack[sp - 0]);
					else
					{
						if(!inSumPass)
						{
							list.addParameter(nodes[sp - 0]);
							result = list;
						}
						SymbolInfo expr = (SymbolInfo)stack[sp - 0];
						SymbolInfo value;
						switch(expr.getAttr())
						{
							case 1:
							case 5:
								try
								{
									SymbolInfo temp = newTemp(expr.getDataType(), expr.getPrecise(), expr.getScale());
									value = generator.C(temp, expr);
									generator.I(symStack, value, curStmts);
								}
								catch(Exception e)
								{
									error(e.getMessage());
									value = null;
								}
								break;
							default:
								symStack.removeAllElements();
								value = expr;
								break;
						}
						if(value != null)
							value.setValue(expr.getSymName());
						params.addElement(value);
					}
					buf = params;
				}
				break;
			// Special name reference. USERNAME is looked up as a local or global variable. A name
			// already registered as a met field only gets its reference count increased and reuses
			// the cached tree node. Any other name is tried as a formula (type 0), db field (1),
			// parameter (2) or measure (3); if none matches, FML_35 is reported. The found symbol
			// is pushed on symStack and a clone becomes the value, with a kind-21 leaf added to
			// the tree.
			case 160:
				{
                	String st = (String)stack[sp - 0];
		
					SymbolInfo exp = varTable.getMetFld( st);
					
					if(st.equalsIgnoreCase("USERNAME"))
					{
		                String vname = ((String)stack[sp - 0]).toUpperCase(); 
                
		   				SymbolInfo temp = null;
		   				SymbolInfo lVar = varTable.getLVar( vname);
		   				if( lVar != null)
		   				{
			   				if(!symStack.contains( lVar))
								symStack.push( lVar);
							temp = (SymbolInfo)lVar.clone();
		   				}
		   				else
		   				{
		   					temp = varTable.getGVar( vname);
		   					if( temp != null)
		   					{
				   				if(!symStack.contains( temp))
									symStack.push( temp);
								temp = (SymbolInfo)temp.clone();	
		    					temp.setSum(false);
		    					
		                    	String fname = ((GSymbolInfo)temp).getDeclareFormula();
		                    	if( fname != null && !formulaName.equals(fname))
	                    			resultInfo.addRefFormula( fname);
		                    
								resultInfo.isGlobal = resultInfo.isGlobal;
				    			resultInfo.isGroupby = resultInfo.isGroupby;
		                    	if(temp.getAttr() == 10)
		                    		resultInfo.setUseSysVar(true);
		   					}
		   					else
		   					{
		   						error( JResource.getMessage("FML_31", (String)stack[sp - 0]));
		   					}
		   				}
						
						if(temp != null){
							String value = generator.I(temp);
							temp.setValue(value);
						}
						buf = temp;
						break;
					}

					if(exp != null)
					{
		   				varTable.incFldRefCnt( st);
		   				result = (Symbol) paramCache.get( st);
					}
					else
					{
						// formula, then db field, parameter and measure
                    	int type = -100;
						
                    	try{
							type = 0;
							
							int loopCnt = generator.getLoopCount();
							int tabLen = generator.getTab();
							
		                    FormulaInfo formulaInfo = jetFormula.getFormula(st).getFormulaInfo(generator);
                        
							generator.setLoopCount(loopCnt);
							generator.setTab(tabLen);
		                    exp = formulaInfo.formulatype;
							
		                    resultInfo.addRefFormula( st);
           					exp.setHost(tmpcnt[exp.getDataType()]++);
        					
        					// A referenced formula keeps this result pure only if its own result
        					// has attribute 9.
        					pureResult = pureResult && exp.getAttr() == 9;
							
                            SymbolInfo dup = (SymbolInfo)exp.clone();
                            varTable.putMetFld( dup);
                            
							resultInfo.isGlobal =
										resultInfo.isGlobal || formulaInfo.isGlobal;
							resultInfo.isGroupby =
										resultInfo.isGroupby || formulaInfo.isGroupby;
							resultInfo.mergeState(formulaInfo.getState());				
										
							int size = formulaInfo.GroupbyNames.size();
							for (int i = 0; i < size; i++) {
	                    		String gname = (String) formulaInfo.
	                    								GroupbyNames.elementAt(i);
	                    		if (!resultInfo.GroupbyNames.contains(gname))
									resultInfo.GroupbyNames.addElement(gname);
							}
                            generator.restoreFormulaName(formulaName);
                    	}
                    	catch( Exception e1)
                    	{
							generator.restoreFormulaName(formulaName);
                            try{
                            	type = 1;
                                exp = jetFormula.getDbFieldInfo( st);
                                if( exp.getDataType() == 0)
                                    error( JResource.getMessage(
                                        "FML_41",
                                        new Object[]{ st,
                                            DataTypeDef.toString( exp.getDataType())}));
                                resultInfo.addRefDbField( st);
	   				            exp.setHost(tmpcnt[exp.getDataType()]++);
                                varTable.putMetFld( exp);
								pureResult = false;
                            }
                            catch( Exception e2)
                            {
                                try{
                                	type = 2;
                                    exp = (SymbolInfo)jetFormula.getParameterInfo( st).clone();
                                    resultInfo.addRefParameter( st);
	   				            	exp.setHost(tmpcnt[exp.getDataType()]++);
	   				            	exp.setSymName(st);
                                    varTable.putMetFld( exp);
                                }
                                catch( Exception e3)
                                {
                                	type = 3;
                                    if(( exp = jetFormula.getMeasureInfo( st)) != null)
                                	{
    				        			resultInfo.addRefMeasure( st);
    				        			exp.setHost(tmpcnt[exp.getDataType()]++);
                            			exp.setSymName(st);
	                            		varTable.putMetFld( exp);
    				        			resultInfo.isGroupby = true;
    				        			pureResult = false; 
                                	}
                                	else
                                	{
                                		error( JResource.getMessage("FML_35", st));
										exp = null;
                                	}
                                }
                            }
                    	}
                        
                        result = null;
                        if(!inSumPass)
                        {
                        	SpecialVariable svar = new SpecialVariable(st);
                        	svar.setType(type);
                        	svar.setDatatype(exp.getDataType());
                        	result = svar;
                        	paramCache.put(st, svar);
                        }
					}
					if(exp == null)
					{
						buf = null;	
						buildTree = false;
						break;
					}
					symStack.push( exp);
					buf = exp.clone();
					
					if(buildTree)
					{
						nodeStack.push(new SqlwNode(st, (short) 21));
					}
				}
				break;
			// Name fragments: rule 162 joins a qualifier and a name with a dot, and rules 164/165
			// upper-case simple names.
			case 161:
				buf = stack[sp - 0];
				break;
			case 162:
				{if(stack[sp - 2] != null)
				buf = stack[sp - 2] + "." + stack[sp - 0];
				else
				buf = stack[sp - 0];
				}break;
			case 163:
				buf = stack[sp - 0];
				break;
			case 164:
			case 165:
				buf = ((String)stack[sp - 0]).toUpperCase();
				break;
			default:
				break;
			}

            // pop the right-hand side of the reduced rule
            for(int n = ruleLength[rule]; n > 0; n--)
            {
                // Clearing the popped slots keeps stale values out of later rule actions. The next
                // iteration pushes the goto state with this rule's value one above the new top.
                int top = sp--;
                stack[top] = null;
                nodes[top] = null;
            }
        }
    }
}
