package br.com.valridex.azcomanda.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Mensagem simples com título, texto e o botão OK.
 */
public class ShowMensagem {

    public static void showMessage(String titulo, String texto, Activity activity) {

        AlertDialog.Builder menssageDialog = new AlertDialog.Builder(activity);

        menssageDialog.setTitle(titulo);
        menssageDialog.setMessage(texto);
        menssageDialog.setNeutralButton("OK", null);

        menssageDialog.show();
    }
}
