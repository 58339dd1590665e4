/*
 * Client search opened from RegistroEntradaActivity: reloads the Android parameters, searches by
 * the text in RegistroEntradaActivity.edtCliente and lists the matches as name over code.
 * pesquisarClientes does both loads in one AsyncTask and passes the outcome to finalizaDialogo,
 * which redraws the list or shows a toast on the main thread. A tap stores the Cliente in
 * RegistroEntradaActivity.cliente and writes "code - name" into edtCliente. It then moves focus to
 * edAuxiliarRE, shows a reminder to press CONFIRMA and closes the list.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosClientes;
import br.com.valridex.azcomanda.carregadados.CarregaDadosParametroAndroid;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.utils.MyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class ListaClientesRegEntradaActivity extends BaseActivity {

	private ListView listItens;
	private Handler handler = new Handler();
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private List<Cliente> listaClientes;

	/**
	 * Static, so the parameters loaded by the latest search stay reachable through the class after
	 * this activity closes.
	 */
	public static ParametrosAndroid parametrosAndroid;
	public CarregaDadosParametroAndroid carregaDadosParametrosAndroid;
	
	private CarregaDadosClientes carregaDadosCliente;
	private EditText currentEditText;
	
	@Override
	protected void initScreen() {
		listItens = (ListView) findViewById(R.id.lista);
		
	}

	private void AtualizarTela() {
		Adapter adapter = new SimpleAdapter(ListaClientesRegEntradaActivity.this, dataList, android.R.layout.two_line_list_item,
				new String[] { "nome", "id" }, new int[] { android.R.id.text1, android.R.id.text2 });

		listItens.setAdapter((ListAdapter) adapter);

	}

	/**
	 * Lets the background task reach the UI: the Runnable runs on the main thread, showing msg
	 * when erro is true and rebuilding the adapter otherwise.
	 */
	private void finalizaDialogo(final boolean erro, final String msg) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (erro) { 
					Toast.makeText(ListaClientesRegEntradaActivity.this, msg, Toast.LENGTH_LONG).show();
				} else {
					AtualizarTela();
				}
			}
		});
	}

	private void mudaFocusCliente(String cliente) {
		
		// Text from onItemClick always contains " - ", so the guard passes there; an empty string
		// leaves the list open and the fields unchanged.
		if (cliente.length() > 0) {
			RegistroEntradaActivity.edtCliente.setText(String.valueOf(cliente));	
			RegistroEntradaActivity.edAuxiliarRE.setFocusableInTouchMode(true);
			RegistroEntradaActivity.edAuxiliarRE.requestFocus();
			new MyTools().customToast(ListaClientesRegEntradaActivity.this,"Clique no bot\u00e3o CONFIRMA para executar.");
			finish();			
		}
	}
		
	private void pesquisarClientes() {
		
		// Both loaders are built once, with BaseActivity.currentActivity as context, and reused on
		// later searches.
		if (carregaDadosParametrosAndroid == null) {
			carregaDadosParametrosAndroid = new CarregaDadosParametroAndroid(BaseActivity.currentActivity);
		}
		
		if (carregaDadosCliente == null) {
			carregaDadosCliente = new CarregaDadosClientes(BaseActivity.currentActivity);			
		}
		new AsyncTask<Void, Void, Void>() {
		
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Parameters are reloaded on every search; if the load returns null, the next
					// line throws and the catch shows the exception text as a toast.
					parametrosAndroid = carregaDadosParametrosAndroid.getParametrosAndroidDados();
					String bloqueia;
					// A setting of 0 sends "Sim" as the second search argument, and any other
					// value sends "Nao".
					if(parametrosAndroid.getBloqueiaClienteSemRegistroEntrada() == 0){
						bloqueia = "Sim";
					} else{
						bloqueia = "Nao";
					}
					
					// dataList is cleared only after the parameters load, so a failure there
					// leaves the earlier rows in place.
					dataList.clear();
					
					listaClientes = carregaDadosCliente.getListaClientesDados(RegistroEntradaActivity.edtCliente.getText().toString(), bloqueia, "Texto");
					// An empty but non-null list still redraws, showing no rows; only a null list
					// shows "Nenhum cliente localizado.".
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
						finalizaDialogo(true, "Nenhum cliente localizado.");
					}
				} catch (Exception e) {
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
		
		listItens.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
				// Any exception while reading the row or picking the client is only printed, and
				// the list stays open.
				try {
					TextView txtItem  = (TextView) v.findViewById(android.R.id.text2);
					TextView txtItem2 = (TextView) v.findViewById(android.R.id.text1);
					
					// text2 holds the code and text1 the name, so client Ana with code 7 gives "7
					// - Ana".
					String item = txtItem.getText().toString() + " - " + txtItem2.getText().toString();
					// pos indexes listaClientes because dataList rows were added from it in the
					// same order.
					RegistroEntradaActivity.cliente = listaClientes.get(pos);
					mudaFocusCliente(item);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

}
