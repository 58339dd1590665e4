/*
 * Creates or edits a stored Casa. An "id" extra of 0 starts a blank Casa with id 0, and any other
 * id loads that record into the five fields. Saving trims the fields, checks that each is filled
 * and the port is within 1 to 65535, copies them into the Casa and asks checkServerParams to
 * confirm. Only a true result writes the record, inserting while the id is 0 and updating
 * otherwise, and then closes the screen. Validation alerts carry codes 1 to 5, which come back
 * through retornoDialago to focus the field that failed.
 */
package br.com.valridex.azlib.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.valridex.azlib.R;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.DatabaseHelper;

public class ConfiguracoesEditarActivity extends DefaultActivity {
    private EditText editDescricao, editLogin, editSenha, editIp, editPorta;
    private Button botaoSalvar;
    /**
     * Created or loaded in onCreate and filled by salvar, so an edit keeps its database id.
     */
    private Casa casa;

    private void salvar() {
        if (verificaCampos()) {
            casa.setDescricao(editDescricao.getText().toString().trim());
            casa.setLogin(editLogin.getText().toString().trim());
            casa.setSenha(editSenha.getText().toString().trim());
            casa.setIp(editIp.getText().toString().trim());
            // verificaCampos has already proved that the trimmed port parses, so parseInt cannot
            // throw here.
            casa.setPorta(Integer.parseInt(editPorta.getText().toString().trim()));

            // The record is written only inside this callback once the check reports true. On
            // false the screen stays open with the values already copied into casa.
            checkServerParams(casa, new ServerCallback<Boolean>() {
                @Override
                public void onFinish(Boolean result) {
                    if (result) {
                        // Id 0 marks a Casa never stored, so it is inserted; any other id updates
                        // the existing row.
                        if (casa.getId() == 0) {
                            DatabaseHelper.getInstance(ConfiguracoesEditarActivity.this).adicionarCasa(casa);
                        } else {
                            DatabaseHelper.getInstance(ConfiguracoesEditarActivity.this).alterarCasa(casa);
                        }
                        finish();
                    }
                }
            });
        }
    }

    private boolean verificaCampos() {
        // Writing the trimmed text back means the checks below test exactly what salvar will
        // store, and the user sees it.
        editDescricao.setText(editDescricao.getText().toString().trim());
        editLogin.setText(editLogin.getText().toString().trim());
        editSenha.setText(editSenha.getText().toString().trim());
        editIp.setText(editIp.getText().toString().trim());
        editPorta.setText(editPorta.getText().toString().trim());

        // Checks run in field order and stop at the first empty field, whose alert code matches
        // the retornoDialago case that focuses it.
        if (editDescricao.getText().toString().equals("")) {
            Alerta.mostrarAtencao(this, "Preencha o campo descrição", 1, false);
            return false;
        }
        if (editLogin.getText().toString().equals("")) {
            Alerta.mostrarAtencao(this, "Preencha o campo login", 2, false);
            return false;
        }
        if (editSenha.getText().toString().equals("")) {
            Alerta.mostrarAtencao(this, "Preencha o campo senha", 3, false);
            return false;
        }
        if (editIp.getText().toString().equals("")) {
            Alerta.mostrarAtencao(this, "Preencha o campo ip", 4, false);
            return false;
        }
        if (editPorta.getText().toString().equals("")) {
            Alerta.mostrarAtencao(this, "Preencha o campo porta", 5, false);
            return false;
        }
        // Example: "0" or "70000" fails the range test and "80a" fails parseInt. All three reach
        // the catch and show the same alert with code 5.
        try {
            int porta = Integer.parseInt(editPorta.getText().toString().trim());
            if (porta <= 0 || porta > 65535) {
                // Thrown only to reach the catch below, so an out-of-range port shares the
                // invalid-number alert.
                throw new Exception();
            }
            return true;
        } catch (Exception ex) {
            Alerta.mostrarAtencao(this, "Informe uma porta válida no campo porta", 5, false);
            return false;
        }
    }

    @Override
    protected void initScreen() {
        botaoSalvar = (Button) findViewById(R.id.botaoSalvar);
        editDescricao = (EditText) findViewById(R.id.editDescricao);
        editLogin = (EditText) findViewById(R.id.editLogin);
        editSenha = (EditText) findViewById(R.id.editSenha);
        editIp = (EditText) findViewById(R.id.editIp);
        editPorta = (EditText) findViewById(R.id.editPorta);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.configuracoes_editar);
        super.onCreate(savedInstanceState);
        setTitle("Configurações");

        Bundle bundleIntent = getIntent().getExtras();
        String azAppType = bundleIntent.getString("azapptype");
        if (azAppType != null) {
            setAzAppType(azAppType);
        }

        // Bundle.getInt returns 0 when "id" is absent, so a missing id is also handled as a new
        // record.
        if (bundleIntent.getInt("id") == 0) {
            casa = new Casa();
            casa.setId(0L);
        } else {
            casa = DatabaseHelper.getInstance(this).getCasa(bundleIntent.getInt("id"));
            editDescricao.setText(casa.getDescricao());
            editLogin.setText(casa.getLogin());
            editSenha.setText(casa.getSenha());
            editIp.setText(casa.getIp());
            // Concatenating with an empty string turns the int port into text for the field.
            editPorta.setText("" + casa.getPorta());
        }

        botaoSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvar();
            }
        });

        editDescricao.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Each listener returns true for every action, consuming it, and only
                // IME_ACTION_NEXT moves focus to the next field. editPorta has no listener, so its
                // action keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editLogin.requestFocus();
                }
                return true;
            }
        });

        editLogin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editSenha.requestFocus();
                }
                return true;
            }
        });

        editSenha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editIp.requestFocus();
                }
                return true;
            }
        });

        editIp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editPorta.requestFocus();
                }
                return true;
            }
        });

    }

    @Override
    public void retornoDialago(int codigo, int dado) {
        switch (codigo) {
            case 1:
                editDescricao.requestFocus();
                break;
            case 2:
                editLogin.requestFocus();
                break;
            case 3:
                editSenha.requestFocus();
                break;
            case 4:
                editIp.requestFocus();
                break;
            case 5:
                // Code 5 covers both an empty and an invalid port, so the field is cleared before
                // focus returns to it.
                editPorta.setText("");
                editPorta.requestFocus();
                break;
        }
    }
}
