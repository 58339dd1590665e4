/*
 * Client search for the sale-deletion screen: reads the text in ExclusaoVendasActivity.edClienteEx
 * and lists the matching clients as name over code. pesquisarClientes runs the query in an
 * AsyncTask, fills dataList and posts the result through finalizaDialogo to the main thread, which
 * sets the adapter or shows a toast. A tap stores the Cliente in ExclusaoVendasActivity.cliente
 * and writes "code - name" back into edClienteEx. Focus then moves to edProfissionalEx, the client
 * field stops taking touch focus, and the activity closes.
 */
package br.com.valridex.azcomanda.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.pojo.Cliente;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class ListaClientesExclusaoActivity extends BaseActivity {

	private ListView listItens;

	private Handler handler = new Handler();
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private List<Cliente> listaClientes;
	private CarregaDadosClientes carregaDadosCliente;

	@Override
	protected void initScreen() {
		listItens = (ListView) findViewById(R.id.lista);
	}

	private void AtualizarTela() {
		Adapter adapter = new SimpleAdapter(ListaClientesExclusaoActivity.this, dataList, android.R.layout.two_line_list_item,
				new String[] { "nome", "id" }, new int[] { android.R.id.text1, android.R.id.text2 });

		listItens.setAdapter((ListAdapter) adapter);

	}

	/**
	 * Posts to handler so that work requested by the background task runs on the main thread:
	 * erro=true shows msg as a long toast, and erro=false rebuilds the adapter.
	 */
	private void finalizaDialogo(final boolean erro, final String msg) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (erro) { 
					Toast.makeText(ListaClientesExclusaoActivity.this, msg, Toast.LENGTH_LONG).show();
				} else {
					AtualizarTela();
				}
			}
		});
	}

	/**
	 * From onItemClick the text always contains " - ", so the guard passes there; an empty string
	 * leaves both screens unchanged and the list open.
	 */
	private void mudaFocusCliente(String cliente) {
		if (cliente.length() > 0) {
			ExclusaoVendasActivity.edClienteEx.setText(String.valueOf(cliente));	
			ExclusaoVendasActivity.edProfissionalEx.setFocusableInTouchMode(true);
			ExclusaoVendasActivity.edProfissionalEx.requestFocus();
			// Focus goes to the professional field first, then the client field loses focus and
			// can no longer take it by touch.
			ExclusaoVendasActivity.edClienteEx.clearFocus();
			ExclusaoVendasActivity.edClienteEx.setFocusableInTouchMode(false);
			finish();			
		}		
		
	}	
	
	public int verificaIDCliente(String id){
		return 0;
	}
	
	private void pesquisarClientes() {
		if (carregaDadosCliente == null) {
			// Built once with BaseActivity.currentActivity as its context rather than this
			// activity.
			carregaDadosCliente = new CarregaDadosClientes(BaseActivity.currentActivity);
		}

		new AsyncTask<Void, Void, Void>() {
		

			@Override
			protected Void doInBackground(Void... params) {
				try {
					dataList.clear();
					
					String bloqueia;
					// Without loaded parameters the search sends "Nao"; with them, a setting of 0
					// sends "Sim" and any other value sends "Nao".
					if (ExclusaoVendasActivity.parametrosAndroid != null) {
						if (ExclusaoVendasActivity.parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 0){
							bloqueia = "Sim";
						} else {
							bloqueia = "Nao";
						}
					} else {
						bloqueia = "Nao";
					}
					
					listaClientes = carregaDadosCliente.getListaClientesDados(ExclusaoVendasActivity.edClienteEx.getText().toString(),bloqueia,"Texto");
					if (listaClientes != null) {
						if (listaClientes.size() > 0) {

							HashMap<String, String> map;
							for (int i = 0; i < listaClientes.size(); i++) {
								map = new HashMap<String, String>();
								map.put("nome", listaClientes.get(i).getNome().toString());
								map.put("id", String.valueOf(listaClientes.get(i).getCodigo()));
								dataList.add(map);
							}
						} else {
							finalizaDialogo(true, "");
						}
						finalizaDialogo(false, "");
					} else {
						// A null list shows "Nenhum cliente localizado." and does not rebuild the
						// adapter.
						finalizaDialogo(true, "Nenhum cliente localizado.");
					}
				} catch (Exception e) {
					// Any exception during the search, including one from a null client field
					// text, is shown as a toast with its text.
					finalizaDialogo(true, e.toString());
				}
				return null;
			}
		}.execute(new Void[] {});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lista_generica);
		super.onCreate(savedInstanceState);
		
		// Prepara a lista de linhas a ser exibida							
		pesquisarClientes();
		
		listItens.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public
			void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
				// text2 holds the code and text1 the name, as mapped in AtualizarTela, so client
				// Ana with code 7 gives "7 - Ana".
				TextView txtItem  = (TextView) v.findViewById(android.R.id.text2);
				TextView txtItem2 = (TextView) v.findViewById(android.R.id.text1);
				
				// pos indexes listaClientes because dataList rows were added from it in the same
				// order.
				ExclusaoVendasActivity.cliente = listaClientes.get(pos);
				
				String item = txtItem.getText().toString() + " - " + txtItem2.getText().toString();
				mudaFocusCliente(item);
			}
		});

	}

}
