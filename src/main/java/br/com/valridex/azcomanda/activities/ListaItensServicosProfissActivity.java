package br.com.valridex.azcomanda.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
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
public class ListaItensServicosProfissActivity extends BaseActivity {
	private CarregaDadosServicos carregaDadosServicos; // CLASSE RESPONSAVEL POR TRAZER OS SERVICOS
	private List<Servico> listaServicos; // LISTA DE SERVICOS
	private ProgressDialog dialog; // DIALOG QUE SERA UTILIZADO NA CLASSE PARA AVISOS AO USUARIO
	private Handler handler = new Handler(); // HANDLER RESPONSAVEL POR ATUALIZAR A TELA NA THREAD PRINCIPAL
	private ListView listItens; // LISTVIEW QUE SERA UTILIZADA PARA LISTAR OS SERVICOS
	private List <HashMap<String, String>> dataList = new ArrayList <HashMap<String, String>> (); // LISTA COM OS DADOS DE SERVICOS E O CODIGO DE SERVICOS
	private TextView codigo, nome;// CRIA OS TEXTVIEW DE NOME E CODIGO
	/**
	 * This instance is built with new rather than started by the system, so its edtItem is read as
	 * a static field of the class, not as state of this object.
	 */
	private VendaProfissionalActivity vendasAcc = new VendaProfissionalActivity();// INSTANCIA A ACTIVITY VENDAS PARA UTILIZAR ALGUNS COMPONENTES AQUI TRANSFERINDO A MESMA PARA A OUTRA ACTIVITY
	/**
	 * Metodo que carrega os dados na tela.
	 */
	private void AtualizarTela()
	{
		SimpleAdapter adapter = new SimpleAdapter(this, dataList, android.R.layout.two_line_list_item, new String[] { "nome", "id" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listItens.setAdapter(adapter);
		if (listItens == null) {
			Toast.makeText(ListaItensServicosProfissActivity.this, "Não foi encontrado dados nesta busca.", Toast.LENGTH_LONG).show();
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
					Toast.makeText(ListaItensServicosProfissActivity.this, mensagem, Toast.LENGTH_LONG).show();
				} else {
					AtualizarTela();
				}				
				dialog.dismiss();
			}
		});
	}
	/**
	 * Metodo que pesquisa Servicos.
	 */
	private void pesquisarServicos(){
		// Shown before the search starts; it is dismissed in the background thread and again in
		// the posted runnable, so it is dismissed twice on every path.
		dialog = ProgressDialog.show(this, "Aguarde...", "Pesquisando registros.", false, true);
		dialog.setIcon(R.mipmap.ic_launcher);
		dialog.setCancelable(false);
		if (carregaDadosServicos == null)
			carregaDadosServicos = new CarregaDadosServicos(currentActivity);
		new AsyncTask<Void,Void,Void>(){
			@Override
			protected Void doInBackground(Void... params) {

				try {
					// CODIGO DE PESQUISA DE ITENS
					dataList.clear();// LIMPA A LISTA CASO SEJA SOLICITADO UMA NOVA PESQUISA
					String produto = vendasAcc.edtItem.getText().toString();// PEGA O TEXTO DO EDIT DE PRODUTO OU SERVICO
					String item[] = null;// LISTA PARA UTILIZAR O SPLIT PARA RETIRAR O NOME DO SERVICO NA TELA DE VENDAS
					item = produto.split("-");
					vendasAcc.edtProfissional.getText().toString().split("-");
					
					// The professional code is always passed as 0 here, unlike the plain service
					// list, which passes the selected professional.
					listaServicos = carregaDadosServicos.getListaServicos(produto,String.valueOf(0));// CHAMA A FUNCAO PARA PESQUISA DE SERVICOS
					if (listaServicos != null){// SE A LISTA DE SERVICOS FOR DIFERENTE DE NULO
						// An empty result is not treated as an error: the list is shown empty and
						// no message appears.
						if (listaServicos.size() > 0) {// E O TAMANHO DA LISTA FOR MAIOR QUE ZERO
							for (int i=0; i<listaServicos.size(); i++) {// PERCORRE A LISTA DE SERVICOS PARA TRAZER OS SERVICOS PARA A LISTA DE COMBO BOX
								HashMap <String, String> item2 = new HashMap<String, String>();// CRIA UM HASHMAP PARA INSERIR OS DADOS
								item2.put("nome", listaServicos.get(i).getNome().toString());// COLOCA NA VARIAVEL NOME O NOME DO SERVICO
								item2.put("id", String.valueOf(listaServicos.get(i).getCodigo()));// COLOCA NA VARIAVEL ID O CODIGO DO SERVICO
								dataList.add(item2);// INSERE OS DADOS NA VARIAVEL DATALIST QUE SERA MOSTRADA EM TELA
							}							
						}
						dialog.dismiss();// FECHA A CAIXA DE DIALOGO
						// FINALIZA A AÇÃO TRAZENDO OS DADOS NA TELA
						finalizaDialogo(false, "");
					}else {
						dialog.dismiss();// FECHA A CAIXA DE DIALOGO
						// FINALIZA A AÇÃO MOSTRANDO UMA MENSAGEM DE ALERTA
						finalizaDialogo(true, "Nenhum serviço localizado.");					
					}
				} catch (Exception err) { 
					dialog.dismiss();// FECHA A CAIXA DE DIALOGO
					//FINALIZA A AÇÃO MOSTRANDO UMA MENSAGEM DE ALERTA
					finalizaDialogo(true, err.toString());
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
		pesquisarServicos();

		// TENTOU CLICAR NO ITEM DA LISTA
		listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				codigo = (TextView)arg1.findViewById(android.R.id.text2); // BUSCA O CODIGO DO ITEM AO CLICAR EM UMA LINHA DA LISTA
				nome = (TextView)arg1.findViewById(android.R.id.text1); // BUSCA O NOME DO ITEM AO CLICAR EM UMA LINHA DA LISTA
				String nomeCompleto = null;// INSTANCIA A VARIAVEL NOME COMPLETO
				// Rebuilds the field text as "code - name" from the tapped row, for example "12 -
				// Corte"; the separator always makes it non-empty, so the check below always
				// passes.
				nomeCompleto = codigo.getText().toString() + " - " + nome.getText().toString(); // JUNTANDO DIAS TEXTOS PARA MONTAR O NOME PARA LEVAR PARA EDIT
				if (nomeCompleto.length()>0){
					vendasAcc.edtItem.setText(nomeCompleto);// COLOCA DIRETO NO EDIT
					VendaProfissionalActivity.servico = listaServicos.get(position);
					VendaProfissionalActivity.edtQuantidade.setFocusableInTouchMode(true); // COLOCA O FOCO NO PROXIMO EDIT
					VendaProfissionalActivity.edtQuantidade.requestFocus(); // COLOCA O FOCO NO PROXIMO EDIT
					// PEGA O PREÇO CORRESPONDENTE AO PROFISSIONAL
					VendaProfissionalActivity.vlUnitario = VendaProfissionalActivity.servico.getPrecoProfissional();
					VendaProfissionalActivity.tvValorUnitario.setText(String.format("R$ %.2f", VendaProfissionalActivity.vlUnitario));
					VendaProfissionalActivity.vlValorTotal = VendaProfissionalActivity.servico.getPrecoProfissional();
					// EXIBE O CAMPO
					VendaProfissionalActivity.tvTotalEstoqueProduto.setVisibility(View.VISIBLE);
					// CLEAR NO ITEMS
					vendasAcc.edtItem.clearFocus(); // REMOVE O FOCO DO EDITTEXT
					// Stops the item field from being edited by touch once a service is chosen, so
					// the choice is changed through this list.
					vendasAcc.edtItem.setFocusableInTouchMode(false);
					finish();
				}							
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A search still running ends after the window is gone, so the dialog is closed here.
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}
}
