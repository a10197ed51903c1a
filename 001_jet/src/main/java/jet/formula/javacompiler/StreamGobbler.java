package jet.formula.javacompiler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A private class to consume buffers when process is running.
 * If not, it may cause deadlock on some platforms.
 * 
 */
class StreamGobbler extends Thread
{

    InputStream stream = null;
    private Vector add = null;

    StreamGobbler(InputStream is, Vector add)
    {
        this.stream = is;
        this.add = add;
    }

    /**
     * Reads lines until end of stream. Vector methods are synchronized, so two gobblers can add to
     * the same one. On IOException, lines already read are kept.
     */
    public void run()
    {
        try
        {                                    
            InputStreamReader isr = new InputStreamReader(stream);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ( (line = br.readLine()) != null)
                this.add.add(line);
        } catch (IOException ioe)
        {
            ioe.printStackTrace();  
        }
    }
}
