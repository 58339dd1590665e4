/*
 * Lists clients matching the search text in a two-line list of name and code, loading them on a
 * background thread behind a progress dialog. pesquisar runs once on create and buscaClientes runs
 * on each click of the search button. Both fetch the Android parameters and the client list
 * through loaders built lazily from the shared base activity, then post to the main-thread
 * handler, where finalizaDialogo either shows the error text or rebuilds the adapter, and then
 * closes the dialog. The list field is the adapter's data and is refilled on every search.
 */
package br.com.valridex.azcomanda.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.carregadados.CarregaDadosParametroAndroid;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientesListaActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so it holds whatever activity onCreate last copied from
	 * BaseActivity.currentActivity; the loaders are built with it the first time a search thread
	 * runs.
	 */
	private static BaseActivity base;

	private CarregaDadosClientes carregaDadosCliente;
	private CarregaDadosParametroAndroid carregaDadosParametroAndroid;

	private ProgressDialog dialog;
	private Handler handler = new Handler();

	private EditText edBusca;

	private Cliente cliente;
	private List<Cliente> listaClientes;
	/**
	 * Rows for the adapter, each a map with keys "nome" and "id"; AtualizarTela binds this same
	 * list object to the list view.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	private ParametrosAndroid parametrosAndroid;
	private ListView listItens;

	/**
	 * Builds a new adapter on each call, mapping "nome" to the first text line and "id" to the
	 * second; it touches views, so it must run on the main thread, which finalizaDialogo ensures.
	 */
	private void AtualizarTela() {
		String[] name = { "nome", "id" };

		ListAdapter adapter = new SimpleAdapter(this, list,
				android.R.layout.two_line_list_item, name, new int[] { android.R.id.text1, android.R.id.text2 });

		listItens.setAdapter(adapter);
	}

	private void buscaClientes() {
		String textoBusca = "Pesquisando registros";

		dialog = ProgressDialog.show(this, "Aguarde...", textoBusca);

		new Thread() {

			@Override
			public void run() {
				// Rows are collected apart from list and swapped in only on the main thread, so
				// the list shown stays whole while the query runs.
				final ArrayList<HashMap<String, String>> novaLista = new ArrayList<HashMap<String, String>>();
				try {

					if (carregaDadosParametroAndroid == null) {
						carregaDadosParametroAndroid = new CarregaDadosParametroAndroid(base);
					}

					if (carregaDadosCliente == null) {
						carregaDadosCliente = new CarregaDadosClientes(base);
					}
					parametrosAndroid = carregaDadosParametroAndroid.getParametrosAndroidDados();
					// A block flag of 0 sends "Sim" and any other value sends "Nao"; for example,
					// a flag of 1 gives "Nao".
					String condicao = (parametrosAndroid.getBloqueiaClienteSemRegistroEntrada()== 0 ? "Sim" : "Nao");
					String tipoBusca = "Texto";

					listaClientes = carregaDadosCliente.getListaClientesDados(
							edBusca.getText().toString(), condicao, tipoBusca);

					// With an empty result no rows are added, so the swap below leaves the list
					// empty.
					if (listaClientes.size() > 0) {
						for (int i = 0; i < listaClientes.size(); i++) {
							HashMap<String, String> temp = new HashMap<String, String>();

							temp.put("nome", listaClientes.get(i).getNome()
									.toString());
							// The code is stored as text because the adapter binds only strings;
							// for example, code 42 becomes "42".
							temp.put("id", String.valueOf(listaClientes.get(i).getCodigo()));

							novaLista.add(temp);
						}
					}

					// This post is queued before the one made by finalizaDialogo on the same
					// handler, so the rows are in place when the adapter is rebuilt.
					handler.post(new Runnable() {

						@Override
						public void run() {
							list.clear();
							list.addAll(novaLista);
						}
					});
					finalizaDialogo(false, "");
				} catch (Exception ex) {
					// Any exception from the loaders or the row loop shows its text in a toast
					// instead of refreshing the list.
					finalizaDialogo(true, ex.toString());
				}
			}
		}.start();
	}

	private void capturaView() {
		// pegando edittext
		edBusca = (EditText) findViewById(R.id.edtBusca);
	}

	/**
	 * Posts to the main-thread handler because it is called from the search threads; the dialog is
	 * dismissed in both outcomes.
	 */
	private void finalizaDialogo(final boolean erro, final String mensagem) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (erro == true)
					Toast.makeText(ClientesListaActivity.this, mensagem,
							Toast.LENGTH_LONG).show();
				else
					AtualizarTela();
				dialog.dismiss();
			}
		});
	}

	private void pesquisar() {
		String textoBusca = "Pesquisando registros";

		dialog = ProgressDialog.show(this, "Aguarde...", textoBusca);
		dialog.setIcon(R.mipmap.ic_launcher);
		dialog.setCancelable(false);

		new Thread() {

			@Override
			public void run() {
				try {
					list.clear();
					if (carregaDadosParametroAndroid == null) {
						carregaDadosParametroAndroid = new CarregaDadosParametroAndroid(
								base);
					}

					if (carregaDadosCliente == null) {
						carregaDadosCliente = new CarregaDadosClientes(base);
					}
					parametrosAndroid = carregaDadosParametroAndroid.getParametrosAndroidDados();

					String condicao;
					condicao = (parametrosAndroid.getBloqueiaClienteSemRegistroEntrada()== 0 ? "Sim" : "Nao");
					String tipoBusca = "Texto";

					listaClientes = carregaDadosCliente.getListaClientesDados(
							edBusca.getText().toString(), condicao, tipoBusca);

					if (listaClientes.size() > 0) {
						for (int i = 0; i < listaClientes.size(); i++) {
							HashMap<String, String> temp = new HashMap<String, String>();

							temp.put("nome", listaClientes.get(i).getNome().toString());
							temp.put("id", String.valueOf(listaClientes.get(i).getCodigo()));

							list.add(temp);
						}
					}

					finalizaDialogo(false, "");
				} catch (Exception ex) {
					finalizaDialogo(true, ex.toString());
				}
			}
		}.start();
	}

	public void onClick(View v) {
		// Only the search button is handled; clicks from any other id do nothing.
		switch (v.getId()) {
		case R.id.btnBusca:
			buscaClientes();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_clientes_lista);

		listItens = (ListView) findViewById(R.id.listaClientes);

		// base must be set before pesquisar starts, since its thread builds the loaders with it.
		base = BaseActivity.currentActivity;
		pesquisar();
		capturaView();

		Button btBusca = (Button) findViewById(R.id.btnBusca);
		btBusca.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tela_clientes_lista, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// A search still running ends after the window is gone, so the dialog is closed here.
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}
}
