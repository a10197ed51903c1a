/*
 * Records a container-authenticated user the first time their HTTP session passes through, then
 * passes every request on down the chain. The user name, login time in milliseconds and remote IP
 * are stored as session attributes. A LoggedInUsers entry is also added through
 * UserSession.setLoggedUsersList. A ServletException from later in the chain is logged and
 * answered with a redirect to the exception page instead of being rethrown.
 */
package com.dormebex.manager.ui.backing.Dashboard;

import com.dormebex.manager.ui.LoggedInUsers;
import com.dormebex.manager.ui.util.UserSession;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class UserSessionFilter implements Filter {

	/** Log Object **/
	private Logger log = Logger.getLogger(this.getClass());

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		log.debug("Entering doFilter");
		// Non-HTTP requests skip the registration step but are still passed on to the chain below.
		if (servletRequest != null && servletRequest instanceof HttpServletRequest) {

			HttpServletRequest request= (HttpServletRequest) servletRequest;

			// Get the session object from the request.
			HttpSession session = request.getSession();

			// At this point we know we wont get null, cause session have created
			log.debug("Session is use : "+session.getId()); 


			// The "User" attribute marks a session as already registered, so the block below runs
			// at most once per session unless the attribute is removed or emptied.
			String sessionScopeUser = (String) session.getAttribute("User");

			String user = null;

			if(sessionScopeUser == null || sessionScopeUser.equals("") ){

				log.debug("session User null making new");


				try{
					// getUserPrincipal returns null when the container has not authenticated the
					// request. Calling toString then throws, which is swallowed here and leaves
					// user null, so nothing is recorded.
					user= request.getUserPrincipal().toString(); // if login with Container
				} catch (Exception ex){
					//exception will be thrown if no principal found, means not logged in with container...
				}

				if(user != null){
					log.debug("user from Principal : "+user);

					String username = "";
					Long logintime = 0L;
					String userip = "";			


					// The stored name comes from getName, not from the toString value tested
					// above.
					username = request.getUserPrincipal().getName(); //login with container
					logintime = System.currentTimeMillis();
					userip = request.getRemoteAddr();

					session.setAttribute("User", username );
					session.setAttribute("UserLoginTime", logintime);
					session.setAttribute("UserIPAddress", userip);

					log.debug("session User made");
					
					LoggedInUsers loggedUser = new LoggedInUsers();
					loggedUser.setUserName(username);
					loggedUser.setLoginDateTime(logintime);
					loggedUser.setUserIP(userip);
					
					// Registration in the logged-in list happens only alongside setting the
					// session attributes, so one session adds one entry.
					UserSession.setLoggedUsersList(loggedUser);

					log.debug("USER LOGGED IN: "+username+" logged in at "+ logintime + " from IP " + userip);

				}

			}
		}
		try
		{
			// Reached for every request, whether or not a user was recorded above.
			filterChain.doFilter(servletRequest, servletResponse);
		}
		catch(ServletException e)
		{

			log.warn("ServletException filterChain.doFilter : "+ e.getMessage()+ " Session timedout, redirecting to dashboard.faces");

			// The cast assumes an HTTP response; a non-HTTP response reaching this catch would
			// throw ClassCastException.
			HttpServletResponse response= (HttpServletResponse) servletResponse;
			response.sendRedirect("/wmanager/pages/exception.faces");
		}


		log.debug("Exiting doFilter");
	}//end of doFilter

}//end of class
