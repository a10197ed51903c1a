package jet;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The engine's message texts, looked up by key in the resource bundle jet.resource.JResources.
 * A key the bundle does not hold (or a missing bundle) gives the key itself. Arguments fill the
 * text's {0}, {1}, ... places.
 */
public class JResource {

    private static final String BUNDLE_NAME = "jet.resource.JResources";

    public static String getMessage(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String getMessage(String key, Object arg) {
        return getMessage(key, new Object[] {arg});
    }

    public static String getMessage(String key, Object[] args) {
        return MessageFormat.format(getMessage(key), args);
    }
}
