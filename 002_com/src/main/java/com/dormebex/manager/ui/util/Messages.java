package com.dormebex.manager.ui.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *
 * Clase para cargar los mensajes i18 desde un fichero de recursos
 */
public class Messages {

    private static final String BUNDLE_NAME = "resources";

    private static Logger log = Logger.getLogger(Messages.class.getName());

    /**
     * Devuelve el mensaje correspondiente a la clave dentro del fichero de recursos
     * @param key Clave del mensaje
     * @return Cadena con el mensaje asociado a la clave
     */
    public static String getString(String key) {
        try {
            // The locale is read again on every call so each message follows the current language.
            Locale locale = JSFUtil.getCurrentLanguage();
            ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);

            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing bundle or key yields the key wrapped in exclamation marks instead of an
            // exception, so untranslated text shows up on screen.
            return "!" + key + "!";
        }

    }

    protected static String getFilename() {
        // If this key is absent, the returned path is "!mediapath_conf_file!".
        return getString("mediapath_conf_file");
    }
}
