package br.com.valridex.azcomanda.utils;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.valridex.azcomanda.activities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Teclado da tela (layout teclado_az): as teclas digitam no campo atual, que não abre o teclado do
 * sistema (TYPE_NULL); CONFIRMA, cancelar e código de barras são repassados à tela.
 */
public class AZKeyboard extends LinearLayout implements View.OnClickListener {

    /**
     * Implementada pela tela que usa o teclado.
     */
    public interface AZClickListener {
        void cancelarDadosTela(View v);

        void capturaCodigoDeBarras(View v);

        void confirmaDadosTela(View v);

        /** Chamada com a tecla numérica pressionada, depois de digitá-la */
        void updateAuxiliar(View v);
    }

    private AZClickListener listener;
    private EditText currentEditText;
    private View tecladoNumeros;
    private View tecladoLetras;
    private Button btLetras;
    private boolean letrasHabilitadas = true;
    /** Teclas de digitação e de troca de página; CONFIRMA, cancelar e código de barras ficam fora */
    private final List<Button> teclas = new ArrayList<>();

    public AZKeyboard(Context context) {
        this(context, null);
    }

    public AZKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.teclado_az, this);
    }

    /** Localiza as teclas e passa a tratar os seus cliques */
    public void captureViews() {
        tecladoNumeros = findViewById(R.id.teclado_numeros);
        tecladoLetras = findViewById(R.id.teclado_letras);
        btLetras = (Button) findViewById(R.id.bt_letras);
        teclas.clear();
        capturaTeclas(this);
    }

    private void capturaTeclas(ViewGroup grupo) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View v = grupo.getChildAt(i);
            if (v instanceof ViewGroup) {
                capturaTeclas((ViewGroup) v);
            } else if (v instanceof Button) {
                v.setOnClickListener(this);
                int id = v.getId();
                if (id != R.id.bt_confirma && id != R.id.bt_cancelar && id != R.id.bt_codigobarras) {
                    teclas.add((Button) v);
                }
            }
        }
    }

    public void setAZClickListener(AZClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentEditText(EditText editText) {
        this.currentEditText = editText;
    }

    /** Habilita todas as teclas; a de letras segue enableBtLetras */
    public void buttonEnable() {
        for (Button tecla : teclas) {
            tecla.setEnabled(tecla != btLetras || letrasHabilitadas);
        }
    }

    /** Desabilita as teclas, menos as de id em habilitados */
    public void buttonDisable(int[] habilitados) {
        for (Button tecla : teclas) {
            boolean habilitar = false;
            for (int id : habilitados) {
                if (tecla.getId() == id) {
                    habilitar = true;
                }
            }
            tecla.setEnabled(habilitar);
        }
    }

    /** Liga ou desliga a página de letras; desligada, volta para a de números */
    public void enableBtLetras(boolean habilitar) {
        letrasHabilitadas = habilitar;
        btLetras.setEnabled(habilitar);
        if (!habilitar) {
            troggleKeyboard(R.id.bt_num);
        }
    }

    /** Mostra a página de números (bt_num) ou a de letras (bt_letras) */
    public void troggleKeyboard(int id) {
        boolean numeros = id == R.id.bt_num;
        tecladoNumeros.setVisibility(numeros ? VISIBLE : GONE);
        tecladoLetras.setVisibility(numeros ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_num || id == R.id.bt_letras) {
            troggleKeyboard(id);
        } else if (id == R.id.bt_confirma) {
            listener.confirmaDadosTela(v);
        } else if (id == R.id.bt_cancelar) {
            listener.cancelarDadosTela(v);
        } else if (id == R.id.bt_codigobarras) {
            listener.capturaCodigoDeBarras(v);
        } else if (id == R.id.bt_apagar) {
            apagar();
        } else if (id == R.id.bt_espaco) {
            digitar(" ");
        } else {
            String texto = ((Button) v).getText().toString();
            digitar(texto);
            if (Character.isDigit(texto.charAt(0))) {
                listener.updateAuxiliar(v);
            }
        }
    }

    private void digitar(String texto) {
        if (currentEditText != null) {
            currentEditText.append(texto);
        }
    }

    private void apagar() {
        if (currentEditText != null) {
            Editable texto = currentEditText.getText();
            if (texto.length() > 0) {
                texto.delete(texto.length() - 1, texto.length());
            }
        }
    }
}
