/*
 * Edits the single connection record kept in the app database, the first Casa returned by
 * listarTodasCasas, with login, password, IP and port. onCreate copies that record into
 * AZComandaActivity's static fields, with idCasa 0 standing for no record, and shows the test and
 * delete buttons only when a record exists. onResume fills the form from the record and sets it as
 * CasaPadrao's current house. Saving and testing both validate the form, then pass a Casa to
 * checkServerParams, and only a true result lets the save insert or update it. Validation alerts
 * carry codes 1 to 5 that come back to retornoDialago to focus the field at fault.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.TestarConexao;
import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.activities.DefaultActivity;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.List;

public class ConfiguracoesEditarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set from the application context before each delete or save; the save callback uses it to
	 * reach the database helper.
	 */
	private AppAZLib appAZComanda;

	private Casa casa;

	private Button botaoSalvar;
	private Button botaoTestar;
	private Button botaoExcluir;

	private EditText edtLogin;
	private EditText edtSenha;
	private EditText edtIp;
	private EditText edtPorta;

	private boolean logErroConexao;
	private Handler handler = new Handler();

	/**
	 * Only the first stored record is used; with none, the form keeps its content and CasaPadrao
	 * is not set. An id of 0 counts as no saved record, so the fields are filled only for a real
	 * one.
	 */
	private void carregaCasa() {
		List<Casa> listaCasas;
		AppAZLib application = (AppAZLib) getApplicationContext();

		listaCasas = application.getDatabaseHelper().listarTodasCasas();
		if (listaCasas.size() > 0) {
			casa = listaCasas.get(0);
			CasaPadrao.setCasa(casa);
			if (casa.getId() != 0) {
				edtLogin.setText(casa.getLogin());
				edtSenha.setText(casa.getSenha());
				edtIp.setText(casa.getIp());
				edtPorta.setText(Integer.toString(casa.getPorta()));
			}
		}
	}

	/**
	 * Every static connection field is reset first, so with no stored record they stay at 0 or
	 * null and a later save inserts instead of updating.
	 */
	private void conexaoDados() {

		AppAZLib appAZComanda = (AppAZLib) getApplicationContext();
		AZComandaActivity.idCasa = 0;
		AZComandaActivity.ip = null;
		AZComandaActivity.porta = 0;
		AZComandaActivity.descricao = null;
		AZComandaActivity.login = null;
		AZComandaActivity.senha = null;

		List<Casa> listaCasas = appAZComanda.getDatabaseHelper().listarTodasCasas();
		if (listaCasas.size() > 0) {
			Casa casas = listaCasas.get(0);

			AZComandaActivity.idCasa = casas.getId();
			AZComandaActivity.ip = casas.getIp();
			AZComandaActivity.porta = casas.getPorta();
			AZComandaActivity.descricao = casas.getDescricao();
			AZComandaActivity.login = casas.getLogin();
			AZComandaActivity.senha = casas.getSenha();

			TestarConexao conexao = new TestarConexao();
			conexao.testarConexaoConfiguracoesEditarActivity();
			// 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden buttons still keep their
			// space in the layout.
			botaoTestar.setVisibility(0);
			botaoExcluir.setVisibility(0);
		} else {
			botaoTestar.setVisibility(4);
			botaoExcluir.setVisibility(4);
		}
	}

	private void confirmacaoExcluir() {
		AlertDialog.Builder msg = new AlertDialog.Builder(this);
		msg.setTitle("Atenção!");
		msg.setMessage(R.string.msg_confirmacaoexcluir).setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deletaCasa();
			}
		});

		msg.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = msg.create();
		alert.show();
	}

	/**
	 * Deletes whatever record CasaPadrao holds, which carregaCasa set on resume; when nothing is
	 * removed (rs of 0), the form is left as is and the screen stays open.
	 */
	private void deletaCasa() {
		appAZComanda = (AppAZLib) getApplicationContext();
		long rs = appAZComanda.getDatabaseHelper().excluirCasa(CasaPadrao.getCasa(ConfiguracoesEditarActivity.this));

		if (rs > 0) {
			Toast.makeText(ConfiguracoesEditarActivity.this, R.string.msg_cadastroexcluido, Toast.LENGTH_SHORT).show();
			edtLogin.setText("");
			edtSenha.setText("");
			edtIp.setText("");
			edtPorta.setText("");
			finish();
		}
	}

	/**
	 * Saves only after verificaCampos passes and checkServerParams reports true; the stored idCasa
	 * picks the action, with 0 inserting a new record and any other value updating that record.
	 */
	private void salvar() {
		if (verificaCampos() == true) {
			final String login = edtLogin.getText().toString();
			final String senha = edtSenha.getText().toString();
			final String ip = edtIp.getText().toString();
			// This parse cannot fail here, because verificaCampos has just checked that the port
			// is a number from 1 to 65535.
			final int porta = Integer.parseInt(edtPorta.getText().toString());

			appAZComanda = (AppAZLib) getApplicationContext();

			final Casa casa = new Casa();

			casa.setId(AZComandaActivity.idCasa);
			casa.setLogin(login);
			casa.setSenha(senha);
			casa.setIp(ip);
			casa.setPorta(porta);

			checkServerParams(casa, new DefaultActivity.ServerCallback<Boolean>() {
				@Override
				public void onFinish(Boolean data) {
					if (data) {
						Toast toast;
						if (AZComandaActivity.idCasa == 0) {
							long rs = appAZComanda.getDatabaseHelper().inserirCasas(casa);
							toast = Toast.makeText(ConfiguracoesEditarActivity.this,
									getString(R.string.msg_cadastroinserido) + " " + rs, Toast.LENGTH_SHORT);
							toast.show();
						} else {
							long rs = appAZComanda.getDatabaseHelper().atualizarCasa(casa);
							if (rs > 0) {
								toast = Toast.makeText(ConfiguracoesEditarActivity.this, getString(R.string.msg_cadastroalterado),
										Toast.LENGTH_SHORT);
								toast.show();
							}

						}
						// The screen closes after either write, even when the update changed no
						// row; on a false check it stays open.
						finish();
					}
				}
			});
		}
	}

	/**
	 * Trims every field and writes the trimmed text back, so later reads in salvar and in the test
	 * button see the trimmed values. The first empty field, checked in the order login, password,
	 * IP, port, raises an alert with code 1 to 4 and stops there.
	 */
	private boolean verificaCampos() {
		/** Remove os espaços dos campos **/
		edtLogin.setText(edtLogin.getText().toString().trim());
		edtSenha.setText(edtSenha.getText().toString().trim());
		edtIp.setText(edtIp.getText().toString().trim());
		edtPorta.setText(edtPorta.getText().toString().trim());

		/** Verifica se os campos estão vazios **/
		if (edtLogin.getText().toString().equals("")) {
			Alerta.mostrarAtencao(this, getString(R.string.msg_preenchacampo)
					+ " login", 1, false);
			return false;
		} else if (edtSenha.getText().toString().equals("")) {
			Alerta.mostrarAtencao(this, getString(R.string.msg_preenchacampo)
					+ " senha", 2, false);
			return false;
		} else if (edtIp.getText().toString().equals("")) {
			Alerta.mostrarAtencao(this, getString(R.string.msg_preenchacampo)
					+ " ip", 3, false);
			return false;
		} else if (edtPorta.getText().toString().equals("")) {
			Alerta.mostrarAtencao(this, getString(R.string.msg_preenchacampo)
					+ " porta", 4, false);
			return false;
		}

		/** Verifica o campo porta **/
		try {
			int numPorta = Integer.parseInt(edtPorta.getText().toString()
					.trim());
			// Ports outside 1 to 65535 and non-numeric text both end in the catch with code 5; for
			// example, "0" or "70000" fail while "8080" passes.
			if (numPorta <= 0 || numPorta > 65535) {
				throw new Exception();
			} else {
				return true;
			}
		} catch (Exception ex) {
			Alerta.mostrarAtencao(this, getString(R.string.msg_informeportavalida), 5, false);
			return false;
		}
	}

	@Override
	protected void initScreen() {
		edtLogin = (EditText) findViewById(R.id.edt_Login);
		edtSenha = (EditText) findViewById(R.id.edt_Senha);
		edtIp = (EditText) findViewById(R.id.edt_Ip);
		edtPorta = (EditText) findViewById(R.id.edt_Porta);

		botaoSalvar = (Button) findViewById(R.id.botaoSalvar);
		botaoTestar = (Button) findViewById(R.id.botaoTestar);
		botaoExcluir = (Button) findViewById(R.id.botaoExcluir);
	}

	@Override
	protected void onResume() {
		super.onResume();
		carregaCasa();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Codes 4 and 5 (empty or invalid port) also clear the port field before focusing it.
	 */
	@Override
	public void retornoDialago(int tipoDialog, int tipoAlerta) {

		// Codes match those sent by verificaCampos; any other code, such as 0 from the success
		// alert of the test button, does nothing.
		switch (tipoDialog) {
		case 1:
			edtLogin.requestFocus();
			break;
		case 2:
			edtSenha.requestFocus();
			break;
		case 3:
			edtIp.requestFocus();
			break;
		case 5:
		case 4:
			edtPorta.setText("");
			edtPorta.requestFocus();
			break;
		}

	}

	/**
	 * Only code 1 with alert type 1 closes the screen; every other combination is ignored.
	 */
	public void retornoDialog(int tipoDialog, int tipoAlerta) {
		switch (tipoDialog) {
		case 1:
			if (tipoAlerta == 1) {
				ConfiguracoesEditarActivity.this.finish();
			}
			break;
		}
	}

	@SuppressLint({ "NewApi" })
	public boolean verificaUsuarioSenha(String login, String senha) {
		try {
			logErroConexao = false;
		} catch (Exception ex) {
			ex.printStackTrace();
			logErroConexao = true;
		}
		return false;
	}

	@Override
	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and conexaoDados below already uses the
		// buttons, so the fields that initScreen fills must be set by the time super.onCreate
		// returns.
		setContentView(R.layout.configuracoes_edit);
		super.onCreate(savedInstanceState);

		conexaoDados();

		/** Botão de testar **/
		botaoTestar.setOnClickListener(new View.OnClickListener() {

			// Runs the same validation and server check as salvar but stores nothing; only a true
			// result shows the success alert.
			public void onClick(View v) {
				if (verificaCampos() == true) {
					final String login = edtLogin.getText().toString();
					final String senha = edtSenha.getText().toString();
					final String ip = edtIp.getText().toString();
					final int porta = Integer.parseInt(edtPorta.getText().toString());

					final Casa casa = new Casa();

					casa.setId(AZComandaActivity.idCasa);
					casa.setLogin(login);
					casa.setSenha(senha);
					casa.setIp(ip);
					casa.setPorta(porta);
					checkServerParams(casa, new DefaultActivity.ServerCallback<Boolean>() {
						@Override
						public void onFinish(Boolean data) {
							if (data) {
								Alerta.mostrarAtencao(ConfiguracoesEditarActivity.this, "Conexão estabelecida com sucesso.", 0, false);
							}
						}
					});
				}
			}
		});

		/** Botão de excluir **/
		botaoExcluir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				confirmacaoExcluir();
				conexaoDados();
			}
		});

		/** Botão de salvar **/
		botaoSalvar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				salvar();
			}
		});
	}
}
