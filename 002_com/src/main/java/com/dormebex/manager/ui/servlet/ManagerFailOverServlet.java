/*
 * Triggers a manual manager failover, then holds the request until the virtual host stops
 * reporting up or about a minute passes, and finally forwards to /index.jsp. GET and POST both go
 * through doProcess. The failover runs only when a non-empty login parameter is given and HA is
 * enabled. Any failure becomes a ServletException instead of a forward.
 */
package com.dormebex.manager.ui.servlet;

import com.dormebex.manager.ui.util.CommonUtils;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ManagerFailOverServlet extends HttpServlet
{
	private Logger log = Logger.getLogger(this.getClass());
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		doProcess(request, response);
	}

	public  void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException 
	{
		doProcess(request, response);
	}

	public void doProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		log.debug("Entering doManualManagerFailOver");
		String make_primary_hostname = new String();
		// The encoding must be set before the first getParameter call, or non-ASCII parameter
		// values could be decoded with the container default.
		if (request.getCharacterEncoding() == null) 
		{
			request.setCharacterEncoding("UTF-8");
		}
		make_primary_hostname = request.getParameter("make_primary_hostname");
		String login = request.getParameter("login");
		log.info("Calling manager failover as login = " + login);
		if(login != null && login.length() > 0 )
		{
			try
			{
				if(CommonUtils.isManagerHAEnabled())
					CommonUtils.doManagerFailOver(make_primary_hostname);
			}
			catch (Exception e)
			{
				log.error(e.getMessage());
				throw new ServletException(e.getMessage(), e);
			}
		}

		long begin = System.currentTimeMillis();
		// Because this is a do-while loop, the request always sleeps at least 5 seconds, even when
		// no failover ran. It stops once more than 60 seconds have passed or the host reports
		// down, so the wait is at most about 60–65 seconds.
		do
		{
			log.debug("Virtual host is still UP, wating for 5 secs");
			try 
			{
				Thread.sleep(5000);
			} catch (InterruptedException e) 
			{
				log.error("Sleep exception");
				// Restores the interrupt flag and stops waiting, so the forward happens at once.
				Thread.currentThread().interrupt();
				break;
			}
		}while (!(((System.currentTimeMillis() - begin)/1000.0) > 60.0) && CommonUtils.isVirtualHostUp());
		log.debug("Virtual host is DOWN, forwarding to index.jsp");
		log.debug("Exiting doManualManagerFailOver");
		RequestDispatcher view = request.getRequestDispatcher("/index.jsp");
		view.forward(request, response);
	}
}
