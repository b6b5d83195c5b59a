// Stand-in for the sign-in service behind LoginDialog: signs in the account set for this machine.
package signin;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the account from the settings file named by the system property "signin.settings"
 * (default stubs/signin.properties) and remembers it until signOut.
 */
public class SignInService {

    private static final String TAG = "SignInService";
    private static final SignInService sInstance = new SignInService();

    private Account mAccount;

    private SignInService() {
    }

    public static SignInService getInstance() {
        return sInstance;
    }

    /** Returns the signed-in account, or null when the settings file has none. */
    public synchronized Account signIn() {
        Properties settings = new Properties();
        String path = System.getProperty("signin.settings", "stubs/signin.properties");
        try (InputStream in = new FileInputStream(path)) {
            settings.load(in);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + path, e);
        }
        String id = settings.getProperty("id");
        mAccount = id == null || id.isEmpty() ? null : new Account(id, settings.getProperty("name"),
                settings.getProperty("email"), settings.getProperty("photo_url"));
        return mAccount;
    }

    /** null when signed out. */
    public synchronized Account getSignedInAccount() {
        return mAccount;
    }

    public synchronized void signOut() {
        mAccount = null;
    }

    public static class Account {

        private final String mId;
        private final String mDisplayName;
        private final String mEmail;
        private final String mPhotoUrl;

        Account(String id, String displayName, String email, String photoUrl) {
            mId = id;
            mDisplayName = displayName;
            mEmail = email;
            mPhotoUrl = photoUrl;
        }

        public String getId() {
            return mId;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public String getEmail() {
            return mEmail;
        }

        public String getPhotoUrl() {
            return mPhotoUrl;
        }
    }
}
