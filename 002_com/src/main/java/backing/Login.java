/*
 * Checks the user ID and password typed into two bound form components against a remote
 * user-validation service and turns the result into an outcome string. JSF (or a test) first hands
 * over the components through setUserid and setPassword. login() then reads their current values
 * and passes them, with a fixed service address, to WSLocator.validateUser. It maps the answer to
 * "success" or "failure".
 */
package backing;

import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.util.WSLocator;
import com.dormebex.zBandInterface.PolicyUser;

import java.net.MalformedURLException;

import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;
import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

public class Login
{
	private HtmlInputText userid;
	
	private HtmlInputSecret password;
	
	/**
	 * One logger per runtime class, so entries are tagged with the concrete bean class.
	 */
	private Logger log = Logger.getLogger(getClass());
	
	
	/**
	 * Returns "success" only when validateUser returns a non-null PolicyUser. A null result or any
	 * of the five caught exceptions gives "failure", and only the exception message is logged, not
	 * its stack trace. If either component has no value, toString() on null throws
	 * NullPointerException, which none of the catch blocks handle, so it leaves this method.
	 */
	public String login( )
	{
		log.debug( "Trying to Login" );
		// Base address of the validation service; it is passed to validateUser with 60 as the
		// final argument.
		String URL = "http://10.116.0.154:8080";
		PolicyUser puv;
        try
        {
            puv = WSLocator.validateUser(userid.getValue().toString(), password.getValue().toString(), URL, 60);
            if(puv != null) {
                log.debug("Login success" );
                return "success";
            }
            else {
                log.debug("Login failed");
                return "failure";
            }
        }
        catch(WSDatabaseException e)
        {
            log.error(e.getMessage());
            return "failure";
        }
        catch(MalformedURLException e)
        {
            log.error(e.getMessage());
            return "failure";
        }
        catch(WSConnectException e)
        {
            log.error(e.getMessage());
            return "failure";
        }
        catch(ServiceException e)
        {
            log.error(e.getMessage());
            return "failure";
        }
        catch(WSInvalidLoginException e) {
            log.error(e.getMessage());
            return "failure";
        }
	}
	
	/**
	 * Stores the component as given; login() reads its value later, so this must run first.
	 */
	public void setUserid(HtmlInputText userid)
	{
		this.userid = userid;
	}
	
	public HtmlInputText getUserid()
	{
		return this.userid;
	}
	
	/**
	 * Same order rule as setUserid: login() calls getValue() on this component.
	 */
	public void setPassword( HtmlInputSecret password )
	{
		this.password = password;
	}
	
	public HtmlInputSecret getPassword()
	{
		return this.password;
	}
}
