package br.com.valridex.azcomanda.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Aviso curto ao usuário, no centro da tela.
 */
public class MyTools {

    public void customToast(Activity activity, String texto) {
        Toast toast = Toast.makeText(activity, texto, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
