/*
 * Searches clients by the text typed into VendaClienteActivity.edtCliente and shows the matches as
 * a two-line list, with the name above the code. onCreate starts pesquisarClientes, whose
 * AsyncTask fills dataList off the main thread and then calls finalizaDialogo. finalizaDialogo
 * posts through handler, so the adapter is set or a toast is shown on the main thread. A tap hands
 * the chosen Cliente back through the static VendaClienteActivity.cliente with RESULT_OK.
 * listaClientes and dataList are filled in the same order, so one list position indexes both.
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
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.pojo.Cliente;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class ListaClientesActivity extends BaseActivity {

	private ListView listItens;

	private Handler handler = new Handler();
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private List<Cliente> listaClientes;
	private CarregaDadosClientes carregaDadosCliente;

	@Override
	protected void initScreen() {
		listItens = (ListView) findViewById(R.id.lista);
	}

	/**
	 * Maps key "nome" to text1 and "id" to text2 of the built-in two-line row, so a client Ana
	 * with code 7 shows "Ana" over "7".
	 */
	private void AtualizarTela() {
		Adapter adapter = new SimpleAdapter(ListaClientesActivity.this, dataList, android.R.layout.two_line_list_item,
				new String[] { "nome", "id" }, new int[] { android.R.id.text1, android.R.id.text2 });

		listItens.setAdapter((ListAdapter) adapter);

	}

	/**
	 * Called from the background thread; posting to handler moves the toast or adapter change onto
	 * the main thread, where erro=true shows msg and erro=false redraws the list.
	 */
	private void finalizaDialogo(final boolean erro, final String msg) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (erro) { 
					Toast.makeText(ListaClientesActivity.this, msg, Toast.LENGTH_LONG).show();
				} else {
					AtualizarTela();
				}
			}
		});
	}

	private void pesquisarClientes() {

		// The loader is built once and reused on later searches of the same activity.
		if (carregaDadosCliente == null) {
			carregaDadosCliente = new CarregaDadosClientes(ListaClientesActivity.this);
		}

		new AsyncTask<Void, Void, Void>() {
		
			@Override
			protected Void doInBackground(Void... params) {
				try {
					
					dataList.clear();
					
					// Clears the previous choice, so a search left without a tap hands back no client.
					if (VendaClienteActivity.cliente != null) {
						VendaClienteActivity.cliente = null;
					}

					String bloqueia;
					// A setting of 0 sends "Sim" as the second search argument, and any other
					// value sends "Nao".
					if (VendaClienteActivity.parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 0){
						bloqueia = "Sim";
					} else {
						bloqueia = "Nao";
					}
										
					listaClientes = carregaDadosCliente.getListaClientesDados(VendaClienteActivity.edtCliente.getText().toString(),bloqueia,"Texto");
					// A non-null but empty list still redraws, leaving an empty screen; only a
					// null list shows the "Nenhum cliente localizado." toast.
					if (listaClientes != null) {
						if (listaClientes.size() > 0) {
							HashMap<String, String> map;
							for (int i = 0; i < listaClientes.size(); i++) {
								map = new HashMap<String, String>();
								map.put("nome", listaClientes.get(i).getNome().toString());
								map.put("id", String.valueOf(listaClientes.get(i).getCodigo()));
								dataList.add(map);
							}
						}
						finalizaDialogo(false, "");
					} else {
						if (dataList.isEmpty()) {						
							finalizaDialogo(true, "Nenhum cliente localizado.");
						}
					}
				} catch (Exception e) {
					// Any exception from the parameters, the field or the loader ends here and
					// shows its text as a long toast.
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
		
		pesquisarClientes();
		
		// Ouvinte de clique nos Itens da Lista	
		listItens.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
				// pos is the row index, which matches listaClientes because each dataList row was
				// added from it in order.
				VendaClienteActivity.cliente = listaClientes.get(pos);
				setResult(RESULT_OK);
				finish();
			}
		});

	}
	
	@Override
	public void retornoDialago(int requestCode, int resultCode) {
		// Request code 1 empties the client field in VendaClienteActivity, makes it focusable by
		// touch, focuses it and closes this list.
		if (requestCode == 1) {
			VendaClienteActivity.edtCliente.setText("");
			VendaClienteActivity.edtCliente.setFocusableInTouchMode(true);
			VendaClienteActivity.edtCliente.requestFocus();
			finish();
		} 
	}

}
