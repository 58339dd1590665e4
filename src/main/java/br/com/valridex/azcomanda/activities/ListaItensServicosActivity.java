package br.com.valridex.azcomanda.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosServicos;
import br.com.valridex.azcomanda.pojo.Servico;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Tela que lista todos serviços cadastrados no sistema
 *
 */
public class ListaItensServicosActivity extends BaseActivity {
	private CarregaDadosServicos carregaDadosServicos; // CLASSE RESPONSAVEL POR TRAZER OS SERVICOS
	private List<Servico> listaServicos; // LISTA DE SERVICOS
	private Handler handler = new Handler(); // HANDLER RESPONSAVEL POR ATUALIZAR A TELA NA THREAD PRINCIPAL
	private ListView listItens; // LISTVIEW QUE SERA UTILIZADA PARA LISTAR OS SERVICOSPRODUTOS
	private List <HashMap<String, String>> dataList = new ArrayList <HashMap<String, String>> (); // LISTA COM OS DADOS DE SERVICOS E O CODIGO DE SERVICOS

	/**
	 * Metodo que carrega os dados na tela.
	 */
	private void AtualizarTela()
	{
		SimpleAdapter adapter = new SimpleAdapter(this, dataList, android.R.layout.two_line_list_item, new String[] { "nome", "id" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listItens.setAdapter(adapter);
		if (listItens == null) {
			Toast.makeText(ListaItensServicosActivity.this, "Não foi encontrado dados nesta busca.", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	/**
	 * Metodo que finaliza uma açao.
	 */
	private void finalizaDialogo(final boolean erro, final String mensagem) {
		handler.post(new Runnable() {
			public void run() {
				if (erro) {
					Toast.makeText(ListaItensServicosActivity.this, mensagem, Toast.LENGTH_LONG).show();
				} else {
					AtualizarTela();
				}				
			}
		});
	}
	/**
	 * Metodo que pesquisa Servicos.
	 */
	private void pesquisarServicos(){
		// Runs on a background thread started in onCreate; the result reaches the screen through
		// the handler.
		if (carregaDadosServicos == null)
			carregaDadosServicos = new CarregaDadosServicos(this);
		try {
			dataList.clear();
			// Clears the previously chosen service so a cancelled pick leaves none selected rather
			// than the old one.
			if (VendaClienteActivity.servico !=null){
				VendaClienteActivity.servico=null;
			}
			String produto = VendaClienteActivity.edtItem.getText().toString();
			String item[] = null;
			item = produto.split(" - ");
			VendaClienteActivity.edtProfissional.getText().toString().split(" - ");
			
			// The full text of the item field is the search term, and the professional must
			// already be set on the sales screen, otherwise this throws and the catch shows the
			// exception text.
			listaServicos = carregaDadosServicos.getListaServicos(produto,String.valueOf(VendaClienteActivity.profissional.getCodigo()));
			if (listaServicos.isEmpty() == false) {
				for (int i=0; i<listaServicos.size(); i++) {
					HashMap <String, String> item2 = new HashMap<String, String>();
					item2.put("nome", listaServicos.get(i).getNome().toString());
					item2.put("id", String.valueOf(listaServicos.get(i).getCodigo()));
					dataList.add(item2);
				}
				// FINALIZA A AÇÃO TRAZENDO OS DADOS NA TELA
				finalizaDialogo(false, "");
			}
			else 
			{
				// FINALIZA A AÇÃO MOSTRANDO UMA MENSAGEM DE ALERTA
				finalizaDialogo(true, "Serviço não encontrado ou Profissional não possui habilidade para executar este serviço.");
			}
		} catch (Exception err) { 
			//FINALIZA A AÇÃO MOSTRANDO UMA MENSAGEM DE ALERTA
			finalizaDialogo(true, err.toString());
		}
	}

	/**
	 * Metodo inicia a tela.
	 */
	@Override
	protected void initScreen() {
		listItens = (ListView) findViewById(R.id.lista);
	}

	/**
	 * Metodo onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lista_generica);
		// The layout is set before super.onCreate, so initScreen, presumably called from the base
		// class, can find the list view.
		super.onCreate(savedInstanceState);
		new Thread(new Runnable() {
			public void run() {
				pesquisarServicos();
			}
		}).start();

		// TENTOU CLICAR NO ITEM DA LISTA
		listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position indexes listaServicos directly, which holds because dataList is
				// built from it in the same order.
				VendaClienteActivity.servico = listaServicos.get(position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
