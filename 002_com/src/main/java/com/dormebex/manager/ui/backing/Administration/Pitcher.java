/*
 * A JSF action that checks whether the pitcher web service responds. It reads a properties file
 * whose path comes from the message bundle and takes wsUrl from it. It returns the "dashboardPage"
 * outcome if WSLocator reports the service alive. Otherwise it returns null, which keeps the user
 * on the current view.
 */
package com.dormebex.manager.ui.backing.Administration;

import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.util.WSLocator;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Pitcher {

	private Logger log = Logger.getLogger(this.getClass());

	public String isAlive() {
		log.debug("Entering checkPitcherAlive");
		File file;
		Properties props;
		String wsUrl;
		try {
			String DEFAULT_CONF_FILE = com.dormebex.manager.ui.util.Messages.getString("mediapath_conf_file");
			file = new File(DEFAULT_CONF_FILE);
			props = new Properties();
			FileInputStream in = new FileInputStream(file);
			try {
				// The inner finally closes the stream even when load throws.
				props.load(in);
			} finally {
				in.close();
			}
			// A missing wsUrl key falls back to a local default address.
			wsUrl = props.getProperty("wsUrl", "http://127.0.0.1:8080");
			if (!WSLocator.pitcherIsAlive(wsUrl))
				return null;
			else
				return "dashboardPage";
		} catch (WSConnectException e) {
			log.error(e.getMessage());
			return null;
		} catch (Exception e) {
			// exception in accessing the file or reading the contents
			log.error(e.getMessage());
			return null;
		} finally {
			log.debug("Exiting checkPitcherAlive");
		}

	}
}
