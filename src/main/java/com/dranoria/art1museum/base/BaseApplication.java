/*
 * Application object that initializes the Facebook SDK, applies the saved interface language to
 * the app's resources and then creates and opens the database through DBManagerR. It holds that
 * manager for activities to fetch.
 */
package com.dranoria.art1museum.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.dranoria.art1museum.DBManagerR;
import com.facebook.FacebookSdk;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BaseApplication extends Application{
    private DBManagerR dbManagerR;
    private String chooseLanguage;

    public BaseApplication(){
        // The language used when the "Setting" preferences hold no choice.
        chooseLanguage = "English";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The locale is applied before the database is created and opened.
        changeConfigulation();
        dbManagerR = new DBManagerR(this);
        dbManagerR.getOpener().createDataBase();
        dbManagerR.getOpener().openDatabase();
    }

    // For database
    public DBManagerR getDbManagerR() {
        return dbManagerR;
    }

    public void setDbManagerR(DBManagerR dbManagerR) {
        this.dbManagerR = dbManagerR;
    }


    public String getChooseLanguage(){
        return chooseLanguage;
    }

    /**
     * Reads "pref_key_choose_language" from the "Setting" preferences, casting the value to
     * String. "English" maps to the US language code and "Indonesian" maps to "id". The result
     * goes into a new Configuration that replaces the resources' configuration.
     */
    public void changeConfigulation(){
        Locale mLocale=null;
        SharedPreferences sharedPreferences = getSharedPreferences("Setting", Context.MODE_PRIVATE);

        Map<String, ?> allPref = sharedPreferences.getAll();
        Set<? extends Map.Entry<String, ?>> entrys = allPref.entrySet();
        for (Map.Entry<String, ?> entry : entrys) {
            if (entry.getKey().equals("pref_key_choose_language")){
                chooseLanguage = (String) entry.getValue();
            }
        }
        if( chooseLanguage.equals("English") )
            mLocale = new Locale(Locale.US.getLanguage());
        else if( chooseLanguage.equals("Indonesian"))
            mLocale = new Locale("id");
        Configuration config = new Configuration();
        config.locale = mLocale;
        getResources().updateConfiguration(config, null);
    }
}
