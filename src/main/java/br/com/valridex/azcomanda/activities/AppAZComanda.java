/*
 * Application class: its constructor initializes the Binder library, and getDatabaseHelper lazily
 * initializes the database named azcomanda.db on first use before returning the parent's helper.
 */
package br.com.valridex.azcomanda.activities;

import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.utils.DatabaseHelper;

import com.welvitro.uibinder.Binder;

public class AppAZComanda extends AppAZLib {

    private static final String NOME_BD = "azcomanda.db";

    public AppAZComanda() {
        Binder.Initialize(this);
    }

    @Override
    public DatabaseHelper getDatabaseHelper() {

        if (databaseHelper == null) {
            initialize(NOME_BD);
        }

        return super.getDatabaseHelper();
    }
}
