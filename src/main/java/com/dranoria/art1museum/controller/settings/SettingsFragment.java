/*
 * Preference screen backed by the SharedPreferences file named "Setting" and built from
 * R.xml.preparences. Picking a language shows the new value as the list's summary and opens a
 * dialog telling the user to restart. The license entry opens OpenSourceLicenseActivity. Each time
 * the fragment resumes, the summary is refreshed from the stored value and the application is
 * asked to reapply its configuration.
 */
package com.dranoria.art1museum.controller.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;

public class SettingsFragment extends PreferenceFragment {
    private ListPreference chooseLanguage;
    private Preference openSourceLicense;

    public SettingsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource, or the preferences would read and write the
        // default shared preferences file instead of "Setting".
        getPreferenceManager().setSharedPreferencesName("Setting");
        addPreferencesFromResource(R.xml.preparences);

        // findPreference returns null if the key is missing from the XML, and the next line would
        // then throw a NullPointerException.
        chooseLanguage = (ListPreference) findPreference("pref_key_choose_language");
        chooseLanguage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // The listener runs before the new value is stored, so getValue() would still give
                // the old one; the summary is taken from the new value passed in.
                chooseLanguage.setSummary((String)o);

                AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                ab.setTitle("Change Language");
                ab.setMessage("To apply the language changes, you must restart.")
                        .setCancelable(false)
                        .setNeutralButton("OKAY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }

                        });
                AlertDialog ad = ab.create();
                ad.show();


                // Returning true lets the chosen value be saved; false would discard it.
                return true;
            }
        });

        openSourceLicense = findPreference("open_source_license");
        openSourceLicense.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent i = new Intent(getActivity(), OpenSourceLicenseActivity.class);
                // REORDER_TO_FRONT brings an existing license screen in the task to the front
                // instead of starting a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the summary from the stored value, since the change listener only runs when the
        // user picks a new language.
        chooseLanguage.setSummary(chooseLanguage.getValue());
        // The cast needs the manifest's application class to be BaseApplication, otherwise it
        // throws ClassCastException.
        BaseApplication baseApplication = (BaseApplication)getActivity().getApplicationContext();
        baseApplication.changeConfigulation();

    }

}
