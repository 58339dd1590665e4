/*
 * Shows dialogs titled with the app name on a DefaultActivity's UI thread and reports the button
 * pressed through activity.retornoDialago(codigo, result). The caller tells dialogs apart by the
 * codigo it passes in. The one-button attention dialog returns 0 or finishes the activity. The
 * confirmation dialog returns 1 for Sim and 0 for Não.
 */
package br.com.valridex.azlib.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import br.com.valridex.azlib.R;
import br.com.valridex.azlib.activities.DefaultActivity;

/**
 * Classe dedicada a mostrar mensagens para os usuários
 *
 */
public class Alerta {

	/**
	 * Mostrar alerta de informação, sem retorno
	 * @param activity
	 * @param mensagem
	 * @param codigo
	 * @param fecharErro
	 */
	public static void mostrarAtencao (final DefaultActivity activity, final String mensagem, final int codigo, final Boolean fecharErro) {
		// Going through runOnUiThread lets callers on background threads ask for a dialog. The
		// dialog is only built when the runnable runs.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A finishing activity gets no dialog, so retornoDialago is never called for this
				// codigo.
				if (!activity.isFinishing()) {
					AlertDialog alter = new AlertDialog.Builder(activity).create();
					alter.setTitle(R.string.app_name);
					alter.setMessage(mensagem);
					alter.setButton("OK",  new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							// The activity closes only when the caller's flag and the activity's
							// getIsFecharErro are both true. Otherwise the code comes back with
							// result 0. A null fecharErro throws on unboxing.
							if (fecharErro && activity.getIsFecharErro()) {
								activity.finish();
							} else {
								activity.retornoDialago(codigo, 0);
							}
						}
					});
					alter.show();
				}
			}
		});
	}
	

	/**
	 * Mostrar dialogos de comfirmações
	 * @param activity
	 * @param mensagem
	 * @param codigo
	 */
	public static void mostrarConfirmacao(final DefaultActivity activity, final String mensagem, final int codigo) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// There is no isFinishing check here, unlike mostrarAtencao.
				AlertDialog alter = new AlertDialog.Builder(activity).create();
				alter.setTitle(R.string.app_name);
				alter.setMessage(mensagem);
				alter.setButton("Sim",  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						activity.retornoDialago(codigo, 1);
					}
				});
				alter.setButton2("Não",  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						activity.retornoDialago(codigo, 0);
					}
				});
				
				alter.show();
			}
		});
	}

	
}
