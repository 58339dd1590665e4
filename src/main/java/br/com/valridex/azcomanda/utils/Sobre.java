package br.com.valridex.azcomanda.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import br.com.valridex.azcomanda.activities.R;

/**
 * Janela "Sobre" com o nome e a versão do app.
 */
public class Sobre {

    public static void mostrar(Activity activity) {
        String versao = "";
        try {
            versao = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder sobreDialog = new AlertDialog.Builder(activity);

        sobreDialog.setTitle(R.string.sobre_titulo);
        sobreDialog.setMessage(activity.getString(R.string.app_name) + "\n" + activity.getString(R.string.sobre_versao) + " " + versao);
        sobreDialog.setNeutralButton("OK", null);

        sobreDialog.show();
    }
}
