/*
 * Stand-in for the LayaAir engine's config.ini reader: key=value lines, read anew by each init.
 * m_bCheckNetwork follows the key CheckNetwork ("0" turns the network check off).
 */
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static config _ins;
    private final Properties mProperties = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        if (_ins == null)
            _ins = new config();
        return _ins;
    }

    public void init(InputStream in) {
        mProperties.clear();
        try (InputStream stream = in) {
            mProperties.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
