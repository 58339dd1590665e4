/*
 * Lists the packages available for the current client and professional of the client sale screen,
 * and copies the chosen package's data into static fields of VendaClienteActivity.
 * pesquisarPacotes runs the query on a background task, builds a two-line row per package and
 * reports through finalizaDialogo. On the main thread, finalizaDialogo either binds the list,
 * shows an error toast, or closes the screen with RESULT_OK. There is no progress dialog here. A
 * tap copies the package, session, purchase and remaining-credit values as strings and returns
 * RESULT_OK. retornoDialago closes the screen when the alert with request code 1 answers.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosPacotes;
import br.com.valridex.azcomanda.pojo.Pacote;
import br.com.valridex.azlib.utils.Alerta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaBuscaPacotesActivity extends BaseActivity {

    private ListView listItens;
    private CarregaDadosPacotes carregaDadosPacote;
    /**
     * Query result. Rows follow its order, so a row position is also its index here.
     */
    private List<Pacote> listaPacotes;
    private VendaClienteActivity actvVP = new VendaClienteActivity();
    /**
     * Created with the activity on the main thread; runnables posted from the background task run
     * there.
     */
    private Handler handler = new Handler();
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    
	/**
	 * Binds dataList to the built-in two-line row, with the package text on top and the session
	 * and credits text below.
	 */
	private void AtualizarTela() {

		// Adapter para ListView
        String[] from = new String[] {"nome", "id"};
        int[] to = new int[] { android.R.id.text1, android.R.id.text2 };
        SimpleAdapter adapterListView = new SimpleAdapter(this, 
        												  dataList, 
        												  android.R.layout.two_line_list_item, 
        												  from,
        												  to);
        
        // Adiciona adapter no ListView
        listItens.setAdapter(adapterListView);

        // Verifica se existe o ListView
        if(this.listItens == null){

			Toast.makeText(this,
					new StringBuilder().append("N\u00e3o foi encontrado dados nesta busca.").toString(),
			Toast.LENGTH_LONG).show();
			finish();
        }
	}

    /**
     * Posted from the background thread. With erro and a non-empty msg, a toast is shown and the
     * screen stays open. With erro and the "" passed for an empty list, the screen closes with
     * RESULT_OK. Without erro, the list is bound.
     */
    private void finalizaDialogo(final boolean erro, final String msg){
        // Executa na thread principal
        handler.post(new Runnable() {
        	public void run() {
        		if(erro){
        			if(msg != ""){
        				Toast.makeText(ListaBuscaPacotesActivity.this, msg, Toast.LENGTH_LONG).show();
        			}else{
        				setResult(RESULT_OK);
        				finish();
        			}

        		}else{
        			AtualizarTela();
        		}

        	}
        });
    	
    }

	private void pesquisarPacotes() {
		
		// The loader is built once and reused by later searches.
		if (null == this.carregaDadosPacote)
		    this.carregaDadosPacote = new CarregaDadosPacotes(ListaBuscaPacotesActivity.this);
		
		new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {

                try {

                	// dataList is reset so a new search does not add to old rows. The professional
                	// is the text before " -" in its field, e.g. "8 - N" gives "8". A client code
                	// of 57 stays "57", since a number contains no " -".
                	ListaBuscaPacotesActivity.this.dataList.clear();

			        // Clears any earlier pick before searching, so a failed search leaves no
			        // package selected.
			        VendaClienteActivity.pacote = null;

			        
                    // Dados do cliente
                    String[] xCliente = Integer.toString(VendaClienteActivity.cliente.getCodigo()).split(" -");
                    
                    // Dados do profissional
                    String[] xProfissional = VendaClienteActivity.edtProfissional.getText().toString().trim().split(" -");

                	// Recebe lista de dados dos pacotes
            		ListaBuscaPacotesActivity.this.listaPacotes = ListaBuscaPacotesActivity.this.carregaDadosPacote.getListaPacotesDados(xCliente[0], xProfissional[0]);
            		
            		
            		// Verifica se a lista foi carregada
            		if(ListaBuscaPacotesActivity.this.listaPacotes != null){
            			
            			// Verifica se existe um item na lista
            			if(ListaBuscaPacotesActivity.this.listaPacotes.size() > 0){          				

                			// Redireciona recebendo os dados no HashMap e adiciona na lista.
            				for(int i = 0; i < listaPacotes.size(); i++){
            					
            					// The top line joins package code and name, e.g. 3 and P give "3 -
            					// P". The second line holds "Sessão: code - service name", a line
            					// break, then the remaining credits.
            					HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("nome", String.valueOf(listaPacotes.get(i).getCodigoPacote()) + " - " + listaPacotes.get(i).getNomePacote().toString());
                                hashMap.put("id", "Sess\u00e3o: " + String.valueOf(listaPacotes.get(i).getCodigoServico()) + " - " + listaPacotes.get(i).getNomeServico() + "\nCr\u00e9ditos restantes: " + String.valueOf(listaPacotes.get(i).getCreditoRestante()));
                                ListaBuscaPacotesActivity.this.dataList.add(hashMap);

            				}
            			}else{
                			// Finaliza o dialogo em modo erro
                			finalizaDialogo(true, "");
            			}
            			
            			// Finaliza o dialogo em modo normal
            			finalizaDialogo(false, "");            			

            		}else{
            			// Finaliza o dialogo em modo erro
            			finalizaDialogo(true, "Nenhum pacote localizado.");
            		}
                    
                } catch (Exception ex) {
    				// Finaliza o dialogo em modo erro
    				finalizaDialogo(true, ex.toString());
                }

                // Nothing is returned; outcomes have already been posted. For an empty list, two
                // runnables are queued in order: first the close with RESULT_OK, then the list
                // binding. A null list shows "Nenhum pacote localizado." and an exception shows
                // its own text; both leave the screen open.
                return null;

            }

        }.execute();

	}

	@Override
	protected void initScreen() {
        // Instancia objetos de componentes visuais
        this.listItens = (ListView) this.findViewById(R.id.lista);
	}

	@Override
	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the base class setup so that initScreen can find
		// R.id.lista. listItens is assigned only there and is used right below.
		setContentView(R.layout.lista_generica);
		super.onCreate(savedInstanceState);
		
		pesquisarPacotes();
		
		 // Click
	     listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// An empty list raises an alert with request code 1, which retornoDialago answers
				// by closing the screen.
				if (ListaBuscaPacotesActivity.this.listaPacotes.isEmpty()) {
					// Definição da classe para exibir alerta.
					Alerta.mostrarAtencao(ListaBuscaPacotesActivity.this,
							getString(R.string.profissionalsemhabilidade), 1, false);
				}
	
	        	// Each value is taken from the tapped row's Pacote by position and stored as a
	        	// string, e.g. 4 remaining credits become "4".
	        	VendaClienteActivity.pacote = (Pacote)ListaBuscaPacotesActivity.this.listaPacotes.get(position);
	        	VendaClienteActivity.codigoPacote = String.valueOf(((Pacote)ListaBuscaPacotesActivity.this.listaPacotes.get(position)).getCodigoPacote());
	        	VendaClienteActivity.codigoSessao = String.valueOf(((Pacote)ListaBuscaPacotesActivity.this.listaPacotes.get(position)).getCodigoServico());
	        	VendaClienteActivity.codigoCompra = String.valueOf(((Pacote)ListaBuscaPacotesActivity.this.listaPacotes.get(position)).getCodigoCompra());
	        	VendaClienteActivity.creditosPacote = String.valueOf(((Pacote)ListaBuscaPacotesActivity.this.listaPacotes.get(position)).getCreditoRestante());

				setResult(RESULT_OK);
				finish();
	        }
	        
	    });
		
	}

	/**
	 * Retorno da Dialgo de Sucesso ou erro
	 * para interação.
	 *
	 * @param requestCode - Instancia que controla a acao da resposta.
	 * @param responseCode - Codigo de controle do dialog usado
	 *                     para identificar o clique.
	 */
	@Override
	public void retornoDialago(final int requestCode,
							   final int responseCode) {

		// Only request code 1, the one the empty-list alert uses, closes the screen; responseCode
		// is not consulted.
		if (requestCode == 1) {

			finish();

		}
	}

}
