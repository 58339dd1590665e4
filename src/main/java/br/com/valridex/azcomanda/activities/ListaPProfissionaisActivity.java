package br.com.valridex.azcomanda.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosProfissionais;
import br.com.valridex.azcomanda.pojo.ProfissionaisCadastro;
import br.com.valridex.azcomanda.pojo.Profissional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Tela que lista todos profissionais cadastrados no sistema
 *
 */
public class ListaPProfissionaisActivity extends BaseActivity {
	private CarregaDadosProfissionais carregaDadosProfissionais; // OBJETO RESPONSAVEL PELO CARREGAMENTO DAS INFORMAÇÕES DE PROFISSIONAIS
	private List<Profissional> listaProfissionais; // LISTA DE PROFISSIONAIS
	private Handler handler = new Handler(); // HANDLER RESPONSAVEL POR ATUALIZAR A TELA NA THREAD PRINCIPAL
	private ListView listItens; // LISTVIEW QUE SERA UTILIZADA PARA LISTAR OS PROFISSIONAIS
	private List <HashMap<String, String>> dataList = new ArrayList <HashMap<String, String>> (); // LISTA COM OS DADOS DE PROFISSIONAIS E O CODIGO DE PROFISSIONAIS
	private ProfissionaisCadastro profissionaisCadastro = new ProfissionaisCadastro();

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
					Toast.makeText(ListaPProfissionaisActivity.this, mensagem, Toast.LENGTH_LONG).show();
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
			carregaDadosProfissionais = new CarregaDadosProfissionais(currentActivity);
		new AsyncTask<Void,Void,Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// CODIGO DE PESQUISA DE ITENS
					dataList.clear();// LIMPA A LISTA CASO SEJA SOLICITADO UMA NOVA PESQUISA
					// The mode argument "Texto" and the code 0 are passed as given; the search
					// term is the whole text of the professional field.
					listaProfissionais = carregaDadosProfissionais.getListaProfissionaisDados(VendaProfissionalActivity.edtProfissional.getText().toString(),0,"Texto");// CHAMA A FUNCAO PARA PESQUISA DE PROFISSIONAIS
					if (listaProfissionais!= null){// SE A LISTA DE PROFISSIONAIS FOR DIFERENTE DE NULO
						// Only a null result reports "not found"; an empty list still shows an
						// empty screen.
						if (listaProfissionais.size() > 0) {// E O TAMANHO DA LISTA FOR MAIOR QUE ZERO
							for (int i=0; i<listaProfissionais.size(); i++) {// PERCORRE A LISTA DE PROFISSIONAIS PARA TRAZER OS MESMOS PARA A LISTA DE COMBO BOX
								HashMap <String, String> item = new HashMap<String, String>();// CRIA UM HASHMAP PARA INSERIR OS DADOS
								item.put("nome", listaProfissionais.get(i).getNome().toString());// COLOCA NA VARIAVEL NOME O NOME DO PROFISSIONAIS
								item.put("id", String.valueOf(listaProfissionais.get(i).getCodigo()));// COLOCA NA VARIAVEL ID O CODIGO DO PROFISSIONAIS
								dataList.add(item);// INSERE OS DADOS NA VARIAVEL DATALIST QUE SERA MOSTRADA EM TELA
							}
						}
						finalizaDialogo(false, "");// FINALIZA A AÇÃO TRAZENDO OS DADOS NA TELA
					} else {
						finalizaDialogo(true, "Nenhum profissional localizado.");// FINALIZA A AÇÃO MOSTRANDO UMA MENSAGEM DE ALERTA					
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
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lista_generica);
		super.onCreate(savedInstanceState);
		pesquisarProfissionais();

		// TENTOU CLICAR NO ITEM DA LISTA
		listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				TextView codigo		  	= (TextView)arg1.findViewById(android.R.id.text2); // BUSCA O CODIGO DO ITEM AO CLICAR EM UMA LINHA DA LISTA
				TextView nome		  	= (TextView)arg1.findViewById(android.R.id.text1); // BUSCA O NOME DO ITEM AO CLICAR EM UMA LINHA DA LISTA				
				String profissNomeCompleto = null; // INSTANCIA A VARIAVEL NOME COMPLETO
				// Writes back "code - name", for example "7 - Ana", which the other screens split
				// on " - ".
				profissNomeCompleto = codigo.getText().toString() + " - " + nome.getText().toString(); // JUNTANDO DIAS TEXTOS PARA MONTAR O NOME PARA LEVAR PARA EDIT CORRETO
				if (profissNomeCompleto.length()>0){
					VendaProfissionalActivity.edtProfissional.setText(profissNomeCompleto); // COLOCA DIRETO NO EDIT
					VendaProfissionalActivity.profissional = listaProfissionais.get(position);
					VendaProfissionalActivity.edtAuxiliar.setFocusableInTouchMode(true); // COLOCA O FOCO NO PROXIMO EDIT
					VendaProfissionalActivity.edtAuxiliar.requestFocus(); // COLOCA O FOCO NO PROXIMO EDIT
					// Marks the sales-type spinner as the next step once a professional is chosen.
					VendaProfissionalActivity.spTipoVendas.setBackgroundResource(R.drawable.bar_accent);
					// CLEAR NO ITEMS
					VendaProfissionalActivity.edtProfissional.clearFocus(); // REMOVE O FOCO DO EDITTEXT
					VendaProfissionalActivity.edtProfissional.setFocusableInTouchMode(false); // REMOVE O FOCO DO EDITTEXT
					finish();
				}				
			}
		});
	}
}
