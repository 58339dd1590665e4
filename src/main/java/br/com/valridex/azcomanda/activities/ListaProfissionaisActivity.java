package br.com.valridex.azcomanda.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosProfissionais;
import br.com.valridex.azcomanda.pojo.Profissional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Tela que lista todos profissionais cadastrados no sistema
 *
 */
public class ListaProfissionaisActivity extends BaseActivity {
	private CarregaDadosProfissionais carregaDadosProfissionais; // OBJETO RESPONSAVEL PELO CARREGAMENTO DAS INFORMAÇÕES DE PROFISSIONAIS
	private List<Profissional> listaProfissionais; // LISTA DE PROFISSIONAIS
	private Handler handler = new Handler(); // HANDLER RESPONSAVEL POR ATUALIZAR A TELA NA THREAD PRINCIPAL
	private ListView listItens; // LISTVIEW QUE SERA UTILIZADA PARA LISTAR OS PROFISSIONAIS
	private List <HashMap<String, String>> dataList = new ArrayList <HashMap<String, String>> (); // LISTA COM OS DADOS DE PROFISSIONAIS E O CODIGO DE PROFISSIONAIS

	/**
	 * Metodo que carrega os dados na tela.
	 */
	private void AtualizarTela()
	{
		SimpleAdapter adapter = new SimpleAdapter(this, dataList, android.R.layout.two_line_list_item, new String[] { "nome", "id" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listItens.setAdapter(adapter);
	}
	/**
	 * Metodo que finaliza uma açao.
	 */
	private void finalizaDialogo(final boolean erro, final String mensagem) {
		handler.post(new Runnable() {
			public void run() {
				if (erro) {
					// Compares references, not contents; it relies on the literal "" passed below
					// being the same interned string. An error text with no message would also
					// close the screen.
					if (mensagem != "")
					{
						Toast.makeText(ListaProfissionaisActivity.this, mensagem, Toast.LENGTH_LONG).show();
					} else {
						// Closing with RESULT_OK and no professional set lets the caller read the
						// null field as "none found".
						setResult(RESULT_OK);
						finish();
					}
				} else {
					AtualizarTela();
				}				
			}
		});
	}
	/**
	 * Metodo que pesquisa Profissionais.
	 */
	private void pesquisarProfissionais(){
		if (carregaDadosProfissionais == null)
			carregaDadosProfissionais = new CarregaDadosProfissionais(this);

		new AsyncTask<Void,Void,Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// CODIGO DE PESQUISA DE ITENS
					dataList.clear();// LIMPA A LISTA CASO SEJA SOLICITADO UMA NOVA PESQUISA
					// Clears the previous choice, so an empty search hands back no professional.
					VendaClienteActivity.profissional = null;
					// The search term comes from the client sales screen's professional field.
					listaProfissionais = carregaDadosProfissionais.getListaProfissionaisDados(VendaClienteActivity.edtProfissional.getText().toString(),0,"Texto");// CHAMA A FUNCAO PARA PESQUISA DE PROFISSIONAIS
					if (listaProfissionais!= null){// SE A LISTA DE PROFISSIONAIS FOR DIFERENTE DE NULO
						if (listaProfissionais.size() > 0) {// E O TAMANHO DA LISTA FOR MAIOR QUE ZERO
							for (int i=0; i<listaProfissionais.size(); i++) {// PERCORRE A LISTA DE PROFISSIONAIS PARA TRAZER OS MESMOS PARA A LISTA DE COMBO BOX
								HashMap <String, String> item = new HashMap<String, String>();// CRIA UM HASHMAP PARA INSERIR OS DADOS
								item.put("nome", listaProfissionais.get(i).getNome().toString());// COLOCA NA VARIAVEL NOME O NOME DO PROFISSIONAIS
								item.put("id", String.valueOf(listaProfissionais.get(i).getCodigo()));// COLOCA NA VARIAVEL ID O CODIGO DO PROFISSIONAIS
								dataList.add(item);// INSERE OS DADOS NA VARIAVEL DATALIST QUE SERA MOSTRADA EM TELA
							}
							finalizaDialogo(false, "");// FINALIZA A AÇÃO TRAZENDO OS DADOS NA TELA
						} else {
							finalizaDialogo(true, "");// LISTA VAZIA: FECHA A TELA
						}
					} else 
					{
						finalizaDialogo(true, "Nenhum profissional localizado.");					
					}
				} catch (Exception err) { 
					finalizaDialogo(true, err.toString());//FINALIZA A AÇÃO MOSTRANDO UMA MENSAGEM DE ALERTA
				}
				return null;
			}
		}.execute();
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
		super.onCreate(savedInstanceState);
		pesquisarProfissionais();

		// TENTOU CLICAR NO ITEM DA LISTA
		listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The tapped row index matches listaProfissionais because dataList is built from
				// it in order.
				VendaClienteActivity.profissional = listaProfissionais.get(position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
