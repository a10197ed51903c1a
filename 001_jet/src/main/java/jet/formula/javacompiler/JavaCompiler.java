package jet.formula.javacompiler;

/**
 * All the implement to compile java source file should implement this interface.
 * 
 */
public interface JavaCompiler
{
	/**
	 * Compile the java source file. There might be one or more Java files.
	 * 
	 * @param javaFile  The Java file(s) to compile, including its path.
	 * @return String[] The error messages.
	 */
	public String[] compileJavaFile(String[] javaFile);
}
