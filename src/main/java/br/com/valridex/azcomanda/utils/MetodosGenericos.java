package br.com.valridex.azcomanda.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.valridex.azcomanda.activities.R;

/**
 * Destaque dos campos com foco nas telas de módulo.
 */
public class MetodosGenericos {

    /**
     * Destaca o bloco do campo enquanto ele tem o foco e avisa a tela.
     */
    public void AZFocusEdit(EditText campo, final LinearLayout bloco, final OnThinkFocus tela) {
        campo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bloco.setBackgroundResource(R.drawable.bar_accent);
                } else {
                    bloco.setBackgroundColor(Color.TRANSPARENT);
                }
                tela.onThinkFocus(v, hasFocus);
            }
        });
    }

    /**
     * Destaca o rótulo do campo enquanto ele tem o foco e avisa a tela.
     */
    public void AZFocusEditP(EditText campo, final TextView rotulo, final OnThinkFocus tela) {
        campo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rotulo.setTextColor(v.getResources().getColor(hasFocus ? R.color.colorAccent : R.color.colorBody));
                tela.onThinkFocus(v, hasFocus);
            }
        });
    }
}
