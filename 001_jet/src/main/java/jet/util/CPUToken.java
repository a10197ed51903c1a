package jet.util;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.bean.JREngine;

//Limits how many report requests run at once. A thread working for an engine
//has to hold a token; when all tokens are held, further requests wait until
//one is freed. Each request also waits a cycle that grows with the number of
//registered engines.

public class CPUToken
{
    //number of tokens, the cpu count plus one
    int tokenCount;

    static Vector registered = new Vector();//vector of the registered engines which can get access of tokens
	static Vector engines = new Vector();//registered JREngines, their count selects the wait factor
    static CPUToken instance; 

    static Vector holders = new Vector(); //token holders's threadid & engine
    static Vector waiters = new Vector(); //threads waiting for token

    //wait factors indexed by the number of other registered engines
    static double[] factors;

	static final Object lock = new Object(); //serializes the wait cycle of the requests

	/**
	 * Returns null, meaning no limiting, when the license count is zero or at least the CPU count.
	 * Only the first building call creates the token. Later calls return it unchanged and ignore
	 * their arguments, including the engine.
	 */
	public static synchronized CPUToken buildToken(int licenceCount, int cpuCount,JREngine engine)
	{
		if (licenceCount == 0 || licenceCount >= cpuCount)//no CPUToken is used if license/CPU >= 1
			return null;
		if (instance != null)//the same objcect will be returned
			return instance;

		double base = Math.log(1.6);
		double baseLog = Math.log (2.0);
	
		int tokenCount = cpuCount + 1;//we give extra one token to CPU, 

		instance = new CPUToken(tokenCount);
		// factors[n-1] is the factor used while n engines are registered. Its length is at least
		// 2, since cpuCount exceeds a nonzero license count.
		factors = new double[cpuCount];
		//above the license count the factor is (i/license)^(log 1.6/log 2) - 1, otherwise 0
		for (int i = 1; i <= cpuCount; i++)
		{		
			double factor = 0.0;
			// Example with license 2 and cpus 4: i=3 gives 1.5^0.678-1, about 0.32, and i=4 gives
			// 2^0.678-1 = 0.6. Each doubling of i/license multiplies the term by 1.6.
			if (i > licenceCount && licenceCount != 0)
				factor += Math.exp((Math.log ((double)i/licenceCount)*base)/baseLog)-1;
			
			factors[i-1] = factor;
			
			if(JRLog.isTrace(6))
				JRLog.trace(6,"CPUToken buildToken cpus: " + cpuCount + " license = " +licenceCount + " current i is:" + i +" factor[i-1]:" + factors[i-1] );
		}
		return instance;	
    }
    public synchronized double getFactor() {
        int size = engines.size()-1; //we don't count the calling engine.
        if (size < 0)
            size = 0;
        
        // Once more engines register than there are cpus, the last factor is used.
        if (size > factors.length-1)
            return factors[factors.length-1];

        return factors[size]; }

	public static synchronized CPUToken getToken()
	{
		return instance;
	}
		
    CPUToken(int cpu)
    {
	tokenCount = cpu;
    }

    /**
     * Any tokenChecker may hold tokens. The contains checks keep each object at most once in each
     * list.
     */
    public synchronized void register(tokenChecker o)
    {	
		if (!registered.contains(o))//register the engine and remove later as well
	        registered.addElement(o);//Add the o in registered vector for later manage
		
    	if(JRLog.isTrace(6))
	    	JRLog.trace(6,"CPUToken register method , engine: " + o + "");	
		
		if(o instanceof JREngine && !engines.contains(o))//only engines count for the wait factor
			engines.addElement(o);
    }

    //unregisters the engine and drops all tokens and waiting entries it has
    public synchronized void release(tokenChecker o)
    {
		engines.removeElement(o);//afterwards, the engine will not be in this vector.
		// Only a registered object frees anything. Its tokens and waits are dropped for every
		// thread working for it, not just the caller.
		if( registered.removeElement(o) ) //engine with the correctly registion and try to release the token.
		{
			int hasToken= removeAcquired(o);	
			removeWaiting(o);	
	         
	
			if( JRLog.isTrace(6) )
				JRLog.trace(6, "CPUToken release method, engine: " + o + " hasToken:" + hasToken +" alivethread =" + holders+ " yieldThread =" + waiters);
		    
			if (hasToken > 0 && waiters.size()>0 )//tokens were freed, wake the waiting threads
			notifyAll();
	     
	     	};

		 if( JRLog.isTrace(6) )
			JRLog.trace(6, "CPUToken release method after deal with, engine: " + o + " alivethread =" + holders+ " yieldThread =" + waiters);
    }

    //releases the token the current thread holds for this engine
    private synchronized void freeToken(tokenChecker o)
    {
	if( JRLog.isTrace(6) )
		JRLog.trace(6, "CPUToken freeToken method enter, engine: " + o + " alivethread =" + holders+ " yieldThread =" + waiters);

	unhold(o);
	if (waiters.size() > 0 )//wake the threads waiting for a token
		notifyAll();
	if( JRLog.isTrace(6) )
		JRLog.trace(6, "CPUToken freeToken method after deal with, engine: " + o + " alivethread =" + holders+ " yieldThread =" + waiters);
    }
    
    //using the equale key to test if this engine hast the token
    private boolean hasToken(tokenChecker o)
    {
        // Matching relies on TokenKey equality of the thread and engine pair. A token held by
        // another thread for the same engine does not count.
        TokenKey testKey = new TokenKey(Thread.currentThread(), o);//create a Key with this condition
		return holders.contains(testKey);//test if user holds the token (user has thread and engine)
    }

	private int removeAcquired(tokenChecker o)
	{
		int num = 0;
		int size = holders.size()-1;
		TokenKey t = null;
        // Iterating from the end keeps the indexes still to visit valid while entries are removed.
        for (int i = size; i >= 0 ; i--)
        {	
			t = (TokenKey)holders.get(i);
			if (t.engineEqual(o))
			{
				holders.remove(t);
				num++;
			}
		}
		return num;
	}

    /**
     * Callers hold this monitor. It adds without checking, and is reached only when the pair holds
     * no token.
     */
    private void acquire(tokenChecker o)
    {
		TokenKey testKeyForAcquired = new TokenKey(Thread.currentThread(), o);
        holders.add(testKeyForAcquired);//the current thread holds the token for this engine
		waiters.remove(testKeyForAcquired);//so it is no longer waiting
	}
	
	private void unhold(tokenChecker o)
	{
		TokenKey testKeyForAcquired = new TokenKey(Thread.currentThread(), o);
		holders.remove(testKeyForAcquired);
	}
    

	private int removeWaiting(tokenChecker o)
	{
		int num = 0;
		TokenKey t = null;
        // Backwards for the same reason as in removeAcquired.
        for (int i = waiters.size()-1 ; i >= 0; i--)
        {
          	t = (TokenKey)waiters.get(i);
            if (t.engineEqual(o))
			{
				waiters.remove(t);
				num++;
			}
		}
		return num;
	}

	private void addWaiting(tokenChecker o)
	{
		TokenKey testKeyForWaiting = new TokenKey(Thread.currentThread(), o);	
		waiters.add(testKeyForWaiting);//who want to wait, please add to the waiting list
	}

    /**
       @param o the object query for this engine
       @param waitTime the length for one cycle
       @param requestToken true: we need CPU; false: we want to yield CPU
       @return false when the token is yielded, true once the token is held
    */
    public boolean checkToken(tokenChecker o, long waitTime, boolean requestToken)
    {
    	if(JRLog.isTrace(6))
		    JRLog.trace(6, "CPUToken checkToken method , engine: " + o + " waitT:"+waitTime+" reqTok:" + requestToken + " alivethread =" + holders+ " yieldThread =" + waiters);
        
        // Lock order is lock, then this (through getFactor). Code already holding this must not
        // take lock.
        synchronized(lock)//every request should wait here to make sure each token has proportional interval
        {
            // Example: waitTime 1000 and factor 0.6 give a 600 ms pause. A factor of 0, while
            // engines do not outnumber the license, skips the pause.
            long wt = Math.round(waitTime*getFactor());
			if(JRLog.isTrace(6))
	        	JRLog.trace(6, "CPUToken checkToken method synchronized (LOCK), wt: "+wt + " getFactor():"+getFactor()+", engine: " + o);
	        
			if (wt > 0)
            {
               
                try
                {
                    // Nothing in this class notifies lock, so this returns after wt milliseconds
                    // unless interrupted.
                    lock.wait(wt);//waiting-cycle based on the factor of the registered engines
                    
                } catch (InterruptedException ex)
                {}
            }
            
        }

        
        synchronized(this)
        {
           boolean hasToken = hasToken(o);
           int hm = waiters.size();//number of waiting requests
		   int hn = holders.size();//number of held tokens
            
            
            if( JRLog.isTrace(6) )
            JRLog.trace(6, "CPUToken checkToken method synchronized (this), hasToken: " + hasToken + " , engine: " + o );
			
            // Yield path: frees only this thread's token for o.
            if (requestToken == false)//do not need token, previously has token or not
            {
                //release engine access at syschonized block
                if (hasToken)
                    freeToken(o);
                
                return false;
            }
			else//need get token
            {
                // A holder gives its token up whenever anyone is waiting, queues again, and
                // returns true once it holds a token.
                if (hm > 0 && hasToken) //if someone need access this token and this engine has the token
                {
                    //notify others engine to get token
                    notifyAll();
					unhold(o);
					try {
						//queue as waiting
						addWaiting(o);
                        // The counts are reread after each wakeup. Wakeups come from notifyAll in
                        // freeToken, release or a yielding holder.
                        while (hn >= tokenCount)
                        {
                            this.wait();
                            hm = waiters.size();
                            hn = holders.size();
                        }
                        //gain the access for the thread key
                        acquire(o);
                    } catch (InterruptedException ex)
                    {
                    }
					
                    return true;
                }

                // A holder with nobody waiting falls through and keeps its token.
                if (hasToken == false)//never hold the token, now we need a token
                {
                    if (hn >= tokenCount)//the tokens are all acquired 
                    {
                        try {
							//queue as waiting
							addWaiting(o);
                            while (hn >= tokenCount)
                            {
                                this.wait();
                                hm = waiters.size();
                                hn = holders.size();
                            }
                            //gain the access for the thread key
                            acquire(o);
                        } catch (InterruptedException ex)
                        {
                        }
						
                        return true;//current thread do not need wait
                        
                    }

					acquire(o);//a token is free, take it
					
					if( JRLog.isTrace(6) )
						JRLog.trace(6, "CPUToken checkToken method synchronized (this), engine.setHasToken(1), engine is: " + o );
  				 				
                }
				return true;//token get, current thread do not need wait
            }
        }
    }
    
    // return the number of tokens the system has.
    public synchronized int getTokenNumber()
    {
        return tokenCount;
    }
    
    //has no effect
    public synchronized void setTokenFactor(float factor)
    {
    }
    
    public int getLicense()
    {
		return tokenCount;
    
    }
}
