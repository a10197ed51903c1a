/*
 * Extends the dashboard queue value type with a blackout transition message for display. The copy
 * constructor pulls six properties from an existing DashboardQueueValues through the superclass
 * setters, so a page can use the same object for both the queue data and the message.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Dashboard.DashboardQueueValues;

public class DashboardQueueUI extends DashboardQueueValues
{
   
    /**
     * Starts as "", so the page gets an empty string rather than null when no message is set.
     */
    private String blackoutTransistionMsg = "";
    public DashboardQueueUI()
    {
        
    }
    /**
     * Copies only the channel id and name, job count, paused and blacked-out flags, and blackout
     * transition. The two flags are boxed from q's primitive getters.
     */
    public DashboardQueueUI(DashboardQueueValues q)
    {
    	super.setChannelid(q.getChannelid());
    	super.setChannelname(q.getChannelname());
    	super.setJobcount(q.getJobcount());
    	super.setPaused(new Boolean(q.isPaused()));
    	super.setBlackedOut(new Boolean(q.isBlackedOut()));
    	super.setBlackoutTransistion(q.getBlackoutTransistion());
    }
    
    public String getBlackoutTransistionMsg()
    {
        return blackoutTransistionMsg;
    }
    
    public void setBlackoutTransistionMsg( String blackoutTransistionMsg )
    {
    	this.blackoutTransistionMsg = blackoutTransistionMsg;
    }
    
}
