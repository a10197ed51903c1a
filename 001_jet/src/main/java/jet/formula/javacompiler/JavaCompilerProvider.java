package jet.formula.javacompiler;

/**
 * Holds one compiler instance shared by all callers.
 */
public class JavaCompilerProvider {
	private static JavaCompiler javaCompiler = null;
	
	private JavaCompilerProvider() {
	}

	/**
	 * Set the java compiler to use.
	 * Use this to set your own java compiler.
	 * If you dont it decides who is the default.
	 * 
	 * @param jc user set java compiler
	 */
	public static void setJavaCompiler(JavaCompiler jc) {
	    javaCompiler = jc;
	}

	public static JavaCompiler getJavaCompiler()
	{
		// The property is consulted only while no compiler is set; after that, the same instance
		// is returned.
		if(javaCompiler!=null)
			return javaCompiler;
		
		// Get the setting property from command line, if it use system Java compiler.
		String javaCompilerOption = System.getProperty("javacompiler");
		// "ECJcompiler", in any case, selects ecj. Any other value, or none, selects javac.
		if (javaCompilerOption != null && javaCompilerOption.equalsIgnoreCase("ECJcompiler"))
			javaCompiler =  new ECJBasedJavaCompiler();
		else
			javaCompiler = new  CommandLineJavaCompiler();
		return javaCompiler;
	}
}
