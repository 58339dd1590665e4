package br.com.valridex.azcomanda.utils;

import android.view.View;

/**
 * Avisada quando um campo da tela ganha ou perde o foco, para apontar o teclado para ele.
 */
public interface OnThinkFocus {

    void onThinkFocus(View view, boolean hasFocus);
}
