package jet.formula.javacompiler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Vector;

import jet.ReportEnv;
import jet.log.JRLogger;

/**
 * 
 * This class uses the ecj (eclipse java compiler) package instead of the java command line compiler.
 * The ecj batch compiler is called by reflection and its output is collected from a temporary file.
 *
 */

public class ECJBasedJavaCompiler implements JavaCompiler {
	private static JRLogger logger = JRLogger.getLogger(ECJBasedJavaCompiler.class.getName());	
	/* (non-Javadoc)
	 * @see jet.formula.javacompiler.JavaCompiler#compileJavaFile(java.lang.String[])
	 */
	public String[] compileJavaFile(String[] options) {
		// Every call uses its own uniquely named file in the temporary directory.
		String tempPath=ReportEnv.temporaryPath;
		if (!tempPath.endsWith(File.separator))
			tempPath+=File.separator;
		File tempOut=null;
		String[] messages=null;
		Vector msg = new Vector();
		//unfortunately, the command parameters only support by a single string, split by space
		String cmds="";
		for (int i=0;i<options.length;i++)
			cmds+=" "+options[i];
		try {

			tempOut=File.createTempFile("javacout", ".txt", new File(tempPath));
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tempOut)));
			try {
				// Reflect eclipse jdt classes
				Class batchMainClass = Class.forName("org.eclipse.jdt.internal.compiler.batch.Main");
				Method compileMethod =  batchMainClass.getMethod("compile",
				        new Class[] { String.class, PrintWriter.class, PrintWriter.class });
				// Standard and error output both go to the one temporary file.
				Boolean result = (Boolean) compileMethod.invoke(null, new Object[] { cmds, writer, writer });
				// The file is read only when compile reports failure; output from a successful
				// compile is discarded.
				if (!result.booleanValue()) {
					BufferedReader outReader = new BufferedReader(new InputStreamReader(new FileInputStream(tempOut)));
					String line = null;
					try {
						while ((line = outReader.readLine()) != null) {
							msg.add(line);
						}
						outReader.close();

					} catch (IOException e) {
						logger.error(e);
					}
				}
			} catch (Exception ex) {
			    logger.error(ex);
			    msg.add(ex.toString());
			} finally {
				writer.close();
			}

		} catch (IOException e) {
			logger.error(e);
			msg.add(e.toString());
		}

		// The temporary file is removed once its lines are in msg.
		if(tempOut!=null && tempOut.exists())
			tempOut.delete();

		if (msg.size() <= 0)
			return null;
		else
		{
			messages=new String[msg.size()];
			for(int i=0;i<msg.size();i++)
				messages[i] = (String)msg.elementAt(i);
		}
		return messages;
	}

}
