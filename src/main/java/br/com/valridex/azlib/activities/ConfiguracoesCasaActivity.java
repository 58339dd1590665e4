/*
 * Shows one stored Casa chosen by the "id" extra and offers three actions. The connection test
 * runs through CarregaDados on a background thread. Editing opens ConfiguracoesEditarActivity with
 * the same id. Deletion waits for a confirmation whose reply comes back through retornoDialago
 * with code 1. The record is reloaded from the database in onResume, so the buttons always act on
 * the latest copy.
 */
package br.com.valridex.azlib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.valridex.azlib.R;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.DatabaseHelper;

public class ConfiguracoesCasaActivity extends DefaultActivity {
    private static final String TAG = "MainTagName";

    private TextView textoCasa, textoLogin;
    private Button botaoEditar, botaoExcluir, botaoTestar;

    private int casaId;
    /**
     * Set by carregaCasa on each resume; the test and delete actions use this copy.
     */
    private Casa casa;

    private void carregaCasa() {
        // casaId comes from the "id" extra read in onCreate, which runs before the first onResume.
        casa = DatabaseHelper.getInstance(this).getCasa(casaId);
        textoCasa.setText("Casa: " + casa.getDescricao());
        textoLogin.setText("Login: " + casa.getLogin());
    }

    @Override
    protected void initScreen() {
        textoCasa = (TextView) findViewById(R.id.textoCasa);
        textoLogin = (TextView) findViewById(R.id.textoLogin);
        botaoTestar = (Button) findViewById(R.id.botaoTestar);
        botaoEditar = (Button) findViewById(R.id.botaoEditar);
        botaoExcluir = (Button) findViewById(R.id.botaoExcluir);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.configuracoes_casa);
        super.onCreate(savedInstanceState);
        setTitle("Configurações");
        closeOnError = false;

        Bundle bundleIntent = getIntent().getExtras();
        casaId = bundleIntent.getInt("id");
        String azappType = bundleIntent.getString("azapptype");
        if (azappType != null) {
            setAzAppType(azappType);
        }

        botaoTestar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state is switched on before the thread starts, and the network call
                // stays off the UI thread.
                carregando(true);

                new Thread(new Runnable() {
                    public void run() {
                        CarregaDados carregaDados = new CarregaDados(ConfiguracoesCasaActivity.this);
                        String resposta = carregaDados.getDados(casa, "TestaConexao");
                        // Only the exact reply "<Ok>" shows the success alert and switches the
                        // loading state off here.
                        if (resposta.equals("<Ok>")) {
                            Alerta.mostrarAtencao(ConfiguracoesCasaActivity.this, "Conexão estabelecida com sucesso.", 0, false);
                            carregando(false);
                        }
                    }
                }).start();
            }
        });

        botaoEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", casaId);
                bundle.putString("azapptype", azAppType().name());
                Intent configuracaoEditar = new Intent(getBaseContext(), ConfiguracoesEditarActivity.class);
                configuracaoEditar.putExtras(bundle);
                startActivity(configuracaoEditar);
            }
        });

        botaoExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 tags this confirmation so retornoDialago can tell its reply apart.
                Alerta.mostrarConfirmacao(ConfiguracoesCasaActivity.this, "Deseja excluir essa casa?", 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        carregaCasa();
    }

    @Override
    public void retornoDialago(int codigo, int dado) {
        switch (codigo) {
            case 1:
                // dado 1 is handled as the positive answer: the Casa loaded by carregaCasa is
                // deleted and the screen closes. Any other code or answer does nothing.
                switch (dado) {
                    case 1:
                        DatabaseHelper.getInstance(this).excluirCasa(casa);
                        finish();
                        break;
                }
                break;
        }
    }
}
